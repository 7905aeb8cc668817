/*
 * Builds the lock screen from stored preferences and unlocks by finishing itself. onCreate loads
 * wallpaper, name and photo into the main page, asks inflateStylePage for the entry page of a
 * stored style, and puts both in a two-page pager opened on the main page. The page helpers set
 * the fields later input relies on: codePage fills passcode, codeView and pinDots for
 * onClickEnter, and patternPage hands the message view to a check listener. A clock task reposts
 * itself each second while the screen is resumed.
 */
package com.quavofen.monstaxlockscreen.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;

import com.quavofen.monstaxlockscreen.R;
import com.quavofen.monstaxlockscreen.adapter.CustomViewPager;
import com.quavofen.monstaxlockscreen.util.Lock9View;

import java.util.Arrays;

import app.lockscreen.assets.AssetCatalog;
import app.lockscreen.assets.NoOpListener;
import app.lockscreen.assets.PrefUtils;
import app.lockscreen.listener.AspectRatioListener;
import app.lockscreen.listener.CameraButtonListener;
import app.lockscreen.listener.ClockUpdater;
import app.lockscreen.listener.GridPositionListener;
import app.lockscreen.listener.GridSizeListener;
import app.lockscreen.listener.PatternCheckListener;
import app.lockscreen.listener.PhotoPatternCheckListener;
import app.lockscreen.listener.ViewPagerTouchListener;

/**
 * The lock screen. Page 1, shown first, holds the wallpaper, photo, clock, battery, name and
 * camera button; page 0 holds the entry of the stored password style (the first stored one in
 * the style screen's order), or nothing, in which case reaching it unlocks.
 */
public class LockScreenActivity extends AppCompatActivity {
    public LinearLayout ratioLayout;
    public RelativeLayout gridLayout, shapeLayout;
    public TextView timeText, dateText, batteryText;
    public CustomViewPager viewPager;
    /**
     * Compared with 1 by unlockAndOpenCamera and PhotoPatternCheckListener; 0 leaves the camera
     * closed after unlock.
     */
    public int openCamera = 0;
    /**
     * Each is set only when inflateStylePage picks its pattern style; otherwise null.
     */
    public String patternPassword, photoPatternPassword;
    /** The stored four-digit code of the keypad, love, grid photo or photo passcode style. */
    public String passcode;
    /**
     * Digits typed so far on a code page, 0 to 4 characters; emptied by clearCode.
     */
    public String enteredCode = "";
    public View codeView;
    /**
     * Filled left to right as digits are typed; null until codePage runs.
     */
    public ImageView[] pinDots;
    public final Handler clockHandler = new Handler();
    /**
     * Runs ClockUpdater, then reposts itself 1000 ms later, so once started it repeats until
     * onPause removes it.
     */
    public final Runnable clockTick = new Runnable() {
        @Override
        public void run() {
            new ClockUpdater(LockScreenActivity.this).run();
            clockHandler.postDelayed(this, 1000);
        }
    };

    /**
     * Unlocking only finishes the activity; the camera launch is added by unlockAndOpenCamera.
     */
    public static void unlock(LockScreenActivity activity) {
        activity.finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SHOW_WHEN_LOCKED lets this window show above the device keyguard.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        setContentView(R.layout.activity_lock_screen);

        // Stored images are Base64 strings decoded by decodeBase64Bitmap; a missing key keeps the
        // layout's own background.
        String wallpaper = PrefUtils.getString(this, "set_bit_wallpaper_all", null);
        if (wallpaper != null) {
            findViewById(R.id.relLockBg).setBackground(new BitmapDrawable(getResources(), DesignPhotoPatternPasswordActivity.decodeBase64Bitmap(wallpaper)));
        }

        View mainPage = getLayoutInflater().inflate(R.layout.lock_main_page, null);
        timeText = (TextView) mainPage.findViewById(R.id.txtLockTime);
        dateText = (TextView) mainPage.findViewById(R.id.txtLockDate);
        batteryText = (TextView) mainPage.findViewById(R.id.txtLockBattery);
        String name = PrefUtils.getString(this, "display_name", "");
        ((TextView) mainPage.findViewById(R.id.txtLockName)).setText(name.length() != 0 ? name : "Slide to unlock");
        String photo = PrefUtils.getString(this, "photo_tri_1", null);
        if (photo != null) {
            ((ImageView) mainPage.findViewById(R.id.imgLockPhoto)).setImageBitmap(DesignPhotoPatternPasswordActivity.decodeBase64Bitmap(photo));
        }
        mainPage.findViewById(R.id.imgLockCamera).setOnClickListener(new CameraButtonListener(this));

        View stylePage = inflateStylePage(getLayoutInflater());
        final boolean noStyle = stylePage == null;
        // With no style a blank View fills page 0, so swiping to it triggers the unlock in
        // onPageSelected.
        final View[] pages = {noStyle ? new View(this) : stylePage, mainPage};
        viewPager = (CustomViewPager) findViewById(R.id.lockViewPager);
        // The page Views themselves are the pager's keys, so isViewFromObject is an identity check
        // and destroyItem only detaches the View; the array keeps it for the next instantiateItem.
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(pages[position]);
                return pages[position];
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // Opens on page 1 without animation, so page 0 is reached only by swiping.
        viewPager.setCurrentItem(1, false);
        viewPager.addOnPageChangeListener(new NoOpListener() {
            @Override
            public void onPageSelected(int position) {
                // With a style present, page 0 waits for its entry listeners instead.
                if (position == 0 && noStyle) {
                    unlockAndOpenCamera();
                }
            }
        });
    }

    /** The entry page of the stored style, or null when no style is stored. */
    public View inflateStylePage(LayoutInflater inflater) {
        // Every style key defaults to the empty string, meaning not set. The checks run in this
        // fixed order and the first non-empty key wins: with both is_Pattern and is_Keypad set,
        // only the pattern page is built.
        String gridPhoto = PrefUtils.getString(this, "is_GridPhoto", "");
        String pattern = PrefUtils.getString(this, "is_Pattern", "");
        String keypad = PrefUtils.getString(this, "is_Keypad", "");
        String love = PrefUtils.getString(this, "is_Love", "");
        String photoPattern = PrefUtils.getString(this, "is_Photo_Pattern", "");
        String photoPasscode = PrefUtils.getString(this, "is_Photo_Passcode", "");
        if (gridPhoto.length() != 0) {
            View page = inflater.inflate(R.layout.fragment_gridphoto_lock, null);
            ratioLayout = (LinearLayout) page.findViewById(R.id.linPasscodeView);
            // A photo stored under set_code_ takes priority over the shape under set_code_shape.
            String photo = PrefUtils.getString(this, "set_code_", null);
            if (photo != null) {
                ratioLayout.setBackground(new BitmapDrawable(getResources(), DesignPhotoPatternPasswordActivity.decodeBase64Bitmap(photo)));
            } else {
                ratioLayout.setBackgroundResource(PrefUtils.getInt(this, "set_code_shape", R.drawable.shape_photo_grid_square));
            }
            // Global layout listeners are called on each layout pass of the view tree.
            ratioLayout.getViewTreeObserver().addOnGlobalLayoutListener(new AspectRatioListener(this));
            return codePage(page, ratioLayout, gridPhoto);
        } else if (pattern.length() != 0) {
            patternPassword = pattern;
            return patternPage(inflater.inflate(R.layout.activity_password_pattern, null), R.id.lock_9_view, R.id.txtPatternTitle, false);
        } else if (keypad.length() != 0) {
            View page = inflater.inflate(R.layout.fragment_keypad_lock, null);
            int keyShape = PrefUtils.getInt(this, "set_keypad_shape", R.drawable.shape_pattern_28_ori);
            for (Integer keyId : AssetCatalog.enterValueIds) {
                page.findViewById(keyId).setBackgroundResource(keyShape);
            }
            return codePage(page, page.findViewById(R.id.activity_keypad_login_pad_table_layout), keypad);
        } else if (love.length() != 0) {
            View page = inflater.inflate(R.layout.fragment_love_password, null);
            loadCodeImages(page, AssetCatalog.imgLoveCodeIds, "set_love_code_", "set_love_code_shape");
            shapeLayout = (RelativeLayout) page.findViewById(R.id.relLovePasscodeView);
            // keyCells takes the first count ids of enterValueIds: ten cells for the love page
            // here, nine for the photo passcode page.
            RelativeLayout[] keys = keyCells(page, 10);
            shapeLayout.getViewTreeObserver().addOnGlobalLayoutListener(new GridPositionListener(this,
                    keys[0], keys[1], keys[2], keys[3], keys[4], keys[5], keys[6], keys[7], keys[8], keys[9]));
            return codePage(page, shapeLayout, love);
        } else if (photoPattern.length() != 0) {
            photoPatternPassword = photoPattern;
            return patternPage(inflater.inflate(R.layout.activity_password_photo_pattern, null), R.id.lock_9_view_pp, R.id.txtPatternTitlePP, true);
        } else if (photoPasscode.length() != 0) {
            View page = inflater.inflate(R.layout.fragment_ppasscode, null);
            loadCodeImages(page, AssetCatalog.imgPPasscodeIds, "set_ppasscode_", "set_ppasscode_shape");
            gridLayout = (RelativeLayout) page.findViewById(R.id.relPPasscodeView);
            RelativeLayout[] keys = keyCells(page, 9);
            gridLayout.getViewTreeObserver().addOnGlobalLayoutListener(new GridSizeListener(this,
                    keys[0], keys[1], keys[2], keys[3], keys[4], keys[5], keys[6], keys[7], keys[8]));
            return codePage(page, gridLayout, photoPasscode);
        }
        return null;
    }

    /** A pattern page: its view checks the drawing and keeps the pager still while drawing. */
    public View patternPage(View page, int patternId, int messageId, boolean photo) {
        // The message view goes to the chosen check listener.
        TextView messageView = (TextView) page.findViewById(messageId);
        messageView.setText("Draw your pattern");
        Lock9View patternView = (Lock9View) page.findViewById(patternId);
        patternView.setCallBack(photo ? new PhotoPatternCheckListener(this, messageView) : new PatternCheckListener(this, messageView));
        patternView.setOnTouchListener(new ViewPagerTouchListener(this));
        return page;
    }

    /** A four-digit code page: its dots, the view that shakes on a wrong code, the code. */
    public View codePage(View page, View shakeView, String code) {
        // inflateStylePage builds at most one code page, so these fields hold a single style's
        // state.
        passcode = code;
        codeView = shakeView;
        pinDots = new ImageView[]{(ImageView) page.findViewById(R.id.pin_code_round1), (ImageView) page.findViewById(R.id.pin_code_round2),
                (ImageView) page.findViewById(R.id.pin_code_round3), (ImageView) page.findViewById(R.id.pin_code_round4)};
        return page;
    }

    public RelativeLayout[] keyCells(View page, int count) {
        RelativeLayout[] keys = new RelativeLayout[count];
        for (int i = 0; i < count; i++) {
            // keys[i] is the cell for enterValueIds[i], the same index onClickEnter turns into the
            // digit.
            keys[i] = (RelativeLayout) page.findViewById(AssetCatalog.enterValueIds[i]);
        }
        return keys;
    }

    /** Each cell shows its stored photo, or the stored shape when it has none. */
    public void loadCodeImages(View page, Integer[] imageIds, String photoKey, String shapeKey) {
        for (int i = 0; i < imageIds.length; i++) {
            ImageView image = (ImageView) page.findViewById(imageIds[i]);
            // Photos are read per cell index: with photoKey "set_love_code_", cell 2 reads
            // "set_love_code_2"; a missing one falls back to the shape under shapeKey, or
            // photo_shape_1.
            String photo = PrefUtils.getString(this, photoKey + i, null);
            if (photo != null) {
                image.setImageBitmap(DesignPhotoPatternPasswordActivity.decodeBase64Bitmap(photo));
            } else {
                image.setImageResource(PrefUtils.getInt(this, shapeKey, R.drawable.photo_shape_1));
            }
        }
    }

    /** Called by the digit keys of the four-digit style pages. */
    public void onClickEnter(View view) {
        // Erase clears every typed digit, not only the last.
        if (view.getId() == R.id.enter_value_erase) {
            clearCode();
            return;
        }
        if (enteredCode.length() < 4) {
            // The digit is the key's index in enterValueIds: with "12" typed, the key at index 3
            // gives "123" and fills pinDots[2].
            enteredCode += Arrays.asList(AssetCatalog.enterValueIds).indexOf(view.getId());
            pinDots[enteredCode.length() - 1].setBackgroundResource(R.drawable.pin_code_round_full);
        }
        if (enteredCode.length() == 4) {
            // The whole string is compared once four digits are in; a miss shakes the style's
            // codeView and starts over.
            if (enteredCode.equals(passcode)) {
                unlockAndOpenCamera();
            } else {
                codeView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.shake));
                clearCode();
            }
        }
    }

    public void clearCode() {
        enteredCode = "";
        for (ImageView dot : pinDots) {
            dot.setBackgroundResource(R.drawable.pin_code_round_empty);
        }
    }

    public void unlockAndOpenCamera() {
        // The camera intent is started after finish is requested, so capture opens as the lock
        // screen closes.
        unlock(this);
        if (openCamera == 1) {
            startActivity(new Intent(MediaStore.ACTION_IMAGE_CAPTURE));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // One tick runs at once, updating the clock and scheduling the next, so the time is
        // current as the screen shows.
        clockTick.run();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Removing the pending tick stops the updates while paused; onResume starts them again.
        clockHandler.removeCallbacks(clockTick);
    }

    /** Back does not get past the lock. */
    @Override
    public void onBackPressed() {
    }
}
