package com.quavofen.monstaxlockscreen.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;

import com.quavofen.monstaxlockscreen.R;
import com.quavofen.monstaxlockscreen.activity.DesignPhotoPatternPasswordActivity;

import app.lockscreen.assets.PrefUtils;

/**
 * The pattern view drawing its dots with the photos shaped on the photo pattern design screen:
 * the normal photo for untouched dots, the light one for touched dots.
 */
public class Lock9ViewPhotoPattern extends Lock9View {

    public Lock9ViewPhotoPattern(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * This runs from Lock9View's constructor, before this class's own initialisation, so it must
     * not rely on fields declared here.
     */
    @Override
    public void loadDots() {
        normalDot = loadPhoto("set_pp_normal_shaped", "set_pp_shape_normal");
        touchedDot = loadPhoto("set_pp_light_shaped", "set_pp_shape_light");
    }

    /** The stored shaped photo, or its shape drawable when none is stored. */
    public Bitmap loadPhoto(String shapedKey, String shapeKey) {
        String encoded = PrefUtils.getString(getContext(), shapedKey, null);
        if (encoded != null) {
            return DesignPhotoPatternPasswordActivity.decodeBase64Bitmap(encoded);
        }
        // shapeKey holds a drawable resource id, with photo_shape_1 when none is stored.
        return BitmapFactory.decodeResource(getResources(), PrefUtils.getInt(getContext(), shapeKey, R.drawable.photo_shape_1));
    }
}
