/*
 * Robolectric tests of the ad flow, checked through the AD_TAG log and AdHost's static fields. A
 * helper presses back on a setup screen and checks it stays open until the looper is idled and the
 * interstitial was shown; other tests cover a failed load with no network, the app-open ad shown
 * on start and then replaced, and the home banner's size.
 */
package com.quavofen.monstaxlockscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;

import com.quavofen.monstaxlockscreen.activity.PasswordKeypadActivity;
import com.quavofen.monstaxlockscreen.activity.PasswordPatternActivity;
import com.quavofen.monstaxlockscreen.activity.SettingActivity;
import com.quavofen.monstaxlockscreen.util.AppController;
import com.quavofen.monstaxlockscreen.util.AppOpenManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.stream.Collectors;

import app.ads.shared.helper.AdHost;

/** While AssetCatalog.isExpired(), ads run through the ad SDK stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    /**
     * Collects just the message text of the log lines written under AD_TAG so far.
     */
    private static List<String> adLog() {
        return ShadowLog.getLogsForTag("AD_TAG").stream().map(log -> log.msg).collect(Collectors.toList());
    }

    private static void assertBackShowsAnAdThenCloses(Activity screen) {
        screen.onBackPressed();
        // Right after back, the ad host holds this screen and it is not yet finishing: closing
        // waits for the ad.
        assertSame(screen, AdHost.activity);
        assertFalse(screen.isFinishing());
        // Idling runs the posted load and show, after which the screen finishes.
        TestSupport.idle();
        assertTrue(adLog().contains("The ad was shown."));
        assertNull(AdHost.interstitialAd);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void backOnASetupScreenShowsAnInterstitialThenCloses() {
        assertBackShowsAnAdThenCloses(Robolectric.buildActivity(PasswordKeypadActivity.class).setup().get());
        assertBackShowsAnAdThenCloses(Robolectric.buildActivity(PasswordPatternActivity.class).setup().get());
    }

    @Test
    public void aFailedLoadStillCloses() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the load fails with the no-network message, and back must still
        // finish the screen without showing anything.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        PasswordKeypadActivity keypad = Robolectric.buildActivity(PasswordKeypadActivity.class).setup().get();
        keypad.onBackPressed();
        TestSupport.idle();
        assertTrue(adLog().contains("No network connection"));
        assertFalse(adLog().contains("The ad was shown."));
        assertTrue(keypad.isFinishing());
    }

    @Test
    public void appOpenAdIsShownWhenTheAppStartsAndFetchedAgain() {
        AppOpenManager manager = ((AppController) RuntimeEnvironment.getApplication()).appOpenManager;
        ActivityController<SettingActivity> home = Robolectric.buildActivity(SettingActivity.class).create();
        TestSupport.idle();
        // Idling lets the load started in the manager's constructor deliver its ad.
        Object first = manager.appOpenAd;
        assertNotNull(first);

        // start() makes this the first started activity, so the held ad is shown; a different
        // non-null ad after idling shows a new one was loaded once the first was used.
        home.start();
        TestSupport.idle();
        assertNotNull(manager.appOpenAd);
        assertNotSame(first, manager.appOpenAd);
        assertFalse(AppOpenManager.isShowingAd);
    }

    @Test
    public void homeScreenBannerIsLoaded() {
        SettingActivity home = Robolectric.buildActivity(SettingActivity.class).setup().get();
        TestSupport.idle();
        // The banner spans the window width and is 50 px tall.
        assertEquals(home.getWindow().getDecorView().getWidth(), home.adView.getWidth());
        assertEquals(50, home.adView.getHeight());
    }
}
