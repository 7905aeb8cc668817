package com.quavofen.monstaxlockscreen.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import java.io.FileOutputStream;

/**
 * Crops the image at "image-path" to the largest centred part of aspect aspectX:aspectY and
 * writes it back to that path. The result carries "image-path" on success; an image that cannot
 * be read or written gives RESULT_CANCELED.
 */
public class CropImage extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String path = getIntent().getStringExtra("image-path");
        int aspectX = getIntent().getIntExtra("aspectX", 1);
        int aspectY = getIntent().getIntExtra("aspectY", 1);
        Bitmap image = path == null ? null : BitmapFactory.decodeFile(path);
        if (image == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        int width = image.getWidth();
        // Tries the full width first. For example, a 1000x800 image at 1:1 gives height 1000 >
        // 800, so the crop is 800x800 at offset (100, 0).
        int height = width * aspectY / aspectX;
        if (height > image.getHeight()) {
            height = image.getHeight();
            width = height * aspectX / aspectY;
        }
        // Integer division centres the crop, putting any odd leftover pixel on the right or
        // bottom.
        Bitmap cropped = Bitmap.createBitmap(image, (image.getWidth() - width) / 2, (image.getHeight() - height) / 2, width, height);
        // The crop overwrites the source file at the same path.
        try (FileOutputStream out = new FileOutputStream(path)) {
            // PNG is lossless, so the quality value 100 has no effect.
            cropped.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        setResult(RESULT_OK, new Intent().putExtra("image-path", path));
        finish();
    }
}
