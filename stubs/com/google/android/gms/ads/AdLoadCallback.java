// Stand-in for the ad SDK's full-screen ad load callback (the ad service is not rebuilt here).
package com.google.android.gms.ads;

/**
 * Both methods are abstract here; in the SDK they have empty bodies and may be left out.
 */
public abstract class AdLoadCallback<AdT> {

    /** The ad loaded. */
    public abstract void onAdLoaded(AdT ad);

    /** The ad failed to load. */
    public abstract void onAdFailedToLoad(LoadAdError adError);
}
