/*
 * Lets the user pick a photo, crop it to a 5:9 ratio and save it as a Base64 PNG string under the
 * "photo_tri_1" preference. Tapping the add area asks the base class for storage permission. Once
 * it is granted, the system image picker opens, the picked image is copied into tempPhotoFile, and
 * CropImage is started on that file. When cropping returns, the temp file is decoded, shown in
 * photoImage and stored. onCreate shows any saved photo and adds a banner when isAdVisible is
 * true, loading it only when AssetCatalog.isExpired() returns true.
 */
package com.quavofen.monstaxlockscreen.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import app.lockscreen.listener.BaseLockActivity;
import app.lockscreen.assets.AssetCatalog;
import app.lockscreen.assets.PrefUtils;
import app.ads.shared.helper.AdHost;

import com.quavofen.monstaxlockscreen.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class SetPhotoActivity extends BaseLockActivity {

    public ImageView photoImage;
    public RelativeLayout addPhotoLayout;

    public RelativeLayout adLayout;
    public AdView adView;
    /**
     * Called by the base class once a permission is granted. Only STORAGE_REQUEST is handled, and
     * any other code falls through the switch with no action.
     */
    @Override

    public void onPermissionGranted(int requestCode) {
        switch (requestCode) {
            // The permission asked for in the click handler. Once it is granted, the image picker
            // opens with request code 1.
            case STORAGE_REQUEST:
                Intent i = new Intent(Intent.ACTION_PICK);
                i.setType("image/*");
                startActivityForResult(i, 1);

                break;
        }
    }

    /**
     * Scratch file shared by the picker copy and the crop step, so both request codes use the same
     * path. It is assigned in onCreate and is null before then.
     */
    public File tempPhotoFile;

    /**
     * Denial does nothing: the picker stays closed and the screen is unchanged.
     */
    @Override
    public void onPermissionDenied(int requestCode) {

    }

    /**
     * Same sizing as the banner on the style screen: screen width in pixels divided by density
     * gives the width in dp.
     */
    public final void setupAdSize() {
        
            AdRequest adRequest = new AdRequest.Builder().build();
            DisplayMetrics displayMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            // Banner width in dp
            adView.setAdSize(AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, (int) (displayMetrics.widthPixels / displayMetrics.density)));
            adView.loadAd(adRequest);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Any non-OK result, such as a cancelled picker, returns before the switch and also skips
        // super.onActivityResult.
        if (resultCode != RESULT_OK)
            return;
        switch (requestCode) {
            case 1:
                // Copies the picked content into tempPhotoFile in 1024-byte chunks. The
                // try-with-resources closes both streams even when a read or write fails. On
                // failure the error is logged and the crop screen is not opened.
                try (InputStream inputStream = getContentResolver().openInputStream(data.getData());
                     FileOutputStream fileOutputStream = new FileOutputStream(tempPhotoFile)) {
                    byte[] fileByte = new byte[1024];
                    int read;
                    while ((read = inputStream.read(fileByte)) != -1) {
                        fileOutputStream.write(fileByte, 0, read);
                    }
                    // Crop is requested with scale on and a 5:9 aspect ratio, for example 500 wide
                    // by 900 tall. Its result comes back as request code 3.
                    Intent intent = new Intent(this, CropImage.class);
                    intent.putExtra("image-path", tempPhotoFile.getPath());
                    intent.putExtra("scale", true);
                    intent.putExtra("aspectX", 5);
                    intent.putExtra("aspectY", 9);
                    startActivityForResult(intent, 3);
                } catch (Exception e) {
                    Log.e("Tag", "Error while creating temp file", e);
                }
                break;
            case 3:
                // The returned path is only checked for presence. A null path leaves the stored
                // photo unchanged and skips super.onActivityResult.
                String photoPathImage = data.getStringExtra("image-path");
                if (photoPathImage == null) {
                    return;
                }
                // The bitmap is read from tempPhotoFile. If decoding yields null, compress throws
                // and the catch leaves the stored string unchanged. OutOfMemoryError is caught as
                // well, so a very large image does not end the activity.
                Bitmap photoBitmap = BitmapFactory.decodeFile(tempPhotoFile.getPath());
                try {
                    photoImage.setImageBitmap(photoBitmap);
                    Context context = getApplicationContext();

                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    // PNG is lossless, so the quality value of 100 has no effect on the output.
                    photoBitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                    byte[] byteArray = stream.toByteArray();

                    // The decode in onCreate uses the same flag, so the stored string round-trips.
                    String image = Base64.encodeToString(byteArray, Base64.DEFAULT);

                    PrefUtils.putString(context, "photo_tri_1", image);
                } catch (Exception | OutOfMemoryError e) {
                    e.printStackTrace();
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        if (AssetCatalog.isExpired())
            AdHost.handleBackPressed(this);
        else{
            getOnBackPressedDispatcher().onBackPressed();
            overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.set_photo_activity);

        // The temp file goes to the external storage root when storage is mounted, and to the
        // app's internal files directory otherwise.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            tempPhotoFile = new File(Environment.getExternalStorageDirectory(), "temp_photo.jpg");
        } else {
            tempPhotoFile = new File(getFilesDir(), "temp_photo.jpg");
        }

        if (getResources().getBoolean(R.bool.isAdVisible)) {
            try {
                //Ad Banner show
                adLayout = (RelativeLayout) SetPhotoActivity.this.findViewById(R.id.relAdView);

                adView = new AdView(SetPhotoActivity.this);
                adView.setAdUnitId(SetPhotoActivity.this.getString(R.string.BANNER_AD_PUB_ID));
                adLayout.addView(adView);

                if (AssetCatalog.isExpired())
                    setupAdSize();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        photoImage = (ImageView) findViewById(R.id.imgPhotoTri1);

        addPhotoLayout = (RelativeLayout) findViewById(R.id.relTriAdd1);

        // The null default separates "never saved" from a saved photo. When a string is present,
        // it is decoded and shown straight away.
        String s = PrefUtils.getString(getApplicationContext(), "photo_tri_1", null);
        if (s != null) {
            byte[] imgByte = Base64.decode(s, Base64.DEFAULT);
            photoImage.setImageBitmap(BitmapFactory.decodeByteArray(imgByte, 0, imgByte.length));
        }
        addPhotoLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The picker opens only after permission is granted, through onPermissionGranted
                // with STORAGE_REQUEST.
                requestStoragePermission();
            }
        });
    }
}
