/*
 * Shows a full-screen preview with the stored app wallpaper as background and time and date fields
 * refreshed by a one-second tick. onCreate finds the two text views and sets the background once;
 * onResume starts the tick and onPause cancels it, so the refresh runs only while the screen is in
 * front.
 */
package com.quavofen.monstaxlockscreen.activity;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.quavofen.monstaxlockscreen.R;

import app.lockscreen.assets.PrefUtils;
import app.lockscreen.listener.PreviewClockUpdater;

/**
 * Shows the lock screen's look as stored: the app wallpaper with time and date in the clock
 * colour, kept current while shown.
 */
public class LockStylePreviewActivity extends AppCompatActivity {
    public TextView timeText, dateText;
    public final Handler clockHandler = new Handler();
    /**
     * Runs one PreviewClockUpdater pass at once, then reposts itself 1000 ms later, so the text
     * keeps updating until the callback is removed.
     */
    public final Runnable clockTick = new Runnable() {
        @Override
        public void run() {
            new PreviewClockUpdater(LockStylePreviewActivity.this).run();
            clockHandler.postDelayed(this, 1000);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lock_style_preview);
        timeText = (TextView) findViewById(R.id.txtPreviewTime);
        dateText = (TextView) findViewById(R.id.txtPreviewDate);
        View background = findViewById(R.id.relPreviewBg);
        String wallpaper = PrefUtils.getString(this, "set_bit_wallpaper_app", null);
        // With nothing stored under the key, the layout's own background stays.
        if (wallpaper != null) {
            background.setBackground(new BitmapDrawable(getResources(), DesignPhotoPatternPasswordActivity.decodeBase64Bitmap(wallpaper)));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        clockTick.run();
    }

    @Override
    public void onPause() {
        super.onPause();
        clockHandler.removeCallbacks(clockTick);
    }
}
