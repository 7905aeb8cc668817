// Stand-in for the ad SDK's app-open ad (the ad service is not rebuilt here): a full-screen ad
// like the interstitial, loaded on its own.
package c.c.b.a.a.y;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;

import c.c.b.a.a.z.b_2;

public class a_2 extends c.c.b.a.a.z.a_2 {

    public static void a(Context context, String adUnitId, AdRequest request, b_2 loadCallback) {
        deliver(context, new a_2(), loadCallback);
    }
}
