/*
 * Lets the user pick a gallery photo, crop it to 3:4 and mask it into a grid shape that becomes
 * the photo-grid lock image. A tap on the passcode view asks for storage permission, and the grant
 * opens the gallery. The pick is copied into tempPhotoFile, cropped by CropImage, then saved as
 * base64 in preferences twice: unmasked under "set_code_ori_" and masked under "set_code_".
 * loadPasscodeBackground rebuilds the view's background from those preferences. ShapeProcessTask
 * re-masks the saved original with selectedShapeResId off the main thread. The done and edit
 * buttons both refuse to act until an original photo is stored.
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
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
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
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import app.lockscreen.assets.AssetCatalog;
import app.lockscreen.assets.PrefUtils;
import app.lockscreen.listener.BaseLockActivity;
import app.lockscreen.listener.GridShapeClickListener;

import com.quavofen.monstaxlockscreen.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class DesignGridPhotoPasswordActivity extends BaseLockActivity  {

    /**
     * Request code for the cropper's result, told apart in onActivityResult from the gallery pick,
     * which uses 0.
     */
    private static final int CROP_REQUEST = 3;
    /**
     * Also the gallery pick's request code: onActivityResult treats any requestCode of 0 as a
     * fresh pick to copy and crop.
     */
    public static final int defaultIndex = 0;

    public LinearLayout passcodeView;
    public LinearLayout adContainer;
    public ImageView backButton, doneButton, editButton, shapeDoneButton;

    public RelativeLayout shapePanel, editPanel;

    /**
     * Scratch file shared by the pick and crop steps: the picked bytes are written here, its path
     * goes to the cropper, and the cropped image is decoded back from it.
     */
    public File tempPhotoFile;
    /**
     * Drawable resource that ShapeProcessTask masks with; doInBackground passes it straight to
     * applyShapeMask, so it must name a shape drawable before the task runs.
     */
    public int selectedShapeResId = 0;
    /**
     * Created in ShapeProcessTask.onPreExecute and dismissed in onPostExecute.
     */
    public Dialog progressDialog;

    public AdView adView;

    @Override
    public void onPermissionGranted(int i){
        // Only STORAGE_REQUEST is handled; any other granted code does nothing.
        switch (i){
            case STORAGE_REQUEST:
                Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
                photoPickerIntent.setType("image/*");
                // Request code 0 sends the result into the copy-then-crop branch of
                // onActivityResult.
                startActivityForResult(photoPickerIntent, defaultIndex);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        }
    }

    @Override
    public void onPermissionDenied(int i){

    }

    /**
     * The adaptive banner size takes a width in dp, so the screen width in pixels is divided by
     * density: 1080 px at density 2.75 gives 392.7, truncated to 392. adView must already exist
     * when this is called.
     */
    public final void setupAdBanner(){

        AdRequest adRequest = new AdRequest.Builder().build();

        DisplayMetrics outMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        float density = outMetrics.density;
        float adWidthPixels = outMetrics.widthPixels;
        int adWidth = (int)(adWidthPixels / density);

        AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);

        adView.setAdSize(adSize);
        adView.loadAd(adRequest);

    }


    // crops the bitmap to the shape of the given drawable, drawn over a white backing of the same shape
    public Bitmap applyShapeMask(Bitmap source, int imgResId) {

        // The mask drawable's pixel size fixes the output size; the source is stretched to it with
        // no regard for its aspect ratio.
        Bitmap maskBitmap = BitmapFactory.decodeResource(getResources(), imgResId);

        Bitmap result = Bitmap.createBitmap(maskBitmap.getWidth(), maskBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Bitmap mutableBitmap = Bitmap.createScaledBitmap(source, maskBitmap.getWidth(), maskBitmap.getHeight(), false);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // DST_IN keeps what is already drawn only where the mask has alpha, scaled by that alpha,
        // so everything outside the shape turns transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

        canvas.drawBitmap(mutableBitmap, 0, 0, null);
        canvas.drawBitmap(maskBitmap, 0, 0, paint);

        // add white backing
        Bitmap output = Bitmap.createBitmap(result.getWidth() + 0,
                result.getHeight() + 0, Bitmap.Config.ARGB_8888);
        Bitmap backmask = Bitmap.createBitmap(output.getWidth() ,
                output.getHeight(), Bitmap.Config.ARGB_8888);
        // A fully white layer the size of the output, cut to the shape below.
        backmask.eraseColor(Color.WHITE);
        Bitmap whitemask = Bitmap.createBitmap(backmask.getWidth() ,
                backmask.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas2 = new Canvas(whitemask);
        canvas2.drawBitmap(backmask, 0, 0, null);
        // set mask shape for white position
        Bitmap whitemaskBitmap = Bitmap.createScaledBitmap(maskBitmap, backmask.getWidth(), backmask.getHeight(), false);
        // The paint still uses DST_IN, so the white survives only inside the shape.
        canvas2.drawBitmap(whitemaskBitmap, 0, 0, paint);

        paint.setXfermode(null);

        Canvas oricanvas = new Canvas(output);
        // Putting the white shape under the photo shape makes transparent or partly transparent
        // photo pixels inside the shape show white.
        oricanvas.drawBitmap(whitemask, 0, 0, null);
        oricanvas.drawBitmap(result, 0, 0, null);

        return output;
    }

    /**
     * PNG is lossless, so the quality argument of 100 has no effect; Base64.DEFAULT output
     * contains line breaks, which convertbackFrom's DEFAULT decode accepts.
     */
    public static String encodeBitmapToBase64(Bitmap image) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] b = baos.toByteArray();
        String imageEncoded = Base64.encodeToString(b, Base64.DEFAULT);
        return imageEncoded;
    }

    /**
     * Re-masks the stored original off the UI thread and then refreshes the view, showing a
     * progress dialog for the duration.
     */
    public class ShapeProcessTask extends AsyncTask<Void, Void, Void> {
        @Override
        public void onPreExecute() {
            super.onPreExecute();

            try {
                // A failure while building the dialog is only logged, and the background work
                // still runs.
                DesignGridPhotoPasswordActivity.this.progressDialog = new Dialog(DesignGridPhotoPasswordActivity.this, R.style.Dialog_No_Border);
                DesignGridPhotoPasswordActivity.this.progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                DesignGridPhotoPasswordActivity.this.progressDialog.setContentView(R.layout.dlg_progress);
                DesignGridPhotoPasswordActivity.this.progressDialog.show();
            } catch (Exception e) {
                Log.e("Tag", "" + e);
            }
        }

        @Override
        public Void doInBackground(Void... voids) {
            // With no original photo stored, nothing is written, and onPostExecute redraws
            // whatever is already saved.
            if(PrefUtils.getString(DesignGridPhotoPasswordActivity.this, "set_code_ori_", null) !=null){
                Bitmap finalbm = applyShapeMask(convertbackFrom(PrefUtils.getString(DesignGridPhotoPasswordActivity.this, "set_code_ori_",  null)), DesignGridPhotoPasswordActivity.this.selectedShapeResId);
                // Overwrites only the masked copy; "set_code_shape" is not written here.
                PrefUtils.putString(DesignGridPhotoPasswordActivity.this, "set_code_", encodeBitmapToBase64(finalbm));
            }
            return null;
        }

        @Override
        public void onPostExecute(Void _void) {
            super.onPostExecute(_void);
            // Runs on the UI thread after the preference write, so the view picks up the new
            // "set_code_" value.
            loadPasscodeBackground();
            if (DesignGridPhotoPasswordActivity.this.progressDialog.isShowing()) {
                DesignGridPhotoPasswordActivity.this.progressDialog.dismiss();
            }
        }
    }


    /**
     * With a stored masked image, that image is masked a second time with the shape saved under
     * "set_code_shape" (square by default) and set as the background.
     */
    public void loadPasscodeBackground() {


        if(PrefUtils.getString(this, "set_code_", null)!=null){

            Bitmap finalbm = applyShapeMask(convertbackFrom(PrefUtils.getString(this, "set_code_",  null)), PrefUtils.getInt(this, "set_code_shape",  R.drawable.shape_photo_grid_square));

            BitmapDrawable d = new BitmapDrawable(getResources(), finalbm);
            passcodeView.setBackground(d);

        } else {
            // With no photo yet, the background is the saved shape drawable itself, or the
            // add-style placeholder if no shape was ever saved.
            passcodeView.setBackgroundResource(PrefUtils.getInt(this, "set_code_shape", R.drawable.ic_add_grid_style));

        }
    }

    /**
     * Request 0 is the gallery pick, which copies the picked image into tempPhotoFile and opens
     * the cropper. CROP_REQUEST is the crop result, which reads the cropped file back.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        // Cancelled or failed results return before super.onActivityResult is reached.
        if (resultCode != RESULT_OK) {
            return;
        }
        if(requestCode!=0){
            if (requestCode == CROP_REQUEST) {
                // The extra only signals success; the bitmap itself is decoded from tempPhotoFile.
                String path = imageReturnedIntent.getStringExtra("image-path");
                if (path == null) {
                    return;
                }
                Bitmap image = BitmapFactory.decodeFile(tempPhotoFile.getPath());
                try {
                    // The unmasked original is stored first so later shape changes can re-mask
                    // from it.
                    PrefUtils.putString(this, "set_code_ori_", encodeBitmapToBase64(image));

                    BitmapDrawable d = new BitmapDrawable(getResources(), applyShapeMask(image, PrefUtils.getInt(DesignGridPhotoPasswordActivity.this, "set_code_shape",  R.drawable.shape_photo_grid_square)));
                    passcodeView.setBackground(d);

                    // Masks again and stores the result under "set_code_", the key
                    // loadPasscodeBackground reads.
                    PrefUtils.putString(this, "set_code_", encodeBitmapToBase64(applyShapeMask(image, PrefUtils.getInt(DesignGridPhotoPasswordActivity.this, "set_code_shape",  R.drawable.shape_photo_grid_square))));

                } catch (Exception | OutOfMemoryError exception) {
                    exception.printStackTrace();
                }
            }


        } else {
            // Copies the picked content URI into tempPhotoFile in 1 KB chunks; try-with-resources
            // closes both streams even when the copy fails.
            try (InputStream is = getContentResolver().openInputStream(imageReturnedIntent.getData());
                 FileOutputStream fos = new FileOutputStream(this.tempPhotoFile)) {
                byte[] buf = new byte[1024];
                while (true) {
                    int bytesRead = is.read(buf);
                    if (bytesRead == -1) {
                        break;
                    }
                    fos.write(buf, 0, bytesRead);
                }

                // The cropper opens only after the whole copy finishes; any exception above skips
                // it.
                this.startImageCrop();

            } catch (Exception e) {
                Log.e("Tag", "Error while creating temp file", e);
            }
        }
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
    }

    public final void startImageCrop() {
        Intent intent = new Intent(this, CropImage.class);
        intent.putExtra("image-path", this.tempPhotoFile.getPath());
        intent.putExtra("scale", true);
        // A 3:4 crop matches the passcode view, whose height is set to width × 1.333.
        intent.putExtra("aspectX", 3);
        intent.putExtra("aspectY", 4);
        startActivityForResult(intent, CROP_REQUEST);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_design_gridphoto_password);
        // The file is on shared storage when it is available, and in app-private storage
        // otherwise.
        this.tempPhotoFile = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ? new File(Environment.getExternalStorageDirectory(), "temp_photo.jpg") : new File(getFilesDir(), "temp_photo.jpg");

        //init ad
        if (getResources().getBoolean(R.bool.isAdVisible)) {
            try {
                adContainer = (LinearLayout) findViewById(R.id.rl_bottom);
                adView = new AdView(this);
                adView.setAdUnitId(getString(R.string.BANNER_AD_PUB_ID));
                adContainer.addView(adView);
                // The banner is requested only when AssetCatalog.isExpired() returns true;
                // otherwise the AdView is added with no ad loaded.
                if (AssetCatalog.isExpired())
                    setupAdBanner();
            } catch (Exception e) {

                e.printStackTrace();
            }
        }
        backButton = (ImageView) findViewById(R.id.imgBack);
        doneButton = (ImageView) findViewById(R.id.imgPinDone);
        editButton = (ImageView) findViewById(R.id.imgPinEdit);
        shapeDoneButton = (ImageView) findViewById(R.id.imgPinShapeDone);
        passcodeView = (LinearLayout) findViewById(R.id.linPasscodeView);

        shapePanel = (RelativeLayout) findViewById(R.id.relViewPinShape);
        editPanel = (RelativeLayout) findViewById(R.id.relViewPinEdit);


        RecyclerView rcyPinShape = (RecyclerView) findViewById(R.id.rcyviewPinShape);
        LinearLayoutManager layoutManager2 = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        rcyPinShape.setLayoutManager(layoutManager2);
        GridShapeAdapter shapeAdapter = new GridShapeAdapter(this, AssetCatalog.photoShapes);
        rcyPinShape.setAdapter(shapeAdapter);


        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Leaving for the lock screen requires a stored original photo.
                if(PrefUtils.getString(DesignGridPhotoPasswordActivity.this, "set_code_ori_", null) !=null){
                    Intent intent = new Intent(getApplicationContext(), PasswordGridPhotoActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    finish();
                } else {
                    Toast.makeText(DesignGridPhotoPasswordActivity.this, "Need to add image first!", Toast.LENGTH_SHORT).show();
                }
            }
        });

        shapeDoneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shapePanel.setVisibility(View.GONE);
                editPanel.setVisibility(View.VISIBLE);
            }
        });

        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Shape editing is gated on the same stored original that ShapeProcessTask masks.
                if(PrefUtils.getString(DesignGridPhotoPasswordActivity.this, "set_code_ori_", null) !=null){
                    shapePanel.setVisibility(View.VISIBLE);
                    editPanel.setVisibility(View.GONE);
                } else {
                    Toast.makeText(DesignGridPhotoPasswordActivity.this, "Need to add image first!", Toast.LENGTH_SHORT).show();
                }

            }
        });


        passcodeView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                // keep a 3:4 aspect ratio
                ViewGroup.LayoutParams params = passcodeView.getLayoutParams();
                // Width 600 gives a height of 799 (799.8 truncated); the listener stays registered
                // and runs on every layout pass.
                params.height= (int) (passcodeView.getMeasuredWidth()*1.333);
            }
        });


        passcodeView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The gallery opens from onPermissionGranted once STORAGE_REQUEST is granted.
                requestStoragePermission();
            }
        });
        // Sets the initial background from saved preferences before any user action.
        loadPasscodeBackground();

    }



    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }

    /**
     * Null input gives null; BitmapFactory returns null for bytes it cannot decode, and
     * Base64.decode throws IllegalArgumentException on malformed text.
     */
    static Bitmap convertbackFrom(String imageEncoded) {
        Bitmap bitmap = null;
        if (imageEncoded != null) {
            byte[] decoded = Base64.decode(imageEncoded, Base64.DEFAULT);
            bitmap = BitmapFactory.decodeByteArray(decoded, 0, decoded.length);
        }
        return bitmap;
    }

    /**
     * Horizontal list of the photo shapes; the item count comes from the array passed in.
     */
    public class GridShapeAdapter extends RecyclerView.Adapter {

        public Context context;
        public Integer[] shapeIds;

        public GridShapeAdapter(Context context, Integer[] arr){
            this.context = context;
            this.shapeIds = arr;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(this.context).inflate(R.layout.row_pattern_shape_recycleview, viewGroup, false);
            return new GridShapeViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int i) {
            GridShapeViewHolder holder = (GridShapeViewHolder) viewHolder;
            // Images are read from AssetCatalog.photoShapes by position, the same array onCreate
            // passes as shapeIds.
            holder.shapeImage.setImageResource(AssetCatalog.photoShapes[i]);

            // Clicks go to GridShapeClickListener, which is given this adapter and the item
            // position.
            holder.shapeImage.setOnClickListener(new GridShapeClickListener(this, i));

        }

        @Override
        public int getItemCount() {
            return this.shapeIds.length;
        }

        public class GridShapeViewHolder extends RecyclerView.ViewHolder {

            public ImageView shapeImage;
            public GridShapeViewHolder(View v) {
                super(v);
                shapeImage = (ImageView) v.findViewById(R.id.imgViewPatternShape);
            }
        }


    }

}
