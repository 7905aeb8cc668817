/*
 * Turns paging off through the static CustomViewPager.pagingEnabled flag while a touch on the view
 * is in progress. Paging is turned back on when the touch ends or is cancelled.
 */
package app.lockscreen.listener;

import android.view.MotionEvent;
import android.view.View;

import com.quavofen.monstaxlockscreen.activity.LockScreenActivity;
import com.quavofen.monstaxlockscreen.adapter.CustomViewPager;

public class ViewPagerTouchListener implements View.OnTouchListener {

  public ViewPagerTouchListener(final LockScreenActivity activity) {
  }

  @Override
  public boolean onTouch(final View v, final MotionEvent event) {
    // paging stays off while the finger is down
    CustomViewPager.pagingEnabled = false;
    // Every event first clears the flag, so only an up or cancel event leaves paging enabled.
    if (event.getActionMasked() == MotionEvent.ACTION_UP || event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
      CustomViewPager.pagingEnabled = true;
    }
    // Returning false leaves the event unconsumed, so the touched view still handles it.
    return false;
  }
}
