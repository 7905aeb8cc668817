/*
 * Robolectric tests that walk from the settings screen through wallpaper and photo selection. Each
 * test starts from the SettingActivity built in startApp and clicks one of its layouts. It then
 * builds the launched activity from the recorded intent, so the flow runs one screen at a time.
 * Results are checked by decoding the Base64 bitmaps that PrefUtils stored and by reading the next
 * screen's views.
 */
package com.quavofen.monstaxlockscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;

import com.quavofen.monstaxlockscreen.activity.DesignPhotoPatternPasswordActivity;
import com.quavofen.monstaxlockscreen.activity.LockStylePreviewActivity;
import com.quavofen.monstaxlockscreen.activity.SelectAppWallpaperActivity;
import com.quavofen.monstaxlockscreen.activity.SetPhotoActivity;
import com.quavofen.monstaxlockscreen.activity.SettingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;

import app.lockscreen.assets.PrefUtils;

@RunWith(RobolectricTestRunner.class)
public class WallpaperAndPhotoTest {

    private SettingActivity home;

    @Before
    public void startApp() {
        // Set before the activity is built, so the home screen starts with overlay drawing already
        // allowed.
        ShadowSettings.setCanDrawOverlays(true);
        home = Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    @Test
    public void thirdWallpaperIsStoredAndPreviewedWithTheClock() {
        // Stored before the preview opens so the test can see the preview read it; yellow is
        // expected on both the time and the date text below.
        PrefUtils.putInt(home, "set_color", Color.YELLOW);
        home.wallpaperLayout.performClick();
        SelectAppWallpaperActivity grid = Robolectric.buildActivity(SelectAppWallpaperActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        // Position 2 with id 2 is the third grid item, which matches drawable wb_3 checked below.
        grid.wallpaperGrid.performItemClick(null, 2, 2);
        // Peek rather than get, so the launch stays queued for getNextStartedActivity further
        // down.
        TestSupport.idleUntil(() -> shadowOf(grid).peekNextStartedActivity() != null);

        Bitmap wb3 = BitmapFactory.decodeResource(grid.getResources(), R.drawable.wb_3);
        String app = PrefUtils.getString(grid, "set_bit_wallpaper_app", null);
        assertTrue(DesignPhotoPatternPasswordActivity.decodeBase64Bitmap(app).sameAs(wb3));
        // The same encoded string is expected under both keys, so a single grid choice sets both
        // wallpapers.
        assertEquals(app, PrefUtils.getString(grid, "set_bit_wallpaper_all", null));

        Intent previewIntent = shadowOf(grid).getNextStartedActivity();
        assertEquals(LockStylePreviewActivity.class.getName(), previewIntent.getComponent().getClassName());
        assertTrue(previewIntent.hasExtra("position"));
        LockStylePreviewActivity preview = Robolectric.buildActivity(LockStylePreviewActivity.class, previewIntent).setup().get();
        Bitmap background = ((BitmapDrawable) preview.findViewById(R.id.relPreviewBg).getBackground()).getBitmap();
        assertTrue(background.sameAs(wb3));
        assertEquals(Color.YELLOW, preview.timeText.getCurrentTextColor());
        assertEquals(Color.YELLOW, preview.dateText.getCurrentTextColor());
        // The expected form is full weekday, full month name and an unpadded day, taken from the
        // current clock.
        assertEquals(new SimpleDateFormat("EEEE, MMMM d").format(Calendar.getInstance().getTime()), preview.dateText.getText().toString());

        // the clock stays current while the preview is shown
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
        // After two simulated minutes the text must match the clock as it is now, which only holds
        // if the preview keeps rescheduling its update; hh is the 12-hour form.
        assertEquals(new SimpleDateFormat("hh:mm").format(Calendar.getInstance().getTime()), preview.timeText.getText().toString());
    }

    /**
     * Clicks the lock style layout, checks that it launched SetPhotoActivity and returns that
     * activity built from the intent.
     */
    private SetPhotoActivity openPhotoScreen() {
        home.lockStyleLayout.performClick();
        Intent photoIntent = shadowOf(home).getNextStartedActivity();
        assertEquals(SetPhotoActivity.class.getName(), photoIntent.getComponent().getClassName());
        return Robolectric.buildActivity(SetPhotoActivity.class, photoIntent).setup().get();
    }

    @Test
    public void pickedPhotoIsCroppedToFiveByNineAndStored() throws Exception {
        SetPhotoActivity photo = openPhotoScreen();
        // asked for the permission first; refused, no picker opens
        photo.addPhotoLayout.performClick();
        assertEquals(Manifest.permission.READ_MEDIA_IMAGES, shadowOf(photo).getLastRequestedPermission().requestedPermissions[0]);
        // Feeds a refusal back with request code 200, as if the user had denied access.
        photo.onRequestPermissionsResult(200, new String[]{Manifest.permission.READ_MEDIA_IMAGES}, new int[]{PackageManager.PERMISSION_DENIED});
        // The first started intent is the system permission request from the click; the null after
        // it shows that no picker followed the refusal.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(photo).getNextStartedActivity().getAction());
        assertNull(shadowOf(photo).getNextStartedActivity());

        // Granted at application level, so the next click goes straight to the picker.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        photo.addPhotoLayout.performClick();
        TestSupport.pickImage(photo, TestSupport.writePng(new File(photo.getCacheDir(), "picked.png"), 300, 300, Color.BLUE));

        Bitmap stored = DesignPhotoPatternPasswordActivity.decodeBase64Bitmap(PrefUtils.getString(photo, "photo_tri_1", null));
        // A 300 by 300 source cut to 5:9 keeps the full height of 300, and its width is 300 * 5 /
        // 9 = 166 by integer division.
        assertEquals(300 * 5 / 9, stored.getWidth());
        assertEquals(300, stored.getHeight());
        // The point (80, 150) lies inside the 166 by 300 crop, and it must be blue because the
        // whole source is blue.
        assertEquals(Color.BLUE, stored.getPixel(80, 150));
        assertTrue(((BitmapDrawable) photo.photoImage.getDrawable()).getBitmap().sameAs(stored));
    }

    @Test
    public void unreadableImageIsCancelledAndNothingStored() throws Exception {
        // Granted before the screen opens, so the click below skips the permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        SetPhotoActivity photo = openPhotoScreen();
        File notAnImage = new File(photo.getCacheDir(), "notes.txt");
        try (FileOutputStream out = new FileOutputStream(notAnImage)) {
            out.write("not an image".getBytes());
        }
        photo.addPhotoLayout.performClick();
        TestSupport.pickImage(photo, notAnImage);

        // Text bytes do not decode as an image, so nothing may be stored under photo_tri_1, while
        // tempPhotoFile is still expected to be set after the attempt.
        assertNull(PrefUtils.getString(photo, "photo_tri_1", null));
        assertNotNull(photo.tempPhotoFile);
    }
}
