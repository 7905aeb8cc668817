/*
 * Robolectric tests of the lock screen as the stored preferences shape it. Before each
 * LockScreenActivity is built, a test writes keys through PrefUtils: a style key holding the code,
 * images encoded as Base64, a name, a colour. It then taps digit keys or draws on Lock9View
 * through TestSupport, and takes isFinishing as the sign that the screen unlocked. Preferences
 * keep their values within a test, so a test that builds a second activity first blanks the style
 * key it used. The first test runs the service by hand and checks that screen-off broadcasts start
 * the lock only while lock_status is not "OFF".
 */
package com.quavofen.monstaxlockscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavofen.monstaxlockscreen.activity.DesignPhotoPatternPasswordActivity;
import com.quavofen.monstaxlockscreen.activity.LockScreenActivity;
import com.quavofen.monstaxlockscreen.activity.SettingActivity;
import com.quavofen.monstaxlockscreen.adapter.CustomViewPager;
import com.quavofen.monstaxlockscreen.service.LockScreenService;
import com.quavofen.monstaxlockscreen.util.Lock9View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import app.lockscreen.assets.PrefUtils;

@RunWith(RobolectricTestRunner.class)
public class LockScreenTest {

    /**
     * PrefUtils writes made through this application are read by every activity built later in the
     * same test.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * A solid-colour bitmap, so a single pixel or a sameAs comparison can show which stored image
     * a view displays.
     */
    private static Bitmap filled(int width, int height, int color) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    /**
     * setup() runs create, start and resume, so the activity reads the preferences now; a
     * preference change made later needs a fresh call.
     */
    private LockScreenActivity lock() {
        return Robolectric.buildActivity(LockScreenActivity.class).setup().get();
    }

    /**
     * Robolectric does not run the service the switch starts, so the started intent is taken from
     * the shadow and the service is created and started with it by hand.
     */
    @Test
    public void screenOffShowsTheLockOnlyWhileItIsOn() {
        ShadowSettings.setCanDrawOverlays(true);
        SettingActivity home = Robolectric.buildActivity(SettingActivity.class).setup().get();
        home.lockSwitch.setChecked(true);
        Robolectric.buildService(LockScreenService.class, shadowOf(home).getNextStartedService()).create().startCommand(0, 1);

        // The broadcast is delivered only once the main looper idles; the lock is started outside
        // an activity, which is why the test expects FLAG_ACTIVITY_NEW_TASK.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        TestSupport.idle();
        Intent shown = shadowOf(app).getNextStartedActivity();
        assertEquals(LockScreenActivity.class.getName(), shown.getComponent().getClassName());
        assertTrue((shown.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // The receiver reads lock_status when each broadcast arrives, so turning it off without
        // touching the service is enough to stop the next start.
        PrefUtils.putString(app, "lock_status", "OFF");
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        TestSupport.idle();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void mainPageShowsWallpaperPhotoClockBatteryAndName() {
        Bitmap wallpaper = filled(90, 160, Color.DKGRAY);
        PrefUtils.putString(app, "set_bit_wallpaper_all", DesignPhotoPatternPasswordActivity.encodeBitmapToBase64(wallpaper));
        PrefUtils.putString(app, "photo_tri_1", DesignPhotoPatternPasswordActivity.encodeBitmapToBase64(filled(50, 90, Color.MAGENTA)));
        PrefUtils.putString(app, "display_name", "Anna");
        PrefUtils.putInt(app, "set_color", Color.GREEN);
        // Because the broadcast is sticky, registering for ACTION_BATTERY_CHANGED returns it at
        // once, and a level of 42 on a scale of 100 is expected to show as "42".
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 42).putExtra("scale", 100));

        LockScreenActivity lock = lock();
        // Page 1 is the main page; page 0 is where unlocking happens.
        assertEquals(1, lock.viewPager.getCurrentItem());
        // Expected texts use the current time in 12-hour "hh:mm" and "EEEE, MMMM d" form.
        assertEquals(new SimpleDateFormat("hh:mm").format(Calendar.getInstance().getTime()), lock.timeText.getText().toString());
        assertEquals(new SimpleDateFormat("EEEE, MMMM d").format(Calendar.getInstance().getTime()), lock.dateText.getText().toString());
        assertEquals(Color.GREEN, lock.timeText.getCurrentTextColor());
        assertEquals("42", lock.batteryText.getText().toString());
        assertEquals("Anna", ((TextView) lock.findViewById(R.id.txtLockName)).getText().toString());
        // Pixel (25, 45) is the centre of the 50 by 90 photo.
        assertEquals(Color.MAGENTA, ((BitmapDrawable) ((ImageView) lock.findViewById(R.id.imgLockPhoto)).getDrawable()).getBitmap().getPixel(25, 45));
        assertTrue(((BitmapDrawable) lock.findViewById(R.id.relLockBg).getBackground()).getBitmap().sameAs(wallpaper));
    }

    /**
     * With no style key stored, back does nothing, and moving to page 0 alone finishes the
     * activity.
     */
    @Test
    public void withNoStyleReachingTheFirstPageUnlocks() {
        LockScreenActivity lock = lock();
        lock.onBackPressed();
        assertFalse(lock.isFinishing());
        lock.viewPager.setCurrentItem(0);
        TestSupport.idle();
        assertTrue(lock.isFinishing());
    }

    @Test
    public void eachCodeStyleUnlocksWithItsCodeOnly() {
        // Each row pairs a style key with the code stored under it; "0001" matches none of them.
        String[][] styles = {{"is_Keypad", "1234"}, {"is_Love", "3690"}, {"is_GridPhoto", "2580"}, {"is_Photo_Passcode", "0808"}};
        for (String[] style : styles) {
            // Clearing the default preferences file stops the previous row's style key from still
            // being set.
            app.getSharedPreferences(app.getPackageName() + "_preferences", 0).edit().clear().commit();
            PrefUtils.putString(app, style[0], style[1]);
            LockScreenActivity lock = lock();
            lock.viewPager.setCurrentItem(0);
            // Four wrong digits must not unlock and must empty enteredCode, so the next four
            // digits are checked on their own.
            TestSupport.enterCode(lock, "0001");
            assertFalse(style[0], lock.isFinishing());
            assertEquals(style[0], "", lock.enteredCode);
            TestSupport.enterCode(lock, style[1]);
            assertTrue(style[0], lock.isFinishing());
        }
    }

    /**
     * Cell 2 has a stored photo and cell 3 has none, so cell 3 shows the chosen shape resource.
     */
    @Test
    public void codeStylesShowTheDesignedImages() {
        PrefUtils.putString(app, "is_Love", "3690");
        PrefUtils.putString(app, "set_love_code_2", DesignPhotoPatternPasswordActivity.encodeBitmapToBase64(filled(120, 120, Color.RED)));
        PrefUtils.putInt(app, "set_love_code_shape", R.drawable.photo_shape_5);
        LockScreenActivity lock = lock();
        Bitmap shape = BitmapFactory.decodeResource(lock.getResources(), R.drawable.photo_shape_5);
        assertEquals(Color.RED, ((BitmapDrawable) ((ImageView) lock.findViewById(R.id.imgLoveCode_2)).getDrawable()).getBitmap().getPixel(60, 60));
        assertTrue(((BitmapDrawable) ((ImageView) lock.findViewById(R.id.imgLoveCode_3)).getDrawable()).getBitmap().sameAs(shape));
        // GridPositionListener sizes the heart's cells from its width
        assertEquals(lock.shapeLayout.getWidth() * 2 / 11, lock.findViewById(R.id.enter_value_0).getWidth());

        // Blanking is_Love turns that style off, so the next activity uses the keypad; key 7's
        // background shows the keypad shape.
        PrefUtils.putString(app, "is_Love", "");
        PrefUtils.putString(app, "is_Keypad", "1234");
        PrefUtils.putInt(app, "set_keypad_shape", R.drawable.shape_pattern_33_ori);
        lock = lock();
        assertTrue(((BitmapDrawable) lock.findViewById(R.id.enter_value_7).getBackground()).getBitmap()
                .sameAs(BitmapFactory.decodeResource(lock.getResources(), R.drawable.shape_pattern_33_ori)));
    }

    /**
     * Dots are numbered 1 to 9, so "1235" is drawn as dots 1, 2, 3, 5. A press on one dot disables
     * paging while the finger is down, and releasing after that single dot counts as a wrong
     * pattern.
     */
    @Test
    public void patternsUnlockWithTheStoredDrawingOnly() {
        PrefUtils.putString(app, "is_Pattern", "1235");
        LockScreenActivity lock = lock();
        Lock9View pattern = lock.findViewById(R.id.lock_9_view);
        pattern.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, pattern.centerX(0), pattern.centerY(0), 0));
        assertFalse(CustomViewPager.pagingEnabled);
        pattern.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, pattern.centerX(0), pattern.centerY(0), 0));
        assertTrue(CustomViewPager.pagingEnabled);
        assertEquals("Wrong pattern", ((TextView) lock.findViewById(R.id.txtPatternTitle)).getText().toString());
        assertFalse(lock.isFinishing());
        TestSupport.drawPattern(pattern, 1, 2, 3, 5);
        assertTrue(lock.isFinishing());

        PrefUtils.putString(app, "is_Pattern", "");
        // Order matters: "74" must be drawn 7 then 4, and 4 then 7 is rejected.
        PrefUtils.putString(app, "is_Photo_Pattern", "74");
        Bitmap normal = filled(120, 120, Color.BLUE);
        PrefUtils.putString(app, "set_pp_normal_shaped", DesignPhotoPatternPasswordActivity.encodeBitmapToBase64(normal));
        lock = lock();
        Lock9View photoPattern = lock.findViewById(R.id.lock_9_view_pp);
        assertTrue(photoPattern.normalDot.sameAs(normal));
        TestSupport.drawPattern(photoPattern, 4, 7);
        assertEquals("Wrong pattern", ((TextView) lock.findViewById(R.id.txtPatternTitlePP)).getText().toString());
        TestSupport.drawPattern(photoPattern, 7, 4);
        assertTrue(lock.isFinishing());
    }

    /**
     * Without FEATURE_CAMERA the button only toasts and the main page stays. With it, the button
     * moves to the code page, and the capture intent is started only after the right code finishes
     * the activity.
     */
    @Test
    public void cameraButtonTurnsToTheEntryAndOpensTheCameraAfterUnlock() {
        LockScreenActivity lock = lock();
        lock.findViewById(R.id.imgLockCamera).performClick();
        assertEquals("Sorry You Don't Have Camera", ShadowToast.getTextOfLatestToast());
        assertEquals(1, lock.viewPager.getCurrentItem());

        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        PrefUtils.putString(app, "is_Keypad", "1234");
        lock = lock();
        lock.findViewById(R.id.imgLockCamera).performClick();
        assertEquals(0, lock.viewPager.getCurrentItem());
        TestSupport.enterCode(lock, "1234");
        assertTrue(lock.isFinishing());
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(lock).getNextStartedActivity().getAction());
    }
}
