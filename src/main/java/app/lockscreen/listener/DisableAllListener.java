/*
 * Confirm handler for clearing the lock styles: AssetCatalog.resetSelections runs before
 * loadPreferences so the screen rereads the stored settings after the reset, then shows only the
 * no-password icon.
 */
package app.lockscreen.listener;

import android.content.DialogInterface;
import android.view.View;

import com.quavofen.monstaxlockscreen.activity.SelectPasswordStyleActivity;

import app.lockscreen.assets.AssetCatalog;

public class DisableAllListener implements DialogInterface.OnClickListener {

  public final SelectPasswordStyleActivity activity;

  public DisableAllListener(final SelectPasswordStyleActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    AssetCatalog.resetSelections(activity);
    activity.loadPreferences();
    activity.hideAllIcons();
    activity.imgViewNoPassword.setVisibility(View.VISIBLE);
  }
}
