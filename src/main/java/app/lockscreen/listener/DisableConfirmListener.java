/*
 * Confirm handler for turning the lock off: it stores OFF under lock_status, stops
 * LockScreenService and refreshes the switch; the preference is written first so the refresh reads
 * OFF.
 */
package app.lockscreen.listener;

import android.content.DialogInterface;
import android.content.Intent;

import com.quavofen.monstaxlockscreen.activity.SettingActivity;
import com.quavofen.monstaxlockscreen.service.LockScreenService;

import app.lockscreen.assets.PrefUtils;

public class DisableConfirmListener implements DialogInterface.OnClickListener {

  public final SettingActivity activity;

  public DisableConfirmListener(final SettingActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    PrefUtils.putString(activity, "lock_status", "OFF");
    activity.stopService(new Intent(activity, LockScreenService.class));
    activity.refreshLockStatus();
  }
}
