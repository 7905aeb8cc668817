/*
 * Sets the static instance and creates the AppOpenManager when the process starts, and hands out a
 * Volley queue built on first use.
 */
package com.quavofen.monstaxlockscreen.util;

import android.app.Application;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * The app's Application: holds the one Volley request queue and starts the app-open ad.
 */
public class AppController extends Application {

    public static AppController instance;
    public RequestQueue requestQueue;
    public AppOpenManager appOpenManager;

    public static synchronized AppController getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        appOpenManager = new AppOpenManager(this);
    }

    public <T> void addToRequestQueue(Request<T> request) {
        // Built lazily from the application context, so the queue outlives any activity that
        // queues a request.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        requestQueue.add(request);
    }
}
