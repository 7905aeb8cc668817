/*
 * Keeps the activity's ratioLayout at a height of 1.333 times its measured width on every global
 * layout pass.
 */
package app.lockscreen.listener;

import android.view.ViewTreeObserver;

import com.quavofen.monstaxlockscreen.activity.LockScreenActivity;

public class AspectRatioListener implements ViewTreeObserver.OnGlobalLayoutListener {

  public final LockScreenActivity activity;

  public AspectRatioListener(final LockScreenActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onGlobalLayout() {
    // Example: a measured width of 900 gives 900 * 1.333 = 1199.7, which the int cast truncates to
    // 1199.
    activity.ratioLayout.getLayoutParams().height = (int) (activity.ratioLayout.getMeasuredWidth() * 1.333);
  }

}
