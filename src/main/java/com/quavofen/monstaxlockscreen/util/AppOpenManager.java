package com.quavofen.monstaxlockscreen.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.google.android.gms.ads.AdRequest;
import com.quavofen.monstaxlockscreen.R;

import app.lockscreen.assets.AppOpenAdCallback;
import app.lockscreen.assets.AssetCatalog;

/**
 * Fetches the app-open ad and shows it when the app comes to the front (its first screen
 * starts while none of its screens is started). AppOpenAdCallback fetches the next one once it
 * is dismissed.
 */
public class AppOpenManager implements Application.ActivityLifecycleCallbacks {

    public static boolean isShowingAd = false;
    public final Application application;
    public c.c.b.a.a.y.a_2 appOpenAd = null;
    public int startedActivities = 0;

    public AppOpenManager(Application application) {
        this.application = application;
        application.registerActivityLifecycleCallbacks(this);
        fetchAd();
    }

    public void fetchAd() {
        if (appOpenAd != null || !AssetCatalog.isExpired()) {
            return;
        }
        c.c.b.a.a.y.a_2.a(application, application.getString(R.string.APP_OPEN_AD_PUB_ID), new AdRequest.Builder().build(),
                new c.c.b.a.a.z.b_2() {
                    @Override
                    public void b(Object ad) {
                        appOpenAd = (c.c.b.a.a.y.a_2) ad;
                    }

                    @Override
                    public void a(c.c.b.a.a.m adError) {
                    }
                });
    }

    public void showAdIfAvailable(Activity activity) {
        if (isShowingAd || appOpenAd == null) {
            fetchAd();
            return;
        }
        appOpenAd.b(new AppOpenAdCallback(this));
        appOpenAd.d(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedActivities++;
        if (startedActivities == 1) {
            showAdIfAvailable(activity);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        startedActivities--;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
