package app.lockscreen.assets;

import android.util.Log;

import c.c.b.a.a.m;

import app.ads.shared.helper.AdHost;

import com.quavofen.monstaxlockscreen.R;

public class AdLoadCallback extends c.c.b.a.a.z.b_2 {

    public AdLoadCallback() {

    }

    @Override
    public void b(Object ad) {
        // The cast assumes the loaded object is of type a_2; any other type throws
        // ClassCastException.
        AdHost.interstitialAd = (c.c.b.a.a.z.a_2) ad;
        AdHost.interstitialAd.d(AdHost.activity);
        // The callback is attached as soon as the ad loads, so finishing the activity depends on
        // it.
        AdHost.interstitialAd.b(new ActivityAdCallback(this));
        Log.i("AD_TAG", "onAdLoaded");
    }

    @Override
    public void a(m adError) {
        Log.i("AD_TAG", adError.b);
        AdHost.interstitialAd = null;
        // A failed load still closes the activity, so the user is never left waiting for an ad.
        AdHost.activity.finish();
        AdHost.activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }
}
