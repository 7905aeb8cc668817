/*
 * Handles a click on the camera button. On a device with a camera it flags the activity and moves
 * its pager to page 0; on any other device it shows a short toast.
 */
package app.lockscreen.listener;

import android.content.pm.PackageManager;
import android.view.View;
import android.widget.Toast;

import com.quavofen.monstaxlockscreen.activity.LockScreenActivity;

public class CameraButtonListener implements View.OnClickListener {
  public final LockScreenActivity activity;

  public CameraButtonListener(final LockScreenActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(final View v) {
    if (activity.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
      // PatternCheckListener reads this flag after a correct pattern and then starts an image
      // capture intent.
      activity.openCamera = 1;
      activity.viewPager.setCurrentItem(0);
    } else {
      Toast.makeText(activity.getApplicationContext(), "Sorry You Don't Have Camera", Toast.LENGTH_SHORT).show();
    }
  }
}
