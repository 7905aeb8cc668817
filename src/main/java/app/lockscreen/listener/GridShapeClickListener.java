/*
 * Row click in the grid photo screen's shape list: the shape from AssetCatalog.photoGridShapes at
 * the row's position is stored, kept in selectedShapeResId and applied by a new ShapeProcessTask.
 */
package app.lockscreen.listener;

import android.view.View;

import com.quavofen.monstaxlockscreen.activity.DesignGridPhotoPasswordActivity;

import app.lockscreen.assets.AssetCatalog;
import app.lockscreen.assets.PrefUtils;

public class GridShapeClickListener implements View.OnClickListener {

  public final DesignGridPhotoPasswordActivity.GridShapeAdapter adapter;
  public final int position;

  public GridShapeClickListener(final DesignGridPhotoPasswordActivity.GridShapeAdapter adapter, final int position) {
    this.adapter = adapter;
    this.position = position;
  }

  @Override
  public void onClick(View v) {
    // the grid shows photoShapes, whose index matches photoGridShapes
    DesignGridPhotoPasswordActivity activity = (DesignGridPhotoPasswordActivity) adapter.context;
    // LockScreenActivity uses set_code_shape as the grid photo background when no photo is stored
    // under set_code_.
    PrefUtils.putInt(activity, "set_code_shape", AssetCatalog.photoGridShapes[position]);
    activity.selectedShapeResId = AssetCatalog.photoGridShapes[position];
    activity.new ShapeProcessTask().execute();
  }
}
