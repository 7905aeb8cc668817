/*
 * Lets the user give each of ten passcode cells, laid out as a heart, its own photo cut to a
 * chosen shape, and keeps the results in preferences as Base64 PNG strings. Tapping a cell
 * (onCodeClick) records its ImageView and two preference keys and asks for storage permission.
 * onPermissionGranted opens the image picker. onActivityResult then copies the pick into
 * tempPhotoFile, sends it to the crop screen, and on return stores the unmasked original and the
 * masked image under the recorded keys. refreshCodeImages shows the stored images, and
 * ShapeApplyTask re-masks every stored original in the background.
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
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.common.util.helper.BitmapUtils;
import app.lockscreen.assets.AssetCatalog;
import app.lockscreen.assets.PrefUtils;
import app.lockscreen.listener.BaseLockActivity;
import app.lockscreen.listener.ShapeClickListener;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import com.quavofen.monstaxlockscreen.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class DesignLovePasswordActivity extends BaseLockActivity {
    public LinearLayout adContainer;
    public AdView adView;
    public Dialog progressDialog;
    public RelativeLayout codeLayout0;
    public RelativeLayout codeLayout1;
    public RelativeLayout codeLayout2;
    public RelativeLayout codeLayout3;
    public RelativeLayout codeLayout4;
    public RelativeLayout codeLayout5;
    public RelativeLayout codeLayout6;
    public RelativeLayout codeLayout7;
    public RelativeLayout codeLayout8;
    public RelativeLayout codeLayout9;
    public ImageView doneImage;
    public ImageView editImage;
    public RelativeLayout loveEditLayout;
    public RelativeLayout loveShapeLayout;
    public ImageView shapeDoneImage;
    public ImageView backImage;
    public RelativeLayout passcodeLayout;
    /**
     * selectedCodeImage, selectedKey and selectedOriginalKey are set together by onCodeClick and
     * read by the crop branch of onActivityResult. They stay null until a recognised cell has been
     * tapped.
     */
    public ImageView selectedCodeImage = null;
    public String selectedKey = null;
    public String selectedOriginalKey = null;
    /**
     * Mask drawable that ShapeApplyTask applies to every stored original; it starts at 0.
     */
    public int shapeResId = 0;
    /**
     * Assigned in onCreate and shared by both result branches: the picker branch writes the picked
     * bytes here, and the crop branch decodes the bitmap from the same path.
     */
    public File tempPhotoFile;

    public static final int NO_FLAGS = 0;

    @Override
    public void onPermissionGranted(int requestCode) {
        // The picker's result comes back to onActivityResult with request code 0, which selects
        // the copy-and-crop branch.
        if (requestCode == STORAGE_REQUEST) {
            startActivityForResult(new Intent(Intent.ACTION_PICK).setType("image/*"), 0);
        }
    }
    @Override
    public void onPermissionDenied(int requestCode) {

    }

    /**
     * Requires adView to exist and already be in its container, which onCreate arranges before
     * calling this.
     */
    public final void loadBannerAd() {
        AdRequest request = new AdRequest.Builder().build();
        DisplayMetrics displayMetrics = BitmapUtils.getDisplayMetrics(getWindowManager().getDefaultDisplay());
        // The adaptive banner takes its width in dp: widthPixels / density, e.g. 1080 px at
        // density 3.0 gives 360 dp.
        AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, (int) (displayMetrics.widthPixels / displayMetrics.density));
        adView.setAdSize(adSize);
        adView.loadAd(request);
    }

    /**
     * Index i of AssetCatalog.imgLoveCodeIds pairs with preference key "set_love_code_" + i. A
     * cell with a stored image shows it decoded; a cell without one shows the current shape
     * drawable, defaulting to photo_shape_1.
     */
    public void refreshCodeImages() {
        for (int i = 0; i < AssetCatalog.imgLoveCodeIds.length; i++) {
            ImageView codeImage = (ImageView) findViewById(AssetCatalog.imgLoveCodeIds[i]);
            // A null string means no photo has been set for this cell yet. The preference is read
            // twice, once to test and once to decode.
            if (PrefUtils.getString(this, "set_love_code_" + i, null) != null) {
                // Stored values are Base64 PNG bytes written by encodeBitmapToBase64, with the
                // same flag.
                byte[] imageBytes = Base64.decode(PrefUtils.getString(this, "set_love_code_" + i, null), Base64.DEFAULT);
                codeImage.setImageBitmap(BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length));
            } else {
                codeImage.setImageResource(PrefUtils.getInt(this, "set_love_code_shape", R.drawable.photo_shape_1));
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled picks and crops change nothing.
        if (resultCode != RESULT_OK) {
            return;
        }
        // Request code 0 is the picker and 3 is the crop screen. Any other successful result only
        // reaches super.
        if (requestCode != 0) {
            if (requestCode == 3) {
                // Only the presence of "image-path" is checked. The bitmap itself is decoded from
                // tempPhotoFile, the same path handed to the crop screen.
                if (data.getStringExtra("image-path") == null) {
                    return;
                }
                Bitmap loadedBitmap = BitmapFactory.decodeFile(this.tempPhotoFile.getPath());
                try {
                    // The unmasked original is saved first so that ShapeApplyTask can later
                    // re-mask it with a different shape. The masked copy is what the cell
                    // displays.
                    PrefUtils.putString(this, this.selectedOriginalKey, encodeBitmapToBase64(loadedBitmap));

                    int currentShape = PrefUtils.getInt(this, "set_love_code_shape", R.drawable.photo_shape_1);
                    // Uses the shape stored under "set_love_code_shape", the same drawable
                    // refreshCodeImages falls back to, so new photos match the empty cells.
                    Bitmap bitmap = applyShapeMask(loadedBitmap, currentShape);
                    this.selectedCodeImage.setImageBitmap(bitmap);
                    PrefUtils.putString(this, this.selectedKey, encodeBitmapToBase64(bitmap));
                } catch (Exception | OutOfMemoryError e) {
                    e.printStackTrace();
                }
            }
        } else {
            // The picked content is copied into tempPhotoFile so the crop screen can work from
            // a plain file path.
            try (InputStream inputStream = getContentResolver().openInputStream(data.getData());
                 FileOutputStream fileOutputStream = new FileOutputStream(this.tempPhotoFile)) {
                // Copies in 1024-byte chunks until read returns -1 at end of stream. Only the
                // count actually read is written, so a short last chunk adds no stale bytes.
                byte[] buffer = new byte[1024];
                while (true) {
                    int read = inputStream.read(buffer);
                    if (read == -1) {
                        break;
                    }
                    fileOutputStream.write(buffer, 0, read);
                }
                // Asks for a scaled square crop (aspect 4:4). Its result returns here with request
                // code 3.
                Intent cropIntent = new Intent(this, CropImage.class);
                cropIntent.putExtra("image-path", this.tempPhotoFile.getPath());
                cropIntent.putExtra("scale", true);
                cropIntent.putExtra("aspectX", 4);
                cropIntent.putExtra("aspectY", 4);
                startActivityForResult(cropIntent, 3);
            } catch (Exception e) {
                Log.e("Tag", "Error while creating temp file", e);
            }
        }
        // Reached only after a handled success. Both early returns above skip the superclass call.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // The back transition is overridden right after the dispatcher handles back, so leaving
        // slides out to the right.
        getOnBackPressedDispatcher().onBackPressed();
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }

    /**
     * PNG keeps the alpha channel, so the transparent area outside a shape mask survives the round
     * trip through preferences. Base64.DEFAULT matches the flag used by every decode in this
     * class.
     */
    public static String encodeBitmapToBase64(Bitmap bitmap) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
        return Base64.encodeToString(byteArrayOutputStream.toByteArray(), Base64.DEFAULT);
    }

    /** Re-applies the current shape mask to every stored original code image. */
    public class ShapeApplyTask extends AsyncTask<Void, Void, Void> {
        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            DesignLovePasswordActivity.this.refreshCodeImages();
            if (DesignLovePasswordActivity.this.progressDialog.isShowing()) {
                DesignLovePasswordActivity.this.progressDialog.dismiss();
            }
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            try {
                DesignLovePasswordActivity.this.progressDialog = new Dialog(DesignLovePasswordActivity.this, R.style.Dialog_No_Border);
                DesignLovePasswordActivity.this.progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                DesignLovePasswordActivity.this.progressDialog.setContentView(R.layout.dlg_progress);
                DesignLovePasswordActivity.this.progressDialog.show();
            } catch (Exception e) {
                BitmapUtils.logError("", e, "Tag");
            }
        }

        @Override
        public Void doInBackground(Void... voids) {
            for (int i = 0; i < AssetCatalog.imgLoveCodeIds.length; i++) {
                // Only cells with a stored original are re-masked. Cells without one keep no
                // masked image, so refreshCodeImages shows the shape drawable for them.
                if (PrefUtils.getString(DesignLovePasswordActivity.this, "set_love_code_ori_" + i, null) != null) {
                    String encoded = PrefUtils.getString(DesignLovePasswordActivity.this, "set_love_code_ori_" + i, null);
                    byte[] imageBytes = Base64.decode(encoded, Base64.DEFAULT);
                    Bitmap bitmap = DesignLovePasswordActivity.this.applyShapeMask(BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length), DesignLovePasswordActivity.this.shapeResId);
                    // The masked result is stored under a key that BitmapUtils.buildKey derives
                    // from "set_love_code_" and the index.
                    PrefUtils.putString(DesignLovePasswordActivity.this, BitmapUtils.buildKey("set_love_code_", i), DesignLovePasswordActivity.encodeBitmapToBase64(bitmap));
                }
            }
            return null;
        }
    }

    /**
     * The output is always the size of the mask drawable. The input is stretched to that size
     * without filtering, so a 1000x800 photo with a 200x200 mask becomes 200x200 and changes its
     * aspect. The photo is first clipped to the mask, then drawn over a white layer clipped the
     * same way.
     */
    public Bitmap applyShapeMask(Bitmap bitmap, int maskResId) {
        Bitmap shapeMaskBitmap = BitmapFactory.decodeResource(getResources(), maskResId);
        Bitmap workingBitmap = Bitmap.createBitmap(shapeMaskBitmap.getWidth(), shapeMaskBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Bitmap resizedBitmap = Bitmap.createScaledBitmap(bitmap, shapeMaskBitmap.getWidth(), shapeMaskBitmap.getHeight(), false);
        Canvas canvas = new Canvas(workingBitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // DST_IN keeps the pixels already on the canvas only where the mask is opaque, and scales
        // their alpha by the mask's alpha.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        canvas.drawBitmap(resizedBitmap, 0.0f, 0.0f, null);
        canvas.drawBitmap(shapeMaskBitmap, 0.0f, 0.0f, paint);

        // Same size as workingBitmap, so every layer below lines up at the origin.
        Bitmap finalBitmap = Bitmap.createBitmap(workingBitmap.getWidth() + 0, workingBitmap.getHeight() + 0, Bitmap.Config.ARGB_8888);
        Bitmap borderBitmap = Bitmap.createBitmap(finalBitmap.getWidth(), finalBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        // The white layer is clipped to the mask outline by the DST_IN paint below.
        borderBitmap.eraseColor(Color.WHITE);

        Bitmap composite = Bitmap.createBitmap(borderBitmap.getWidth(), borderBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas compositeCanvas = new Canvas(composite);
        compositeCanvas.drawBitmap(borderBitmap, 0.0f, 0.0f, null);
        // The mask is scaled to the white layer's size, which here equals its own size. The DST_IN
        // paint cuts the white layer to the shape.
        compositeCanvas.drawBitmap(Bitmap.createScaledBitmap(shapeMaskBitmap, borderBitmap.getWidth(), borderBitmap.getHeight(), false), 0.0f, 0.0f, paint);
        paint.setXfermode(null);

        Canvas finalCanvas = new Canvas(finalBitmap);
        finalCanvas.drawBitmap(composite, 0.0f, 0.0f, null);
        // The white shape goes first and the masked photo on top, so translucent photo pixels
        // inside the shape show white instead of the background.
        finalCanvas.drawBitmap(workingBitmap, 0.0f, 0.0f, null);
        return finalBitmap;
    }

    /**
     * Supplies the horizontal strip of shape thumbnails. The item count comes from shapeIds but
     * each image comes from AssetCatalog.photoShapeSubset. The two agree only because onCreate
     * passes photoShapeSubset as shapeIds.
     */
    public class ShapeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public Context context;
        public Integer[] shapeIds;

        public ShapeAdapter(Context context, Integer[] shapeIds) {
            this.context = context;
            this.shapeIds = shapeIds;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            return new ShapeViewHolder(LayoutInflater.from(this.context).inflate(R.layout.row_pattern_shape_recycleview, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            ShapeViewHolder shapeViewHolder = (ShapeViewHolder) viewHolder;
            shapeViewHolder.shapeImage.setImageResource(AssetCatalog.photoShapeSubset[position]);
            // A new listener is attached on each bind with the current position, so a recycled
            // holder reports its new position.
            shapeViewHolder.shapeImage.setOnClickListener(new ShapeClickListener(this, position));
        }

        @Override
        public int getItemCount() {
            return this.shapeIds.length;
        }

        public class ShapeViewHolder extends RecyclerView.ViewHolder {
            public ImageView shapeImage;

            public ShapeViewHolder(View view) {
                super(view);
                this.shapeImage = (ImageView) view.findViewById(R.id.imgViewPatternShape);
            }
        }
    }

    /**
     * Dims the tapped cell, then maps its layout id to the matching ImageView and preference keys.
     * An unknown id leaves the previous selection in place, but permission is still requested.
     */
    public void onCodeClick(final View view) {
        view.setAlpha(0.5f);
        switch (view.getId()) {
            case R.id.relLoveCode_0:
                this.selectedCodeImage = (ImageView) findViewById(R.id.imgLoveCode_0);
                this.selectedKey = "set_love_code_0";
                this.selectedOriginalKey = "set_love_code_ori_0";
                break;
            case R.id.relLoveCode_1:
                this.selectedCodeImage = (ImageView) findViewById(R.id.imgLoveCode_1);
                this.selectedKey = "set_love_code_1";
                this.selectedOriginalKey = "set_love_code_ori_1";
                break;
            case R.id.relLoveCode_2:
                this.selectedCodeImage = (ImageView) findViewById(R.id.imgLoveCode_2);
                this.selectedKey = "set_love_code_2";
                this.selectedOriginalKey = "set_love_code_ori_2";
                break;
            case R.id.relLoveCode_3:
                this.selectedCodeImage = (ImageView) findViewById(R.id.imgLoveCode_3);
                this.selectedKey = "set_love_code_3";
                this.selectedOriginalKey = "set_love_code_ori_3";
                break;
            case R.id.relLoveCode_4:
                this.selectedCodeImage = (ImageView) findViewById(R.id.imgLoveCode_4);
                this.selectedKey = "set_love_code_4";
                this.selectedOriginalKey = "set_love_code_ori_4";
                break;
            case R.id.relLoveCode_5:
                this.selectedCodeImage = (ImageView) findViewById(R.id.imgLoveCode_5);
                this.selectedKey = "set_love_code_5";
                this.selectedOriginalKey = "set_love_code_ori_5";
                break;
            case R.id.relLoveCode_6:
                this.selectedCodeImage = (ImageView) findViewById(R.id.imgLoveCode_6);
                this.selectedKey = "set_love_code_6";
                this.selectedOriginalKey = "set_love_code_ori_6";
                break;
            case R.id.relLoveCode_7:
                this.selectedCodeImage = (ImageView) findViewById(R.id.imgLoveCode_7);
                this.selectedKey = "set_love_code_7";
                this.selectedOriginalKey = "set_love_code_ori_7";
                break;
            case R.id.relLoveCode_8:
                this.selectedCodeImage = (ImageView) findViewById(R.id.imgLoveCode_8);
                this.selectedKey = "set_love_code_8";
                this.selectedOriginalKey = "set_love_code_ori_8";
                break;
            case R.id.relLoveCode_9:
                this.selectedCodeImage = (ImageView) findViewById(R.id.imgLoveCode_9);
                this.selectedKey = "set_love_code_9";
                this.selectedOriginalKey = "set_love_code_ori_9";
                break;
        }
        // The picker is opened by onPermissionGranted when its request code is STORAGE_REQUEST,
        // not here.
        requestStoragePermission();
        // Restores full opacity 100 ms later, giving a short press flash whatever the permission
        // outcome.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                view.setAlpha(1.0f);
            }
        }, 100);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_design_love_password);
        // Uses external storage when it is mounted and the app's private files directory
        // otherwise. Both branches use the same file name.
        this.tempPhotoFile = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ? new File(Environment.getExternalStorageDirectory(), "temp_photo.jpg") : new File(getFilesDir(), "temp_photo.jpg");
        // The banner is added only when the isAdVisible resource is true, and loaded only when
        // AssetCatalog.isExpired() returns true. Exceptions are caught so the rest of onCreate
        // still wires the screen.
        if (getResources().getBoolean(R.bool.isAdVisible)) {
            try {
                this.adContainer = (LinearLayout) findViewById(R.id.rl_bottom);
                this.adView = new AdView(this);
                this.adView.setAdUnitId(getString(R.string.BANNER_AD_PUB_ID));
                this.adContainer.addView(this.adView);
                if (AssetCatalog.isExpired()) {
                    loadBannerAd();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        this.backImage = (ImageView) findViewById(R.id.imgBack);
        this.doneImage = (ImageView) findViewById(R.id.imgLoveDone);
        this.editImage = (ImageView) findViewById(R.id.imgLoveEdit);
        this.shapeDoneImage = (ImageView) findViewById(R.id.imgLoveShapeDone);
        this.loveEditLayout = (RelativeLayout) findViewById(R.id.relViewLoveEdit);
        this.loveShapeLayout = (RelativeLayout) findViewById(R.id.relViewLoveShape);
        RecyclerView rcyviewLoveShape = (RecyclerView) findViewById(R.id.rcyviewLoveShape);
        this.passcodeLayout = (RelativeLayout) findViewById(R.id.relLovePasscodeView);
        this.codeLayout0 = (RelativeLayout) findViewById(R.id.relLoveCode_0);
        this.codeLayout1 = (RelativeLayout) findViewById(R.id.relLoveCode_1);
        this.codeLayout2 = (RelativeLayout) findViewById(R.id.relLoveCode_2);
        this.codeLayout3 = (RelativeLayout) findViewById(R.id.relLoveCode_3);
        this.codeLayout4 = (RelativeLayout) findViewById(R.id.relLoveCode_4);
        this.codeLayout5 = (RelativeLayout) findViewById(R.id.relLoveCode_5);
        this.codeLayout6 = (RelativeLayout) findViewById(R.id.relLoveCode_6);
        this.codeLayout7 = (RelativeLayout) findViewById(R.id.relLoveCode_7);
        this.codeLayout8 = (RelativeLayout) findViewById(R.id.relLoveCode_8);
        this.codeLayout9 = (RelativeLayout) findViewById(R.id.relLoveCode_9);
        rcyviewLoveShape.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // The strip lists the shapes horizontally. The same array feeds the item count and the
        // images.
        rcyviewLoveShape.setAdapter(new ShapeAdapter(this, AssetCatalog.photoShapeSubset));

        this.backImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                onBackPressed();
            }
        });


        this.doneImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Done opens PasswordLoveActivity with a left slide and finishes this screen.
                DesignLovePasswordActivity.this.startActivity(new Intent(DesignLovePasswordActivity.this.getApplicationContext(), PasswordLoveActivity.class));
                DesignLovePasswordActivity.this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                DesignLovePasswordActivity.this.finish();
            }
        });
        this.shapeDoneImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The shape picker and the edit view swap in and out.
                DesignLovePasswordActivity.this.loveShapeLayout.setVisibility(View.GONE);
                DesignLovePasswordActivity.this.loveEditLayout.setVisibility(View.VISIBLE);
            }
        });
        this.editImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                DesignLovePasswordActivity.this.loveShapeLayout.setVisibility(View.VISIBLE);
                DesignLovePasswordActivity.this.loveEditLayout.setVisibility(View.GONE);
            }
        });


        // Sizes the ten code cells from the container width and arranges them in a heart outline.
        this.passcodeLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                // Setting the cells' params below lays them out again, so this runs once.
                DesignLovePasswordActivity.this.passcodeLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // Cells are 2/11 of the container width, and the container is made 4.4 cells tall.
                // For a 1100 px container: width 200, height 880, quarter 50, bottomMargin 150,
                // twentieth 10.
                int width = (DesignLovePasswordActivity.this.passcodeLayout.getMeasuredWidth() * 2) / 11;
                DesignLovePasswordActivity.this.passcodeLayout.getLayoutParams().height = (int) (width * 4.4);
                DesignLovePasswordActivity.this.codeLayout0.getLayoutParams().width = width;
                DesignLovePasswordActivity.this.codeLayout0.getLayoutParams().height = width;
                DesignLovePasswordActivity.this.codeLayout1.getLayoutParams().width = width;
                DesignLovePasswordActivity.this.codeLayout1.getLayoutParams().height = width;
                DesignLovePasswordActivity.this.codeLayout2.getLayoutParams().width = width;
                DesignLovePasswordActivity.this.codeLayout2.getLayoutParams().height = width;
                DesignLovePasswordActivity.this.codeLayout3.getLayoutParams().width = width;
                DesignLovePasswordActivity.this.codeLayout3.getLayoutParams().height = width;
                DesignLovePasswordActivity.this.codeLayout4.getLayoutParams().width = width;
                DesignLovePasswordActivity.this.codeLayout4.getLayoutParams().height = width;
                DesignLovePasswordActivity.this.codeLayout5.getLayoutParams().width = width;
                DesignLovePasswordActivity.this.codeLayout5.getLayoutParams().height = width;
                DesignLovePasswordActivity.this.codeLayout6.getLayoutParams().width = width;
                DesignLovePasswordActivity.this.codeLayout6.getLayoutParams().height = width;
                DesignLovePasswordActivity.this.codeLayout7.getLayoutParams().width = width;
                DesignLovePasswordActivity.this.codeLayout7.getLayoutParams().height = width;
                DesignLovePasswordActivity.this.codeLayout8.getLayoutParams().width = width;
                DesignLovePasswordActivity.this.codeLayout8.getLayoutParams().height = width;
                DesignLovePasswordActivity.this.codeLayout9.getLayoutParams().width = width;
                DesignLovePasswordActivity.this.codeLayout9.getLayoutParams().height = width;
                // Each cell's params go, with the cell just positioned, to
                // BitmapUtils.adjustParams, whose return value becomes the next cell's params. The
                // hand-off runs 6, 4, 7, 3, 8, 2, 9, 1, 0, and only cell 0's params are set
                // directly at the end.
                RelativeLayout.LayoutParams code6Params = new RelativeLayout.LayoutParams(width, width);
                int quarter = width / 4;
                int bottomMargin = (int) (width * 0.75);

                // Cells 6 and 4 sit on the bottom edge on either side of cell 5, raised 0.75 cell.
                // The negative margin pulls each one a quarter cell toward cell 5 so they overlap
                // it.
                code6Params.setMargins(0, 0, -quarter, bottomMargin);
                code6Params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                code6Params.addRule(RelativeLayout.LEFT_OF, R.id.relLoveCode_5);
                RelativeLayout.LayoutParams code4Params = BitmapUtils.adjustParams(DesignLovePasswordActivity.this.codeLayout6, code6Params, width, width);
                code4Params.setMargins(-quarter, 0, 0, bottomMargin);
                code4Params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                code4Params.addRule(RelativeLayout.RIGHT_OF, R.id.relLoveCode_5);
                RelativeLayout.LayoutParams code7Params = BitmapUtils.adjustParams(DesignLovePasswordActivity.this.codeLayout4, code4Params, width, width);
                // Cells 7 and 3 rise diagonally outward from cells 6 and 4. Negative quarter-cell
                // margins make neighbours overlap, forming the lower sides of the heart.
                code7Params.setMargins(0, 0, -quarter, -quarter);
                code7Params.addRule(RelativeLayout.ABOVE, R.id.relLoveCode_6);
                code7Params.addRule(RelativeLayout.LEFT_OF, R.id.relLoveCode_6);
                RelativeLayout.LayoutParams code3Params = BitmapUtils.adjustParams(DesignLovePasswordActivity.this.codeLayout7, code7Params, width, width);
                code3Params.setMargins(-quarter, 0, 0, -quarter);
                code3Params.addRule(RelativeLayout.ABOVE, R.id.relLoveCode_4);
                code3Params.addRule(RelativeLayout.RIGHT_OF, R.id.relLoveCode_4);
                RelativeLayout.LayoutParams code8Params = BitmapUtils.adjustParams(DesignLovePasswordActivity.this.codeLayout3, code3Params, width, width);
                int twentieth = width / 20;
                // Cell 8 stacks above cell 7 and shares its start edge, shifted a quarter cell
                // outward. ALIGN_START is the RTL-aware twin of ALIGN_LEFT, so both are set to
                // keep the alignment in either layout direction.
                code8Params.setMargins(-quarter, 0, 0, twentieth);
                code8Params.addRule(RelativeLayout.ABOVE, R.id.relLoveCode_7);
                code8Params.addRule(RelativeLayout.ALIGN_LEFT, R.id.relLoveCode_7);
                code8Params.addRule(RelativeLayout.ALIGN_START, R.id.relLoveCode_7);
                RelativeLayout.LayoutParams code2Params = BitmapUtils.adjustParams(DesignLovePasswordActivity.this.codeLayout8, code8Params, width, width);
                // Cell 2 stacks above cell 3 and shares its end edge, with a positive quarter-cell
                // left margin. ALIGN_START is added alongside ALIGN_RIGHT here as well.
                code2Params.setMargins(quarter, 0, 0, twentieth);
                code2Params.addRule(RelativeLayout.ABOVE, R.id.relLoveCode_3);
                code2Params.addRule(RelativeLayout.ALIGN_RIGHT, R.id.relLoveCode_3);
                code2Params.addRule(RelativeLayout.ALIGN_START, R.id.relLoveCode_3);
                RelativeLayout.LayoutParams code9Params = BitmapUtils.adjustParams(DesignLovePasswordActivity.this.codeLayout2, code2Params, width, width);
                // Cell 9 sits above and right of cell 8, and cell 1 above and left of cell 2. Cell
                // 1's half-cell negative right margin pulls it further in, forming the two top
                // lobes.
                code9Params.setMargins(-quarter, 0, 0, -quarter);
                code9Params.addRule(RelativeLayout.ABOVE, R.id.relLoveCode_8);
                code9Params.addRule(RelativeLayout.RIGHT_OF, R.id.relLoveCode_8);
                RelativeLayout.LayoutParams code1Params = BitmapUtils.adjustParams(DesignLovePasswordActivity.this.codeLayout9, code9Params, width, width);
                code1Params.setMargins(0, 0, -(width / 2), -quarter);
                code1Params.addRule(RelativeLayout.ABOVE, R.id.relLoveCode_2);
                code1Params.addRule(RelativeLayout.LEFT_OF, R.id.relLoveCode_2);
                RelativeLayout.LayoutParams code0Params = BitmapUtils.adjustParams(DesignLovePasswordActivity.this.codeLayout1, code1Params, width, width);
                // Cell 0 is centred below cell 9 and pulled up a third of a cell, e.g. -66 px at
                // width 200, so it sits in the dip between the lobes.
                code0Params.setMargins(0, -(width / 3), 0, 0);
                code0Params.addRule(RelativeLayout.BELOW, R.id.relLoveCode_9);
                code0Params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                // Replacing the params here triggers another layout pass; the listener was removed
                // above, so it does not run again.
                DesignLovePasswordActivity.this.codeLayout0.setLayoutParams(code0Params);
            }
        });
        // Loads the stored images right away. This does not depend on the layout listener, which
        // only sizes and positions the cells.
        refreshCodeImages();
    }
}
