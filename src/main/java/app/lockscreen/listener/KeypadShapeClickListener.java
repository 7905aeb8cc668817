/*
 * Row click in the keypad screen's shape list: the patternsOri entry at the row's position is
 * stored under set_keypad_shape and shown on the activity's buttons at once.
 */
package app.lockscreen.listener;

import android.view.View;

import com.quavofen.monstaxlockscreen.activity.DesignKeypadPasswordActivity;

import app.lockscreen.assets.AssetCatalog;
import app.lockscreen.assets.PrefUtils;

public class KeypadShapeClickListener implements View.OnClickListener {

  public final DesignKeypadPasswordActivity.KeypadShapeAdapter adapter;
  public final int position;

  public KeypadShapeClickListener(final DesignKeypadPasswordActivity.KeypadShapeAdapter adapter, final int position) {
    this.adapter = adapter;
    this.position = position;
  }

  @Override
  public void onClick(View v) {
    // the adapter was built with its activity as context
    DesignKeypadPasswordActivity activity = (DesignKeypadPasswordActivity) adapter.context;
    // On the lock screen every digit key gets this background, or shape_pattern_28_ori when none
    // is stored.
    PrefUtils.putInt(activity, "set_keypad_shape", AssetCatalog.patternsOri[position]);
    activity.setButtonBackground(AssetCatalog.patternsOri[position]);
  }
}
