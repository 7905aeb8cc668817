/*
 * Row click in the love screen's shape list: the photoShapeSubset entry at the row's position goes
 * into shapeResId and under set_love_code_shape, then ShapeApplyTask applies it.
 */
package app.lockscreen.listener;

import android.view.View;

import com.quavofen.monstaxlockscreen.activity.DesignLovePasswordActivity;

import app.lockscreen.assets.AssetCatalog;
import app.lockscreen.assets.PrefUtils;

public class ShapeClickListener implements View.OnClickListener {

  public final DesignLovePasswordActivity.ShapeAdapter adapter;
  public final int position;

  public ShapeClickListener(final DesignLovePasswordActivity.ShapeAdapter adapter, final int position) {
    this.adapter = adapter;
    this.position = position;
  }

  @Override
  public void onClick(View v) {
    DesignLovePasswordActivity activity = (DesignLovePasswordActivity) adapter.context;
    activity.shapeResId = AssetCatalog.photoShapeSubset[position];
    // The lock screen shows this shape in each love cell that has no stored photo.
    PrefUtils.putInt(activity, "set_love_code_shape", activity.shapeResId);
    activity.new ShapeApplyTask().execute();
  }
}
