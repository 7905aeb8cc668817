// Stand-in for the ad SDK's interstitial ad. The ad service is not rebuilt here: a load reaches
// no network and delivers an empty ad on the main looper, or a load error when the device has no
// connection; showing it reports shown, then dismissed, on the main looper.
package c.c.b.a.a.z;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;

import c.c.b.a.a.l;
import c.c.b.a.a.m;

public class a_2 {

    private l callback;

    public static void a(Context context, String adUnitId, AdRequest request, b_2 loadCallback) {
        deliver(context, new a_2(), loadCallback);
    }

    protected static void deliver(Context context, final a_2 ad, final b_2 loadCallback) {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        final NetworkInfo network = connectivity.getActiveNetworkInfo();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (network != null && network.isConnected()) {
                    loadCallback.b(ad);
                } else {
                    loadCallback.a(new m("No network connection"));
                }
            }
        });
    }

    /** Sets the callback that hears of showing and dismissal. */
    public void b(l callback) {
        this.callback = callback;
    }

    /** Shows the ad over the activity. */
    public void d(final Activity activity) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback == null) {
                    return;
                }
                if (activity.isFinishing() || activity.isDestroyed()) {
                    callback.b(new c.c.b.a.a.a_2("The activity is gone"));
                    return;
                }
                callback.c();
                callback.a();
            }
        });
    }
}
