package app.lockscreen.listener;

import android.content.DialogInterface;

import com.quavofen.monstaxlockscreen.activity.SettingActivity;

/**
 * Answers "no" to turning the lock off. Nothing is stored or stopped.
 */
public class CancelDisableListener implements DialogInterface.OnClickListener {

  public final SettingActivity activity;

  public CancelDisableListener(final SettingActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    // the lock stays on, so the switch shows the stored ON again
    activity.refreshLockStatus();
  }
}
