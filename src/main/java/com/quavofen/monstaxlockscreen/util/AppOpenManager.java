/*
 * Counts started activities through lifecycle callbacks, so that the first start while none is
 * started calls showAdIfAvailable. fetchAd loads one ad into appOpenAd and does nothing while one
 * is held; a show hands the ad a fresh AppOpenAdCallback holding this manager. While the static
 * isShowingAd is true, a start only calls fetchAd instead of showing.
 */
package com.quavofen.monstaxlockscreen.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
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
    public AppOpenAd appOpenAd = null;
    public int startedActivities = 0;

    public AppOpenManager(Application application) {
        this.application = application;
        application.registerActivityLifecycleCallbacks(this);
        fetchAd();
    }

    public void fetchAd() {
        // Loads only when no ad is held and AssetCatalog.isExpired() is true; otherwise the call
        // returns at once.
        if (appOpenAd != null || !AssetCatalog.isExpired()) {
            return;
        }
        AppOpenAd.load(application, application.getString(R.string.APP_OPEN_AD_PUB_ID), new AdRequest.Builder().build(),
                new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdLoaded(AppOpenAd ad) {
                        appOpenAd = ad;
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError adError) {
                    }
                });
    }

    public void showAdIfAvailable(Activity activity) {
        if (isShowingAd || appOpenAd == null) {
            fetchAd();
            return;
        }
        appOpenAd.setFullScreenContentCallback(new AppOpenAdCallback(this));
        appOpenAd.show(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedActivities++;
        // Only the step from 0 to 1 counts: moving between this app's screens starts the next one
        // before stopping the previous, so the count stays above zero.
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
