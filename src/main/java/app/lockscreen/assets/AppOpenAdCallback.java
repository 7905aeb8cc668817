/*
 * Tracks an app-open ad's display through AppOpenManager. The static isShowingAd flag is set when
 * the ad appears. On dismissal the flag is cleared, the used ad is dropped and a new one is
 * fetched.
 */
package app.lockscreen.assets;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

import com.quavofen.monstaxlockscreen.util.AppOpenManager;

public class AppOpenAdCallback extends FullScreenContentCallback {
    public final AppOpenManager appOpenManager;

    public AppOpenAdCallback(AppOpenManager appOpenManager) {
        this.appOpenManager = appOpenManager;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        appOpenManager.appOpenAd = null;
        AppOpenManager.isShowingAd = false;
        appOpenManager.fetchAd();
    }

    @Override
    public void onAdShowedFullScreenContent() {
        AppOpenManager.isShowingAd = true;
    }

    /**
     * A failed show leaves isShowingAd and appOpenAd unchanged.
     */
    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }
}
