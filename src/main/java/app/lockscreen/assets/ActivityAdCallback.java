package app.lockscreen.assets;

import android.util.Log;

import c.c.b.a.a.l;

import app.ads.shared.helper.AdHost;

import com.quavofen.monstaxlockscreen.R;

public class ActivityAdCallback extends l {
    @Override
    public void a() {
        // Both a() and b() finish the host activity with the same slide animation, so the screen
        // closes whether or not showing succeeded.
        AdHost.activity.finish();
        AdHost.activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }

    @Override
    public void b(c.c.b.a.a.a_2 adError) {
        AdHost.activity.finish();
        AdHost.activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }

    @Override
    public void c() {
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
