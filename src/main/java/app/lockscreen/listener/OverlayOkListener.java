/*
 * Dialog OK handler that opens the system screen for the draw-over-other-apps permission.
 */
package app.lockscreen.listener;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.quavofen.monstaxlockscreen.activity.SettingActivity;

public class OverlayOkListener implements DialogInterface.OnClickListener {

  public final SettingActivity activity;

  public OverlayOkListener(final SettingActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    // the answer comes back through BaseLockActivity.onActivityResult, which checks again
    Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + activity.getPackageName()));
    activity.startActivityForResult(intent, BaseLockActivity.OVERLAY_REQUEST);
  }
}
