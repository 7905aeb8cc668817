package app.lockscreen.listener;

import android.content.DialogInterface;

import com.quavofen.monstaxlockscreen.activity.SettingActivity;

/**
 * The negative button of the overlay permission dialog.
 */
public class NotNowListener implements DialogInterface.OnClickListener {

  public final SettingActivity activity;

  public NotNowListener(final SettingActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    // the waiting action is dropped and the switch shows the stored state again
    activity.onPermissionDenied(BaseLockActivity.OVERLAY_REQUEST);
    activity.refreshLockStatus();
    // The dialog closes only after the denial and the refresh.
    dialog.dismiss();
  }
}
