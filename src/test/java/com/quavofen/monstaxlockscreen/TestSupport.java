package com.quavofen.monstaxlockscreen;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.net.Uri;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quavofen.monstaxlockscreen.activity.CropImage;
import com.quavofen.monstaxlockscreen.util.Lock9View;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.net.ssl.HttpsURLConnection;

import app.lockscreen.assets.AssetCatalog;
import catalog.CatalogServer;

/** Helpers shared by the tests: the catalogue stand-in, waiting on the main looper, the screen. */
public final class TestSupport {

    private static CatalogServer catalogServer;

    private TestSupport() {
    }

    /** Starts the catalogue stand-in once, points the JVM's HTTPS proxy at it and trusts its certificate. */
    public static synchronized void startCatalog() throws Exception {
        if (catalogServer == null) {
            // Port 0 lets the system choose a free port, which getPort reports.
            catalogServer = CatalogServer.start(Paths.get("stubs/catalog/lockscreens.json"), 0);
            // This sets the default for every HttpsURLConnection in the JVM, not just these tests.
            HttpsURLConnection.setDefaultSSLSocketFactory(catalogServer.clientContext().getSocketFactory());
        }
        // The proxy properties are set on every call, not only when the server is first started.
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(catalogServer.getPort()));
    }

    /** Runs the main looper until the condition holds (real threads may answer), at most 10 s. */
    public static void idleUntil(BooleanSupplier condition) {
        // After 10 s the wait returns quietly, so the caller's next assertion reports the failure.
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean() || System.currentTimeMillis() > end) {
                return;
            }
            try {
                // The sleep gives background threads time to post their work before the next idle.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts of the shown TextViews under the view, in layout order. */
    public static List<String> shownTexts(View view) {
        List<String> texts = new ArrayList<>();
        // A hidden view drops its whole subtree. Empty TextViews are left out.
        if (!view.isShown()) {
            return texts;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(shownTexts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /** Writes a PNG of the given size and colour. */
    public static File writePng(File file, int width, int height, int color) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Answers the image picker the activity opened with the file, then runs the crop screen it opens next. */
    public static void pickImage(Activity activity, File image) {
        ShadowActivity screen = shadowOf(activity);
        Intent pick = screen.getNextStartedActivityForResult().intent;
        screen.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        Intent crop = screen.getNextStartedActivityForResult().intent;
        // Only create() runs. The result read next is whatever CropImage set by then.
        Activity cropper = Robolectric.buildActivity(CropImage.class, crop).create().get();
        screen.receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
    }

    /** Builds the activity that the given one started last, checking its class. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Taps the digit keys of a four-digit screen; their layouts call its onClickEnter. */
    public static void enterCode(Activity screen, String code) {
        for (char digit : code.toCharArray()) {
            // digit - '0' maps '0'..'9' to indexes 0..9. Any other character falls outside the
            // array.
            screen.findViewById(AssetCatalog.enterValueIds[digit - '0']).performClick();
        }
        idle();
    }

    /** Draws the dots (1 to 9) on the pattern view with the finger. */
    public static void drawPattern(Lock9View view, int... dots) {
        long time = SystemClock.uptimeMillis();
        // Dots are numbered from 1, while centerX and centerY take 0-based indexes.
        int first = dots[0] - 1, last = dots[dots.length - 1] - 1;
        // DOWN on the first dot, a MOVE over every dot including the first, then UP on the last.
        // All events share one timestamp.
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, view.centerX(first), view.centerY(first), 0));
        for (int dot : dots) {
            view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_MOVE, view.centerX(dot - 1), view.centerY(dot - 1), 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, view.centerX(last), view.centerY(last), 0));
        idle();
    }

    /** The stored image shows the colour inside the mask and is transparent wherever the mask is. */
    public static void assertMasked(Bitmap image, Bitmap mask, int color) {
        assertEquals(mask.getWidth(), image.getWidth());
        for (int x = 0; x < mask.getWidth(); x++) {
            for (int y = 0; y < mask.getHeight(); y++) {
                // Only pixels transparent in the mask are checked. Opaque mask pixels may hold any
                // colour.
                if (Color.alpha(mask.getPixel(x, y)) == 0) {
                    assertEquals(0, Color.alpha(image.getPixel(x, y)));
                }
            }
        }
        // The centre must be exactly the colour, e.g. (60, 60) for a 120×120 mask.
        assertEquals(color, image.getPixel(mask.getWidth() / 2, mask.getHeight() / 2));
    }

    public static Bitmap draw(View view) {
        // The view must already be laid out, because createBitmap throws IllegalArgumentException
        // for a zero width or height.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    public static void screenshot(View view, String path) throws IOException {
        try (FileOutputStream out = new FileOutputStream(path)) {
            draw(view).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
