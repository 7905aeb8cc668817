package app.ads.shared.helper;

import android.app.Activity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.quavofen.monstaxlockscreen.R;

import app.lockscreen.assets.AdLoadCallback;

/**
 * Back on a setup screen while ads run: an interstitial ad is loaded and shown, and the screen
 * closes once it is dismissed or fails (AdLoadCallback, ActivityAdCallback).
 */
public class AdHost {

    /**
     * Set before each load so the load callback, which is built without arguments, can reach the
     * screen. A newer call replaces the older screen.
     */
    public static Activity activity;
    public static InterstitialAd interstitialAd;

    public static void handleBackPressed(Activity activity) {
        AdHost.activity = activity;
        InterstitialAd.load(activity, activity.getString(R.string.INTERSTITIAL_AD_PUB_ID), new AdRequest.Builder().build(), new AdLoadCallback());
    }
}
