// Stand-in for the ad SDK's ad request (the ad service is not rebuilt here).
package com.google.android.gms.ads;

public class AdRequest {

    protected AdRequest(Builder builder) {
    }

    /**
     * This builder takes no settings, unlike the SDK's.
     */
    public static class Builder {
        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}
