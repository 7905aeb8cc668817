/*
 * Click handler for one row of the photo-pattern design screen's shape list: it takes the shape at
 * the row's position, stores it under the activity's current shapeKey and starts ApplyShapeTask.
 */
package app.lockscreen.core.listener;

import android.view.View;

import com.quavofen.monstaxlockscreen.activity.DesignPhotoPatternPasswordActivity;

import app.lockscreen.assets.AssetCatalog;
import app.lockscreen.assets.PrefUtils;

public class ShapeClickListener implements View.OnClickListener {

  public final DesignPhotoPatternPasswordActivity.ShapeAdapter adapter;
  public final int position;

  public ShapeClickListener(final DesignPhotoPatternPasswordActivity.ShapeAdapter adapter, final int position) {
    this.adapter = adapter;
    this.position = position;
  }

  @Override
  public void onClick(View v) {
    // shapeKey is the photo (normal or light) whose edit button opened the shape list
    DesignPhotoPatternPasswordActivity activity = (DesignPhotoPatternPasswordActivity) adapter.context;
    // position indexes photoShapeSubset, so the adapter's rows must follow that array's order.
    activity.shapeResource = AssetCatalog.photoShapeSubset[position];
    PrefUtils.putInt(activity, activity.shapeKey, activity.shapeResource);
    activity.new ApplyShapeTask().execute();
  }
}
