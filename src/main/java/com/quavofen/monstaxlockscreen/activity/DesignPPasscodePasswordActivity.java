/*
 * Lets the user build a nine-cell photo passcode in which each cell shows a picked photo cut to a
 * chosen shape. Tapping a cell records its image view and two preference keys, then asks for
 * storage permission; once permission is granted, a gallery pick is copied to a temp file and
 * cropped square. The cropped image is saved twice as Base64 PNG: unmasked under the "ori" key and
 * masked under the display key. Choosing a shape from the horizontal list saves that shape and
 * re-masks every stored original on a background task, then reloads the cells. The selection
 * fields, shapeResource and tempPhotoFile carry state between these steps.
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

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import app.lockscreen.listener.BaseLockActivity;
import app.lockscreen.assets.AssetCatalog;
import app.lockscreen.assets.PrefUtils;

import com.quavofen.monstaxlockscreen.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class DesignPPasscodePasswordActivity extends BaseLockActivity {
    /**
     * Set by onCodeClick and read once the crop result returns; these three fields stay null until
     * a cell has been tapped.
     */
    public ImageView selectedImage = null;
    public String selectedKey = null, selectedOriginalKey = null;
    /**
     * Drawable id of the shape last tapped in the list; it is written on the UI thread just before
     * ApplyShapeTask starts and is read by the task's background loop. It is 0 until a shape is
     * chosen.
     */
    public int shapeResource = 0;
    public ImageView backButton, doneButton, shapeDoneButton, editButton;
    public RelativeLayout shapePanel, editPanel, passcodeView,
            codeCell0, codeCell1, codeCell2, codeCell3, codeCell4, codeCell5, codeCell6, codeCell7, codeCell8;
    /**
     * Assigned at the end of onCreate; the picker copy is written here and the cropped result is
     * read back from this same file.
     */
    public File tempPhotoFile;
    /**
     * Created in ApplyShapeTask.onPreExecute and dismissed in its onPostExecute.
     */
    public Dialog progressDialog;
    public LinearLayout adContainer;
    public AdView adView;

    @Override
    public void onPermissionGranted(int requestCode) {
        // Only the storage request opens the picker, and it uses request code 0, which
        // onActivityResult matches to start the crop step.
        if (requestCode == STORAGE_REQUEST) {
            Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
            photoPickerIntent.setType("image/*");
            startActivityForResult(photoPickerIntent, 0);
        }
    }

    /**
     * The banner width is given in dp as widthPixels / density, truncated by the int cast. For
     * example, 1080 px at density 2.75 gives 392.7, which becomes 392. adView must already exist,
     * and here it is only created in onCreate just before this call.
     */
    public final void loadAdRequest() {
        AdRequest adRequest = new AdRequest.Builder().build();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, (int) (displayMetrics.widthPixels / displayMetrics.density));
        adView.setAdSize(adSize);
        adView.loadAd(adRequest);
    }

    /**
     * Index i in imgPPasscodeIds pairs with the key suffix i, the same suffixes onCodeClick uses
     * for cells 0 to 8, so that array's order decides which image view each saved photo lands in.
     */
    public void loadSavedShapes() {
        for (int i = 0; i < AssetCatalog.imgPPasscodeIds.length; ++i) {
            ImageView imageView = (ImageView) findViewById(AssetCatalog.imgPPasscodeIds[i]);
            if (PrefUtils.getString(DesignPPasscodePasswordActivity.this, "set_ppasscode_" + i, null) != null) {
                String imgBase64 = PrefUtils.getString(DesignPPasscodePasswordActivity.this, "set_ppasscode_" + i, null);
                // The stored string is a Base64 PNG produced by encodeBitmap, so this undoes that
                // encoding in two steps: text to bytes, then bytes to bitmap.
                byte[] decodedString = Base64.decode(imgBase64, Base64.DEFAULT);
                Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                imageView.setImageBitmap(decodedByte);
            } else
                imageView.setImageResource(PrefUtils.getInt(DesignPPasscodePasswordActivity.this, "set_ppasscode_shape", R.drawable.photo_shape_1));
        }
    }

    /**
     * Left empty, so a refusal just means the picker does not open.
     */
    @Override
    public void onPermissionDenied(int requestCode) {
    }

    /**
     * shapeIds only sets the item count; images and click values are read from
     * AssetCatalog.photoShapeSubset, which is the array onCreate passes in, so the two stay in
     * step.
     */
    public class PasscodeShapeAdapter extends RecyclerView.Adapter<PasscodeShapeAdapter.PasscodeShapeViewHolder> {

        public Integer[] shapeIds;
        public Context context;

        public class PasscodeShapeViewHolder extends RecyclerView.ViewHolder {

            public ImageView shapeImage;

            public PasscodeShapeViewHolder(View itemView) {
                super(itemView);
                shapeImage = (ImageView) itemView.findViewById(R.id.imgViewPatternShape);
            }
        }

        public PasscodeShapeAdapter(Context context, Integer[] shapeIds) {

            this.context = context;
            this.shapeIds = shapeIds;
        }

        @Override
        public PasscodeShapeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater layoutInflater = LayoutInflater.from(context);
            View listItem = layoutInflater.inflate(R.layout.row_pattern_shape_recycleview, parent, false);
            PasscodeShapeViewHolder viewHolder = new PasscodeShapeViewHolder(listItem);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(PasscodeShapeViewHolder holder, final int position) {
            // position is captured as final at bind time, so each click uses the shape bound to
            // that row.
            holder.shapeImage.setImageResource((AssetCatalog.photoShapeSubset[position]));
            holder.shapeImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // apply the chosen shape to all saved photos
                    shapeResource = AssetCatalog.photoShapeSubset[position];
                    // Persisting the choice before the task starts means photos picked later in
                    // onActivityResult are masked with this shape too.
                    PrefUtils.putInt(DesignPPasscodePasswordActivity.this, "set_ppasscode_shape", shapeResource);
                    // The task masks on a worker thread so the UI thread is not blocked while
                    // every stored photo is processed.
                    new ApplyShapeTask().execute();
                }
            });
        }

        @Override
        public int getItemCount() {
            return shapeIds.length;
        }
    }

    public class ApplyShapeTask extends AsyncTask<Void, Void, Void> {

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            DesignPPasscodePasswordActivity activity = DesignPPasscodePasswordActivity.this;
            try {
                // A failure while building or showing the dialog is only logged, and the task
                // continues without it.
                activity.progressDialog = new Dialog(activity, R.style.Dialog_No_Border);
                activity.progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                activity.progressDialog.setContentView(R.layout.dlg_progress);
                activity.progressDialog.show();
            } catch (Exception e) {
                Log.e("Tag", "" + e);
            }
        }

        @Override
        public Void doInBackground(Void... params) {
            // Masking starts from the stored unmasked original, not the already-masked copy, so
            // repeated shape changes do not cut a shape out of an earlier shape. Cells with no
            // original are skipped.
            for(int i = 0; i < AssetCatalog.imgPPasscodeIds.length; i++){
                if (PrefUtils.getString(DesignPPasscodePasswordActivity.this, "set_ppasscode_ori_" + i, null) != null) {
                    byte[] decodedString = Base64.decode(PrefUtils.getString(DesignPPasscodePasswordActivity.this, "set_ppasscode_ori_" + i, null), Base64.DEFAULT);
                    Bitmap original = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                    Bitmap masked = maskBitmapWithShape(original, shapeResource);
                    PrefUtils.putString(DesignPPasscodePasswordActivity.this, "set_ppasscode_" + i, encodeBitmap(masked));
                }
            }
            return null;
        }
        @Override
        public void onPostExecute(Void aVoid) {
            // Runs on the UI thread after the loop ends, so the reloaded images pick up the newly
            // written display keys.
            super.onPostExecute(aVoid);
            loadSavedShapes();
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    /**
     * The output size is the decoded size of the mask drawable, and the source is stretched to
     * that size without keeping its aspect ratio. For example, an 800x600 photo with a 200x200
     * mask becomes 200x200. The result is the photo cut to the mask's shape over a white fill of
     * the same shape, and it is transparent outside the shape.
     */
    public Bitmap maskBitmapWithShape(Bitmap sourceBitmap, int subShapeId) {
        // load the mask shape bitmap and create an empty bitmap of its size
        Bitmap maskBitmap = BitmapFactory.decodeResource(getResources(), subShapeId);
        Bitmap resultBitmap = Bitmap.createBitmap(maskBitmap.getWidth(), maskBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        // scale the source bitmap to the same size as the mask
        Bitmap scaledSourceBitmap = Bitmap.createScaledBitmap(sourceBitmap, maskBitmap.getWidth(), maskBitmap.getHeight(), false);
        // create a new canvas with the result bitmap and prepare for draw
        Canvas tempCanvas = new Canvas(resultBitmap);
        // This DST_IN paint is reused for the second mask draw and is only cleared after that
        // draw.
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        // draw the scaled source bitmap and the mask bitmap
        tempCanvas.drawBitmap(scaledSourceBitmap, 0, 0, null);
        // With DST_IN the destination keeps its colour scaled by the mask's alpha: where the mask
        // alpha is 0 the photo pixel becomes transparent, and where it is 255 the photo pixel is
        // kept.
        tempCanvas.drawBitmap(maskBitmap, 0, 0, paint);
        // white background cut to the shape, with the masked image drawn on top
        Bitmap outputImage= Bitmap.createBitmap(resultBitmap.getWidth()+0, resultBitmap.getHeight()+0, Bitmap.Config.ARGB_8888);
        Bitmap overlayBmpImg = Bitmap.createBitmap(outputImage.getWidth(),outputImage.getHeight(), Bitmap.Config.ARGB_8888);
        // A fully white layer that the mask then trims into a white copy of the shape.
        overlayBmpImg.eraseColor(Color.WHITE);
        Bitmap overlayBitmap = Bitmap.createBitmap(overlayBmpImg.getWidth(), overlayBmpImg.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(overlayBitmap);
        canvas.drawBitmap(overlayBmpImg,0,0,null);
        Bitmap overlayMask = Bitmap.createScaledBitmap(maskBitmap, overlayBmpImg.getWidth(), overlayBmpImg.getHeight(), false);
        // The same DST_IN pass leaves white only inside the shape.
        canvas.drawBitmap(overlayMask,0,0,paint );
        paint.setXfermode(null);
        Canvas comboImage = new Canvas(outputImage);
        // The white shape is drawn first and the masked photo on top, so transparent parts of the
        // photo inside the shape show white. Reversing the order would hide the photo.
        comboImage.drawBitmap(overlayBitmap, 0F,0F, null);
        comboImage.drawBitmap(resultBitmap, 0F,0F, null);
         return outputImage;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results return before super.onActivityResult is reached.
        if (resultCode != RESULT_OK) {
            return;
        }
        // Code 0 is the gallery pick from onPermissionGranted, and code 3 is the crop started
        // below, so a photo passes through both branches in turn.
        if (requestCode == 0) {
            // Both streams are closed automatically; the picked content is copied into
            // tempPhotoFile in 1024-byte chunks.
            try (InputStream in = getContentResolver().openInputStream(data.getData());
                 FileOutputStream out = new FileOutputStream(tempPhotoFile)) {
                byte[] buf = new byte[1024];
                int len;
                while ((len = in.read(buf)) != -1) {
                    out.write(buf, 0, len);
                }
                Intent intent = new Intent(this, CropImage.class);
                intent.putExtra("image-path", tempPhotoFile.getPath());
                intent.putExtra("scale", true);
                // Equal aspect values ask the cropper for a square selection.
                intent.putExtra("aspectX", 4);
                intent.putExtra("aspectY", 4);
                startActivityForResult(intent, 3);
            } catch (Exception e) {
                Log.e("Tag", "Error while creating temp file", e);
            }
        } else if (requestCode == 3) {
            // Only the presence of the returned path is checked; its value is not used, since the
            // image is read from tempPhotoFile.
            if (data.getStringExtra("image-path") == null)
                return;
            Bitmap pickedImage = BitmapFactory.decodeFile(tempPhotoFile.getPath());
            try {
                // The unmasked original is stored first, so ApplyShapeTask can re-mask this photo
                // later.
                PrefUtils.putString(DesignPPasscodePasswordActivity.this, selectedOriginalKey, encodeBitmap(pickedImage));
                // Masking runs here with the saved shape preference, which the shape list writes.
                selectedImage.setImageBitmap(maskBitmapWithShape(pickedImage, PrefUtils.getInt(DesignPPasscodePasswordActivity.this, "set_ppasscode_shape", R.drawable.photo_shape_1)));
                // A second masking pass produces the bitmap that is encoded and stored under
                // selectedKey, which loadSavedShapes reads back.
                String imgBase64 = encodeBitmap(maskBitmapWithShape(pickedImage, PrefUtils.getInt(DesignPPasscodePasswordActivity.this, "set_ppasscode_shape", R.drawable.photo_shape_1)));
                PrefUtils.putString(DesignPPasscodePasswordActivity.this, selectedKey, imgBase64);
            } catch (Exception | OutOfMemoryError e) {
                e.printStackTrace();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        getOnBackPressedDispatcher().onBackPressed();
        // The slide-out animation is applied after the dispatcher handles the back press.
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }

    /**
     * PNG is lossless, so the quality value of 100 has no effect, and the image survives the round
     * trip through preferences unchanged. Base64.DEFAULT may insert line breaks, which
     * Base64.decode with DEFAULT accepts.
     */
    public static String encodeBitmap(Bitmap bitmap) {
        ByteArrayOutputStream byteArrayBitmapStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayBitmapStream);
        byte[] b = byteArrayBitmapStream.toByteArray();
        return Base64.encodeToString(b, Base64.DEFAULT);
    }

    public void onCodeClick(final View aView) {
        // Dims the tapped cell to half opacity; the delayed runnable below restores it after 100
        // ms as tap feedback.
        aView.setAlpha(0.5f);
        // Maps each cell id to its image view and its pair of index-suffixed keys. An id outside
        // these nine cases leaves the previous selection in place.
        switch (aView.getId()) {
            case R.id.relCode_0:
                selectedImage = (ImageView) findViewById(R.id.imgPPasscode_0);
                selectedKey = "set_ppasscode_0";
                selectedOriginalKey = "set_ppasscode_ori_0";
                break;
            case R.id.relCode_1:
                selectedImage = (ImageView) findViewById(R.id.imgPPasscode_1);
                selectedKey = "set_ppasscode_1";
                selectedOriginalKey = "set_ppasscode_ori_1";
                break;
            case R.id.relCode_2:
                selectedImage = (ImageView) findViewById(R.id.imgPPasscode_2);
                selectedKey = "set_ppasscode_2";
                selectedOriginalKey = "set_ppasscode_ori_2";
                break;
            case R.id.relCode_3:
                selectedImage = (ImageView) findViewById(R.id.imgPPasscode_3);
                selectedKey = "set_ppasscode_3";
                selectedOriginalKey = "set_ppasscode_ori_3";
                break;
            case R.id.relCode_4:
                selectedImage = (ImageView) findViewById(R.id.imgPPasscode_4);
                selectedKey = "set_ppasscode_4";
                selectedOriginalKey = "set_ppasscode_ori_4";
                break;
            case R.id.relCode_5:
                selectedImage = (ImageView) findViewById(R.id.imgPPasscode_5);
                selectedKey = "set_ppasscode_5";
                selectedOriginalKey = "set_ppasscode_ori_5";
                break;
            case R.id.relCode_6:
                selectedImage = (ImageView) findViewById(R.id.imgPPasscode_6);
                selectedKey = "set_ppasscode_6";
                selectedOriginalKey = "set_ppasscode_ori_6";
                break;
            case R.id.relCode_7:
                selectedImage = (ImageView) findViewById(R.id.imgPPasscode_7);
                selectedKey = "set_ppasscode_7";
                selectedOriginalKey = "set_ppasscode_ori_7";
                break;
            case R.id.relCode_8:
                selectedImage = (ImageView) findViewById(R.id.imgPPasscode_8);
                selectedKey = "set_ppasscode_8";
                selectedOriginalKey = "set_ppasscode_ori_8";
                break;
        }
        // The picker only opens through onPermissionGranted, so the selection must be set before
        // this call.
        requestStoragePermission();
        // A Handler created with no arguments posts to the current thread's looper, here the UI
        // thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                aView.setAlpha(1.0f);
            }
        }, 100);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_design_ppasscode_password);
        // The banner view is added whenever the resource flag is true, but an ad is only requested
        // when AssetCatalog.isExpired() returns true. Any exception is printed and setup
        // continues.
        if (getResources().getBoolean(R.bool.isAdVisible)) {
            try {
                adContainer = (LinearLayout) findViewById(R.id.rl_bottom);
                adView = new AdView(this);
                adView.setAdUnitId(getString(R.string.BANNER_AD_PUB_ID));
                adContainer.addView(adView);
                if (AssetCatalog.isExpired()) {
                    loadAdRequest();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        backButton = (ImageView) findViewById(R.id.imgBack);
        doneButton = (ImageView) findViewById(R.id.imgPPasscodeDone);
        editButton = (ImageView) findViewById(R.id.imgPPasscodeEdit);
        shapeDoneButton = (ImageView) findViewById(R.id.imgPPasscodeShapeDone);
        editPanel = (RelativeLayout) findViewById(R.id.relViewPPasscodeEdit);
        shapePanel = (RelativeLayout) findViewById(R.id.relViewPPasscodeShape);
        RecyclerView shapeList = (RecyclerView) findViewById(R.id.rcyviewPPasscodeShape);
        passcodeView = (RelativeLayout) findViewById(R.id.relPasscodeView);
        codeCell0 = (RelativeLayout) findViewById(R.id.relCode_0);
        codeCell1 = (RelativeLayout) findViewById(R.id.relCode_1);
        codeCell2 = (RelativeLayout) findViewById(R.id.relCode_2);
        codeCell3 = (RelativeLayout) findViewById(R.id.relCode_3);
        codeCell4 = (RelativeLayout) findViewById(R.id.relCode_4);
        codeCell5 = (RelativeLayout) findViewById(R.id.relCode_5);
        codeCell6 = (RelativeLayout) findViewById(R.id.relCode_6);
        codeCell7 = (RelativeLayout) findViewById(R.id.relCode_7);
        codeCell8 = (RelativeLayout) findViewById(R.id.relCode_8);
        RecyclerView.LayoutManager shapeLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        shapeList.setLayoutManager(shapeLayoutManager);
        PasscodeShapeAdapter shapeAdapter = new PasscodeShapeAdapter(DesignPPasscodePasswordActivity.this, AssetCatalog.photoShapeSubset);
        shapeList.setAdapter(shapeAdapter);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), PasswordPPasscodeActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                finish();
            }
        });

        shapeDoneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shapePanel.setVisibility(View.GONE);
                editPanel.setVisibility(View.VISIBLE);
            }
        });

        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shapePanel.setVisibility(View.VISIBLE);
                editPanel.setVisibility(View.GONE);
            }
        });

        // Keeps the grid square by setting its height to its measured width. Cell 0 gets 35% of
        // that width and the other eight cells get two thirds of cell 0. For example, a width of
        // 1000 gives 350 for cell 0 and 350 * 2 / 3 = 233 for the others. The listener is not
        // removed, so it reapplies these sizes on each layout pass.
        passcodeView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                passcodeView.getLayoutParams().height = passcodeView.getMeasuredWidth();

                int cellSize = (int) (passcodeView.getMeasuredWidth() * 3.5 / 10);
                // params and codeCell0.getLayoutParams() are the same object, so cell 0 gets both
                // a width and a height of cellSize.
                ViewGroup.LayoutParams params = codeCell0.getLayoutParams();
                (codeCell0.getLayoutParams()).width = cellSize;
                params.height = cellSize;
                Log.e("Tag", "width =  " + passcodeView.getMeasuredWidth());
                Log.e("Tag", "height =  " + passcodeView.getMeasuredHeight());
                int newLayoutDimen = cellSize * 2 / 3;
                (codeCell1.getLayoutParams()).height = newLayoutDimen;
                (codeCell2.getLayoutParams()).height = newLayoutDimen;
                (codeCell3.getLayoutParams()).height = newLayoutDimen;
                (codeCell4.getLayoutParams()).height = newLayoutDimen;
                (codeCell5.getLayoutParams()).height = newLayoutDimen;
                (codeCell6.getLayoutParams()).height = newLayoutDimen;
                (codeCell7.getLayoutParams()).height = newLayoutDimen;
                (codeCell8.getLayoutParams()).height = newLayoutDimen;

                (codeCell1.getLayoutParams()).width = newLayoutDimen;
                (codeCell2.getLayoutParams()).width = newLayoutDimen;
                (codeCell3.getLayoutParams()).width = newLayoutDimen;
                (codeCell4.getLayoutParams()).width = newLayoutDimen;
                (codeCell5.getLayoutParams()).width = newLayoutDimen;
                (codeCell6.getLayoutParams()).width = newLayoutDimen;
                (codeCell7.getLayoutParams()).width = newLayoutDimen;
                (codeCell8.getLayoutParams()).width = newLayoutDimen;
            }
        });
        // Fills the cells from preferences once the views exist.
        loadSavedShapes();
        // Uses external storage when it is mounted, otherwise the app's private files directory;
        // both cases use the same file name.
        tempPhotoFile = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ?
                new File(Environment.getExternalStorageDirectory(), "temp_photo.jpg") :
                new File(getFilesDir(), "temp_photo.jpg");
    }
}
