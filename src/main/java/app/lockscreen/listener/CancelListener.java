/*
 * Dialog button handler for the password style screen that only dismisses the dialog; no stored
 * setting changes.
 */
package app.lockscreen.listener;

import android.content.DialogInterface;

import com.quavofen.monstaxlockscreen.activity.SelectPasswordStyleActivity;

public class CancelListener implements DialogInterface.OnClickListener {

  public final SelectPasswordStyleActivity activity;

  public CancelListener(final SelectPasswordStyleActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
  }
}
