/*
 * Sizes a nine-cell key grid inside the activity's gridLayout on each global layout pass. keyCell1
 * gets a side of 34% of the grid width, and the other eight cells get two thirds of that side.
 * Each size is written into the cell's existing layout params in place.
 */
package app.lockscreen.listener;

import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.quavofen.monstaxlockscreen.activity.LockScreenActivity;

public class GridSizeListener implements ViewTreeObserver.OnGlobalLayoutListener {
  /**
   * keyCell1 is the larger cell. keyCell2 to keyCell9 all share the smaller size.
   */
  public final RelativeLayout keyCell1, keyCell2, keyCell3, keyCell4, keyCell5, keyCell6, keyCell7, keyCell8, keyCell9;
  public final LockScreenActivity activity;

  public GridSizeListener(final LockScreenActivity activity, final RelativeLayout keyCell1, final RelativeLayout keyCell2
      , final RelativeLayout keyCell3, final RelativeLayout keyCell4, final RelativeLayout keyCell5
      , final RelativeLayout keyCell6, final RelativeLayout keyCell7, final RelativeLayout keyCell8, final RelativeLayout keyCell9) {
    this.activity = activity;
    this.keyCell1 = keyCell1;
    this.keyCell2 = keyCell2;
    this.keyCell3 = keyCell3;
    this.keyCell4 = keyCell4;
    this.keyCell5 = keyCell5;
    this.keyCell6 = keyCell6;
    this.keyCell7 = keyCell7;
    this.keyCell8 = keyCell8;
    this.keyCell9 = keyCell9;
  }

  @Override public void onGlobalLayout() {
    // keep the grid square
    activity.gridLayout.getLayoutParams().height = activity.gridLayout.getMeasuredWidth();

    // Example: a 1000 px wide grid gives (int) 340.0 = 340 px for keyCell1. The others get 340 * 2
    // / 3 = 226 px, because the integer division drops the remainder.
    int measurWidth = (int) (activity.gridLayout.getMeasuredWidth() * 3.4 / 10.0);
    final ViewGroup.LayoutParams keyCell1Params = keyCell1.getLayoutParams();
    keyCell1.getLayoutParams().width = measurWidth;
    keyCell1Params.height = measurWidth;

    // This side is derived from the already truncated measurWidth rather than from the grid width,
    // so the two sizes keep a 3:2 ratio up to rounding.
    int measurWidth2 = measurWidth * 2 / 3;

    final ViewGroup.LayoutParams keyCell2Params = keyCell2.getLayoutParams();
    keyCell2.getLayoutParams().width = measurWidth2;
    keyCell2Params.height = measurWidth2;

    final ViewGroup.LayoutParams keyCell3Params = keyCell3.getLayoutParams();
    keyCell3.getLayoutParams().width = measurWidth2;
    keyCell3Params.height = measurWidth2;

    final ViewGroup.LayoutParams keyCell4Params = keyCell4.getLayoutParams();
    keyCell4.getLayoutParams().width = measurWidth2;
    keyCell4Params.height = measurWidth2;

    final ViewGroup.LayoutParams keyCell5Params = keyCell5.getLayoutParams();
    keyCell5.getLayoutParams().width = measurWidth2;
    keyCell5Params.height = measurWidth2;

    final ViewGroup.LayoutParams keyCell6Params = keyCell6.getLayoutParams();
    keyCell6.getLayoutParams().width = measurWidth2;
    keyCell6Params.height = measurWidth2;

    final ViewGroup.LayoutParams keyCell7Params = keyCell7.getLayoutParams();
    keyCell7.getLayoutParams().width = measurWidth2;
    keyCell7Params.height = measurWidth2;

    final ViewGroup.LayoutParams keyCell8Params = keyCell8.getLayoutParams();
    keyCell8.getLayoutParams().width = measurWidth2;
    keyCell8Params.height = measurWidth2;

    final ViewGroup.LayoutParams keyCell9Params = keyCell9.getLayoutParams();
    keyCell9.getLayoutParams().width = measurWidth2;
    keyCell9Params.height = measurWidth2;
  }
}
