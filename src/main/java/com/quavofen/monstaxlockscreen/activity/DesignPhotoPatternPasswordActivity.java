/*
 * Lets the user set two photos for a photo-pattern lock, a normal slot and a light slot, each cut
 * into a chosen shape and saved as Base64 PNG strings in preferences. Tapping a slot records which
 * view and which three preference keys are the current target and asks for storage permission. The
 * image is then picked, copied to a temp file and sent to a crop screen, and on return the
 * original and the shaped version are stored under those keys. A horizontal list offers shapes,
 * and ApplyShapeTask rebuilds the shaped image from the stored original off the UI thread. The
 * done button moves on to PasswordPhotoPatternActivity only after both shaped images exist.
 */
package com.quavofen.monstaxlockscreen.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.common.util.helper.BitmapUtils;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import app.lockscreen.assets.AssetCatalog;
import app.lockscreen.assets.PrefUtils;
import app.lockscreen.listener.BaseLockActivity;
import app.lockscreen.core.listener.ShapeClickListener;

import com.quavofen.monstaxlockscreen.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * requestStoragePermission, STORAGE_REQUEST and the permission callbacks overridden below are
 * inherited from BaseLockActivity's hierarchy.
 */
public class DesignPhotoPatternPasswordActivity extends BaseLockActivity {
    public ImageView lightPatternImage,normalPatternImage,backButton,doneButton,editNormalButton,editLightButton,shapeDoneButton;
    public LinearLayout shapeEditLayout,adContainer;
    public RelativeLayout shapeLayout;
    public AdView adView;
    /**
     * The view being edited. Together with originalKey, shapedKey and shapeKey it is set by the
     * edit buttons or onCodeClick and read later by onActivityResult and ApplyShapeTask, so one of
     * those setters must run before a photo or shape step.
     */
    public ImageView selectedImage;
    public static final int DEFAULT_INDEX = 0;
    /**
     * Written by the pick step and read back by the crop result, so both steps work on the same
     * file.
     */
    public File tempPhotoFile;
    /**
     * Shape drawable resource id that ApplyShapeTask cuts with; the constructor starts it at 0.
     */
    public int shapeResource;
    public String originalKey,shapedKey,shapeKey;
    /**
     * Created in ApplyShapeTask.onPreExecute and dismissed in its onPostExecute.
     */
    public Dialog progressDialog;
    public DesignPhotoPatternPasswordActivity() {
        this.selectedImage = null;
        this.originalKey = null;
        this.shapedKey = null;
        this.shapeKey = null;
        this.shapeResource = 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_design_photo_pattern_password);
        // When external storage is unavailable the temp photo goes to app-private storage instead.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            this.tempPhotoFile = new File(Environment.getExternalStorageDirectory(), "temp_photo.jpg");
        } else {
            this.tempPhotoFile = new File(getFilesDir(), "temp_photo.jpg");
        }


        // Ads are built only when the resource flag is set. Any failure while attaching the banner
        // is printed, and the screen carries on without it.
        if (getResources().getBoolean(R.bool.isAdVisible)) {
            try {
                this.adContainer = findViewById(R.id.rl_bottom);
                this.adView = new AdView(this);
                this.adView.setAdUnitId(getString(R.string.BANNER_AD_PUB_ID));
                this.adContainer.addView(this.adView);
                // The banner view is added either way, but a request is made only when
                // AssetCatalog.isExpired() returns true.
                if (AssetCatalog.isExpired()) {
                    loadAd();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        this.normalPatternImage =  findViewById(R.id.imgPhotoPatternNormal);
        this.lightPatternImage =  findViewById(R.id.imgPhotoPatternLight);
        this.backButton =  findViewById(R.id.imgBack);
        this.doneButton =  findViewById(R.id.imgPPDone);
        this.editNormalButton =  findViewById(R.id.imgPPEditNormal);
        this.editLightButton =  findViewById(R.id.imgPPEditLight);
        this.shapeDoneButton =  findViewById(R.id.imgPPShapeDone);
        this.shapeEditLayout =  findViewById(R.id.linViewPPEdit);
        this.shapeLayout =  findViewById(R.id.relViewPPShape);
        RecyclerView recyclerView = findViewById(R.id.rcyviewPPShape);
        // The shape choices scroll sideways.
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(new ShapeAdapter(this, AssetCatalog.photoShapeSubset));

        // Each slot shows its saved shaped photo if one exists. Otherwise it shows the bare shape
        // drawable stored under its shape key, defaulting to photo_shape_1.
        if (PrefUtils.getString(this, "set_pp_normal_shaped", null) != null) {
            this.normalPatternImage.setImageBitmap(decodeBase64Bitmap(PrefUtils.getString(this, "set_pp_normal_shaped", null)));
        } else {
            this.normalPatternImage.setImageResource(PrefUtils.getInt(this, "set_pp_shape_normal", R.drawable.photo_shape_1));
        }

        if (PrefUtils.getString(this, "set_pp_light_shaped", null) != null) {
            this.lightPatternImage.setImageBitmap(decodeBase64Bitmap(PrefUtils.getString(this, "set_pp_light_shaped", null)));
        } else {
            this.lightPatternImage.setImageResource(PrefUtils.getInt(this, "set_pp_shape_light", R.drawable.photo_shape_1));
        }
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();

            }
        });

       doneButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Both slots need a shaped image. finish() removes this screen, so going back from
                // the next screen does not return here.
                if (PrefUtils.getString(DesignPhotoPatternPasswordActivity.this, "set_pp_normal_shaped", null) != null && PrefUtils.getString(DesignPhotoPatternPasswordActivity.this, "set_pp_light_shaped", null) != null) {
                    Intent intent = new Intent(DesignPhotoPatternPasswordActivity.this.getApplicationContext(), PasswordPhotoPatternActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    finish();
                    return;
                }
                Toast.makeText(DesignPhotoPatternPasswordActivity.this, "Need to add images first!", Toast.LENGTH_SHORT).show();
            }
        });

         shapeDoneButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Closes the shape picker and brings back the edit row.
                DesignPhotoPatternPasswordActivity.this.shapeLayout.setVisibility(View.GONE);
                DesignPhotoPatternPasswordActivity.this.shapeEditLayout.setVisibility(View.VISIBLE);
            }
        });

        this.editNormalButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the shape picker for the normal slot and points the shared target fields
                // at it, so later shape and photo steps write the normal keys.
                DesignPhotoPatternPasswordActivity.this.shapeLayout.setVisibility(View.VISIBLE);
                DesignPhotoPatternPasswordActivity.this.shapeEditLayout.setVisibility(View.GONE);
                DesignPhotoPatternPasswordActivity.this.selectedImage = DesignPhotoPatternPasswordActivity.this.normalPatternImage;
                DesignPhotoPatternPasswordActivity.this.originalKey = "set_pp_normal_ori";
                DesignPhotoPatternPasswordActivity.this.shapedKey = "set_pp_normal_shaped";
                DesignPhotoPatternPasswordActivity.this.shapeKey = "set_pp_shape_normal";
            }
        });
        this.editLightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same as the normal edit button, but targets the light slot and its keys.
                DesignPhotoPatternPasswordActivity.this.shapeLayout.setVisibility(View.VISIBLE);
                DesignPhotoPatternPasswordActivity.this.shapeEditLayout.setVisibility(View.GONE);
                DesignPhotoPatternPasswordActivity.this.selectedImage = DesignPhotoPatternPasswordActivity.this.lightPatternImage;
                DesignPhotoPatternPasswordActivity.this.originalKey = "set_pp_light_ori";
                DesignPhotoPatternPasswordActivity.this.shapedKey = "set_pp_light_shaped";
                DesignPhotoPatternPasswordActivity.this.shapeKey = "set_pp_shape_light";
            }
        });
    }

    /**
     * Inverse of encodeBitmapToBase64. BitmapFactory returns null when the decoded bytes are not
     * an image.
     */
    public static Bitmap decodeBase64Bitmap(String str) {
        byte[] decode = Base64.decode(str, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(decode, 0, decode.length);
    }

    /**
     * PNG is lossless, so the quality of 100 is ignored and the round trip through
     * decodeBase64Bitmap keeps pixels and alpha. Base64.DEFAULT inserts line breaks, which
     * Base64.decode accepts.
     */
    public static String encodeBitmapToBase64(Bitmap bitmap) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
        return Base64.encodeToString(byteArrayOutputStream.toByteArray(), Base64.DEFAULT);
    }



    // Cuts the photo into the given shape and lays it over a white copy of that shape.
    public Bitmap buildShapedBitmap(Bitmap bitmap, int shapeResId) {
        // The shape's own pixel size sets the output size. For example, a 200x200 shape turns an
        // 800x600 photo into 200x200, because the scale ignores proportions.
        Bitmap shapeBitmap = BitmapFactory.decodeResource(getResources(), shapeResId);
        Bitmap cutPhoto = Bitmap.createBitmap(shapeBitmap.getWidth(), shapeBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        bitmap = Bitmap.createScaledBitmap(bitmap, shapeBitmap.getWidth(), shapeBitmap.getHeight(), false);
        Canvas canvas = new Canvas(cutPhoto);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // DST_IN keeps the photo already drawn only where the shape has alpha, multiplying the
        // photo's alpha by the shape's. A shape pixel of alpha 0 clears the photo there, and alpha
        // 255 leaves it unchanged.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        canvas.drawBitmap(bitmap, 0.0f, 0.0f, null);
        canvas.drawBitmap(shapeBitmap, 0.0f, 0.0f, paint);
        // Composes the final image with the white silhouette first and the cut photo on top, so
        // partly transparent edge pixels of the photo show white behind them.
        Bitmap result = Bitmap.createBitmap(cutPhoto.getWidth(), cutPhoto.getHeight(), Bitmap.Config.ARGB_8888);
        Bitmap whiteBitmap = Bitmap.createBitmap(result.getWidth(), result.getHeight(), Bitmap.Config.ARGB_8888);
        // Opaque white; masking it with the same shape gives a white silhouette that sits behind
        // the cut photo.
        whiteBitmap.eraseColor(Color.WHITE);
        Bitmap whiteShape = Bitmap.createBitmap(whiteBitmap.getWidth(), whiteBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas2 = new Canvas(whiteShape);
        canvas2.drawBitmap(whiteBitmap, 0.0f, 0.0f, null);
        // Reuses the same DST_IN paint, so the white fill keeps only the shape's outline and
        // alpha. whiteBitmap already has the shape's dimensions.
        canvas2.drawBitmap(Bitmap.createScaledBitmap(shapeBitmap, whiteBitmap.getWidth(), whiteBitmap.getHeight(), false), 0.0f, 0.0f, paint);
        paint.setXfermode(null);
        canvas2 = new Canvas(result);
        canvas2.drawBitmap(whiteShape, 0.0f, 0.0f, null);
        canvas2.drawBitmap(cutPhoto, 0.0f, 0.0f, null);
        return result;
    }


    /**
     * Sizes an anchored adaptive banner to the screen width in dp; for example, 1080 px at density
     * 3.0 gives 360. adView must already exist, as set up in onCreate.
     */
    public final void loadAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        DisplayMetrics metrics = BitmapUtils.getDisplayMetrics(getWindowManager().getDefaultDisplay());
        AdSize size = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, (int) (metrics.widthPixels / metrics.density));
        this.adView.setAdSize(size);
        this.adView.loadAd(adRequest);
    }


    @Override
    public void onPermissionGranted(int requestCode) {
        // Only the storage request starts the gallery pick, and its result comes back to
        // onActivityResult as request 0.
        if (requestCode == STORAGE_REQUEST) {
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setType("image/*");
            startActivityForResult(intent, 0);
        }
    }

    /**
     * On denial the target fields stay set, but no pick is started.
     */
    @Override
    public void onPermissionDenied(int i) {
    }

    // Request 0: picked image is copied to the temp file and sent to cropping; request 3: cropped image is shaped and stored.
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // A cancelled pick or crop ends here with nothing stored.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode != 0) {
            if (requestCode == 3) {
                // The returned path only gates this step. The image itself is read from
                // tempPhotoFile, the path that was handed to the crop screen.
                String stringExtra = intent.getStringExtra("image-path");
                if (stringExtra == null) {
                    return;
                }
                Bitmap bitmap = BitmapFactory.decodeFile(this.tempPhotoFile.getPath());
                try {
                    // The original is saved before shaping so ApplyShapeTask can re-cut it later
                    // with another shape. If shaping fails after this line, the original is stored
                    // but shapedKey keeps its old value.
                    PrefUtils.putString(this, this.originalKey, encodeBitmapToBase64(bitmap));
                    // Uses the slot's saved shape, or photo_shape_1 when none is saved.
                    bitmap = buildShapedBitmap(bitmap, PrefUtils.getInt(this, this.shapeKey, R.drawable.photo_shape_1));
                    this.selectedImage.setImageBitmap(bitmap);
                    PrefUtils.putString(this, this.shapedKey, encodeBitmapToBase64(bitmap));
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (OutOfMemoryError e) {

                    // OutOfMemoryError is not an Exception, so it needs its own catch. Decoding
                    // and shaping a full-size photo can raise it.
                    e.printStackTrace();
                }
            }
        } else {
            // For request 0, copies the picked content into tempPhotoFile in 1 KB chunks.
            // Try-with-resources closes both streams even when a read or write fails.
            android.net.Uri data = intent.getData();
            try (InputStream inputStream = getContentResolver().openInputStream(data);
                 FileOutputStream fileOutputStream = new FileOutputStream(this.tempPhotoFile)) {
                byte[] buffer = new byte[1024];
                while (true) {
                    int read = inputStream.read(buffer);
                    if (read == -1) {
                        break;
                    }
                    fileOutputStream.write(buffer, 0, read);
                }
                // aspectX and aspectY of 4 ask for a square crop, and the result is reported back
                // as request 3.
                Intent cropIntent = new Intent(this, CropImage.class);
                cropIntent.putExtra("image-path", this.tempPhotoFile.getPath());
                cropIntent.putExtra("scale", true);
                cropIntent.putExtra("aspectX", 4);
                cropIntent.putExtra("aspectY", 4);
                startActivityForResult(cropIntent, 3);
            } catch (Exception e) {
                // Any failure here skips the crop, so the slot keeps its previous image.
                Log.e("Tag", "Error while creating temp file", e);
            }
        }
        // Reached only when no early return fired, that is on success or after a caught error.
        super.onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * Re-cuts the stored original for the current target with shapeResource. The bitmap work runs
     * off the UI thread, between a progress dialog shown before and dismissed after.
     */
    public class ApplyShapeTask extends AsyncTask<Void, Void, Void> {
        public ApplyShapeTask() {
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            DesignPhotoPatternPasswordActivity activity = DesignPhotoPatternPasswordActivity.this;
            try {
                activity.progressDialog = new Dialog(activity, R.style.Dialog_No_Border);
                activity.progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                activity.progressDialog.setContentView(R.layout.dlg_progress);
                activity.progressDialog.show();
            } catch (Exception e) {
                BitmapUtils.logError("", e, "Tag");
            }
        }

        @Override
        public Void doInBackground(Void... params) {
            // Without a stored original nothing is built, and the shaped key is left as it was.
            if (PrefUtils.getString(DesignPhotoPatternPasswordActivity.this, DesignPhotoPatternPasswordActivity.this.originalKey, null) != null) {
                Bitmap shapedBitmap = DesignPhotoPatternPasswordActivity.this.buildShapedBitmap(DesignPhotoPatternPasswordActivity.decodeBase64Bitmap(PrefUtils.getString(DesignPhotoPatternPasswordActivity.this, DesignPhotoPatternPasswordActivity.this.originalKey, null)), DesignPhotoPatternPasswordActivity.this.shapeResource);
                PrefUtils.putString(DesignPhotoPatternPasswordActivity.this, DesignPhotoPatternPasswordActivity.this.shapedKey, DesignPhotoPatternPasswordActivity.encodeBitmapToBase64(shapedBitmap));
            }
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Reads the result back from preferences rather than from doInBackground, and falls
            // back to the bare shape when no shaped image exists.
            if (PrefUtils.getString(DesignPhotoPatternPasswordActivity.this, DesignPhotoPatternPasswordActivity.this.shapedKey, null) != null) {
                DesignPhotoPatternPasswordActivity.this.selectedImage.setImageBitmap(DesignPhotoPatternPasswordActivity.decodeBase64Bitmap(PrefUtils.getString(DesignPhotoPatternPasswordActivity.this, DesignPhotoPatternPasswordActivity.this.shapedKey, null)));
            } else {
                DesignPhotoPatternPasswordActivity.this.selectedImage.setImageResource(PrefUtils.getInt(DesignPhotoPatternPasswordActivity.this, DesignPhotoPatternPasswordActivity.this.shapeKey, R.drawable.photo_shape_1));
            }
            if (DesignPhotoPatternPasswordActivity.this.progressDialog.isShowing()) {
                DesignPhotoPatternPasswordActivity.this.progressDialog.dismiss();
            }
        }
    }

    /**
     * Tapping a slot image makes it the target and sets its keys, then asks for storage
     * permission; the pick itself starts in onPermissionGranted. An id matching neither case
     * leaves the previous keys in place.
     */
    public void onCodeClick(final View button) {
        this.selectedImage = (ImageView) button;
        button.setAlpha(0.5f);
        switch (button.getId()) {
            case R.id.imgPhotoPatternLight:
                this.originalKey = "set_pp_light_ori";
                this.shapedKey = "set_pp_light_shaped";
                this.shapeKey = "set_pp_shape_light";
                break;
            case R.id.imgPhotoPatternNormal:
                this.originalKey = "set_pp_normal_ori";
                this.shapedKey = "set_pp_normal_shaped";
                this.shapeKey = "set_pp_shape_normal";
                break;
        }
        requestStoragePermission();
        // Restores full opacity 100 ms after the 0.5 set above, giving brief press feedback.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                button.setAlpha(1.0f);
            }
        }, 100);
    }

    @Override // android.app.Activity
    public void onBackPressed() {
        // The slide-right animation pairs with the push-left one used when moving forward.
        getOnBackPressedDispatcher().onBackPressed();
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }
    /**
     * Lists shape drawables. Each row's click goes to a ShapeClickListener built with this adapter
     * and the row position.
     */
    public class ShapeAdapter extends RecyclerView.Adapter {
  public class ShapeViewHolder extends RecyclerView.ViewHolder {
      public ImageView shapeImage;
      
      public ShapeViewHolder(View itemView) {
          super(itemView);
          this.shapeImage = (ImageView) itemView.findViewById(R.id.imgViewPatternShape);
      }
  }
        public Context context;
        public Integer[] shapes;
        
        public ShapeAdapter(Context context, Integer[] iArr) {
            this.context = context;
            this.shapes = iArr;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
            View inflate = LayoutInflater.from(this.context).inflate(R.layout.row_pattern_shape_recycleview, parent, false);
            return new ShapeViewHolder(inflate);
        }


        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ShapeViewHolder vh = (ShapeViewHolder) holder;
            // The row count comes from shapes but binding reads AssetCatalog.photoShapeSubset.
            // Positions line up only while shapes is that array, as onCreate passes it.
            vh.shapeImage.setImageResource(AssetCatalog.photoShapeSubset[position]);
            vh.shapeImage.setOnClickListener(new ShapeClickListener(ShapeAdapter.this, position));
        }

      
        @Override
        public int getItemCount() {
            return this.shapes.length;
        }
    }


}
