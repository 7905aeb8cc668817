// Stand-in for the ad SDK's interstitial ad. The ad service is not rebuilt here: a load reaches
// no network and delivers an empty ad on the main looper, or a load error when the device has no
// connection; showing it reports shown, then dismissed, on the main looper.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdLoadCallback;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

public class InterstitialAd {

    private FullScreenContentCallback callback;

    public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback loadCallback) {
        deliver(context, new InterstitialAd(), loadCallback);
    }

    protected static <AdT> void deliver(Context context, final AdT ad, final AdLoadCallback<AdT> loadCallback) {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        final NetworkInfo network = connectivity.getActiveNetworkInfo();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Here the outcome depends only on connectivity; the ad unit id and request are
                // ignored.
                if (network != null && network.isConnected()) {
                    loadCallback.onAdLoaded(ad);
                } else {
                    loadCallback.onAdFailedToLoad(new LoadAdError("No network connection"));
                }
            }
        });
    }

    /** Sets the callback that hears of showing and dismissal. */
    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    /** Shows the ad over the activity. */
    public void show(final Activity activity) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback == null) {
                    return;
                }
                if (activity.isFinishing() || activity.isDestroyed()) {
                    callback.onAdFailedToShowFullScreenContent(new AdError("The activity is gone"));
                    return;
                }
                // Dismissal follows at once here; the SDK reports it only when the user closes the
                // ad.
                callback.onAdShowedFullScreenContent();
                callback.onAdDismissedFullScreenContent();
            }
        });
    }
}
