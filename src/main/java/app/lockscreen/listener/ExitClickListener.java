/*
 * Shared by the exit dialog's buttons: every click closes the dialog, and only cadbtnYes then
 * finishes this activity and those below it in the task.
 */
package app.lockscreen.listener;

import android.view.View;

import com.quavofen.monstaxlockscreen.R;
import com.quavofen.monstaxlockscreen.activity.SettingActivity;

public class ExitClickListener implements View.OnClickListener {

  public final SettingActivity activity;

  public ExitClickListener(final SettingActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    activity.exitDialog.dismiss();
    if (v.getId() == R.id.cadbtnYes) {
      activity.finishAffinity();
    }
  }
}
