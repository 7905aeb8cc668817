// Stand-in for the ad SDK's app-open ad (the ad service is not rebuilt here): a full-screen ad
// like the interstitial, loaded on its own.
package com.google.android.gms.ads.appopen;

import android.content.Context;

import com.google.android.gms.ads.AdLoadCallback;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;

/**
 * Extends InterstitialAd here; in the SDK the two are separate classes.
 */
public class AppOpenAd extends InterstitialAd {

    public abstract static class AppOpenAdLoadCallback extends AdLoadCallback<AppOpenAd> {
    }

    public static void load(Context context, String adUnitId, AdRequest request, AppOpenAdLoadCallback loadCallback) {
        deliver(context, new AppOpenAd(), loadCallback);
    }
}
