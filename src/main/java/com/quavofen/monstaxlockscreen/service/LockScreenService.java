/*
 * Registers a screen-off receiver in onCreate and removes it in onDestroy, so it listens as long
 * as the service lives; each broadcast checks lock_status before launching LockScreenActivity.
 */
package com.quavofen.monstaxlockscreen.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.quavofen.monstaxlockscreen.activity.LockScreenActivity;

import app.lockscreen.assets.PrefUtils;

/**
 * Runs while the lock is on: each time the screen goes off it shows LockScreenActivity.
 */
public class LockScreenService extends Service {

    public final BroadcastReceiver screenOffReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any value other than ONN, the empty default included, leaves the screen alone.
            if (PrefUtils.getString(context, "lock_status", "").equals("ONN")) {
                Intent lockIntent = new Intent(context, LockScreenActivity.class);
                // The receiver's context is not an activity, so starting one from it needs the
                // new-task flag.
                lockIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(lockIntent);
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        registerReceiver(screenOffReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service if it is killed, which registers
        // the receiver again in onCreate.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(screenOffReceiver);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
