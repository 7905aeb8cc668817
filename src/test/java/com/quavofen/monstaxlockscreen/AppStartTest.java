/*
 * Calls TestSupport.startCatalog(), builds SettingActivity through setup() and waits until
 * exitData is filled. It then collects the visible texts from the decor view, prints them, saves a
 * screenshot and checks each expected row label, the colour preview's visibility and the first
 * exit line.
 */
package com.quavofen.monstaxlockscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.quavofen.monstaxlockscreen.activity.SettingActivity;
import com.quavofen.monstaxlockscreen.util.AppController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * The app's start as Android does it: the Application, then the launcher activity. Prints the
 * texts the home screen shows and writes target/home.png.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherOpensWithItsRows() throws Exception {
        TestSupport.startCatalog();
        // Checks that the app's own Application class was created, so AppController.onCreate has
        // run before the activity.
        assertTrue(RuntimeEnvironment.getApplication() instanceof AppController);

        SettingActivity home = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // exitData arrives asynchronously, so the looper is idled until it is set before reading
        // it.
        TestSupport.idleUntil(() -> home.exitData != null);

        View screen = home.getWindow().getDecorView();
        List<String> texts = TestSupport.shownTexts(screen);
        System.out.println("Home screen shows: " + texts);
        TestSupport.screenshot(screen, "target/home.png");

        for (String row : new String[]{"Current Status : OFF", "Wallpaper", "Lock style photo", "Password style", "Display name",
                "Slide to unlock", "Clock colour", "Privacy policy"}) {
            assertTrue(row, texts.contains(row));
        }
        assertEquals(View.VISIBLE, home.colorPreview.getVisibility());
        assertTrue(home.exitData.getJSONObject(0).getString("data_exit").startsWith("Thank you"));
    }
}
