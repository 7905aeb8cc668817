package app.lockscreen.assets;

import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

import app.ads.shared.helper.AdHost;

import com.quavofen.monstaxlockscreen.R;

public class ActivityAdCallback extends FullScreenContentCallback {
    @Override
    public void onAdDismissedFullScreenContent() {
        // This and onAdFailedToShowFullScreenContent both finish the host activity with the same
        // slide animation, so the screen closes whether or not showing succeeded.
        AdHost.activity.finish();
        AdHost.activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        AdHost.activity.finish();
        AdHost.activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }

    @Override
    public void onAdShowedFullScreenContent() {
        // Drop the reference to the ad that was just shown.
        AdHost.interstitialAd = null;
        Log.d("AD_TAG", "The ad was shown.");
    }

    /**
     * The argument is ignored; nothing is stored.
     */
    public ActivityAdCallback(AdLoadCallback loadCallback) {
    }
}
