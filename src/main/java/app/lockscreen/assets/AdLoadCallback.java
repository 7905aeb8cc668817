/*
 * Loads an interstitial ad for the activity held in AdHost. On success it stores the ad, shows it
 * at once and attaches the callback that closes the activity. On failure it clears the stored ad
 * and closes the activity with the same slide animation.
 */
package app.lockscreen.assets;

import android.util.Log;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import app.ads.shared.helper.AdHost;

import com.quavofen.monstaxlockscreen.R;

public class AdLoadCallback extends InterstitialAdLoadCallback {

    public AdLoadCallback() {

    }

    @Override
    public void onAdLoaded(InterstitialAd ad) {
        AdHost.interstitialAd = ad;
        AdHost.interstitialAd.show(AdHost.activity);
        AdHost.interstitialAd.setFullScreenContentCallback(new ActivityAdCallback(this));
        Log.i("AD_TAG", "onAdLoaded");
    }

    @Override
    public void onAdFailedToLoad(LoadAdError adError) {
        Log.i("AD_TAG", adError.getMessage());
        AdHost.interstitialAd = null;
        AdHost.activity.finish();
        AdHost.activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }
}
