package com.quavofen.monstaxlockscreen;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import catalog.CatalogServer;

/** Helpers shared by the tests: the catalogue stand-in, waiting on the main looper, the screen. */
public final class TestSupport {

    private static HttpServer catalogServer;

    private TestSupport() {
    }

    /** Starts the catalogue stand-in once and points the JVM's HTTP proxy at it. */
    public static synchronized void startCatalog() throws IOException {
        if (catalogServer == null) {
            catalogServer = CatalogServer.start(Paths.get("stubs/catalog/lockscreens.json"), 0);
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(catalogServer.getAddress().getPort()));
    }

    /** Runs the main looper until the condition holds (real threads may answer), at most 10 s. */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean() || System.currentTimeMillis() > end) {
                return;
            }
            Thread.sleep(20);
        }
    }

    /** The texts of the shown TextViews under the view, in layout order. */
    public static List<String> shownTexts(View view) {
        List<String> texts = new ArrayList<>();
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

    public static Bitmap draw(View view) {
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
