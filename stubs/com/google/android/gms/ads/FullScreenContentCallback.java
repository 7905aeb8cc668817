// Stand-in for the ad SDK's full-screen content callback (the ad service is not rebuilt here).
package com.google.android.gms.ads;

/**
 * All abstract here; in the SDK these are empty methods, and there are more of them.
 */
public abstract class FullScreenContentCallback {

    /** The ad was dismissed. */
    public abstract void onAdDismissedFullScreenContent();

    /** The ad failed to show. */
    public abstract void onAdFailedToShowFullScreenContent(AdError adError);

    /** The ad was shown. */
    public abstract void onAdShowedFullScreenContent();
}
