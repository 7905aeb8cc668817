/*
 * Sizes and places ten key cells inside the lock screen's shapeLayout. Each cell becomes a square
 * whose side is two elevenths of the layout's width, and the layout's height becomes 4.4 cell
 * sides. Every cell except keyCell6 then gets new RelativeLayout params, whose margins and rules
 * set it against the views with the enter_value ids. The params pass in a fixed order through
 * BitmapUtils.adjustParams: 7, 5, 8, 4, 9, 3, 10 and 2. keyCell1 is set last and directly.
 */
package app.lockscreen.listener;

import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.quavofen.monstaxlockscreen.R;
import com.quavofen.monstaxlockscreen.activity.LockScreenActivity;

import app.common.util.helper.BitmapUtils;

public class GridPositionListener implements ViewTreeObserver.OnGlobalLayoutListener {

  /**
   * The ten cells to lay out. keyCell6 only receives the square size and never gets margin rules.
   */
  public final RelativeLayout keyCell1, keyCell2, keyCell3, keyCell4, keyCell5, keyCell6, keyCell7, keyCell8, keyCell9, keyCell10;
  public final LockScreenActivity activity;

  public GridPositionListener(final LockScreenActivity activity, final RelativeLayout keyCell1, final RelativeLayout keyCell2
      , final RelativeLayout keyCell3, final RelativeLayout keyCell4, final RelativeLayout keyCell5
      , final RelativeLayout keyCell6, final RelativeLayout keyCell7, final RelativeLayout keyCell8
      , final RelativeLayout keyCell9,final RelativeLayout keyCell10) {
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
      this.keyCell10=keyCell10;

  }
  @Override public void onGlobalLayout() {
      // setting the cells' params lays them out again, so this runs once
      activity.shapeLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);

      // Example: a measured width of 1100 gives 1100 * 2 = 2200, and 2200 / 11 = 200 px per cell.
      // The layout height is then 200 * 4.4 = 880. Multiplying before dividing keeps more integer
      // precision.
      int measurWidth1 = activity.shapeLayout.getMeasuredWidth() * 2/11;
      activity.shapeLayout.getLayoutParams().height = (int) (measurWidth1 * 4.4);
      // keyCell1Params is the same object that keyCell1.getLayoutParams() returns, so both lines
      // edit one params instance in place. The same holds for every cell below.
      final ViewGroup.LayoutParams keyCell1Params = keyCell1.getLayoutParams();
      keyCell1.getLayoutParams().width = measurWidth1;
      keyCell1Params.height = measurWidth1;

    final ViewGroup.LayoutParams keyCell2Params = keyCell2.getLayoutParams();
      keyCell2.getLayoutParams().width = measurWidth1;
      keyCell2Params.height = measurWidth1;

      final ViewGroup.LayoutParams keyCell3Params = keyCell3.getLayoutParams();
      keyCell3.getLayoutParams().width = measurWidth1;
      keyCell3Params.height = measurWidth1;

      final ViewGroup.LayoutParams keyCell4Params = keyCell4.getLayoutParams();
      keyCell4.getLayoutParams().width = measurWidth1;
      keyCell4Params.height = measurWidth1;

      final ViewGroup.LayoutParams keyCell5Params = keyCell5.getLayoutParams();
      keyCell5.getLayoutParams().width = measurWidth1;
      keyCell5Params.height = measurWidth1;

    final ViewGroup.LayoutParams keyCell6Params = keyCell6.getLayoutParams();
      keyCell6.getLayoutParams().width = measurWidth1;
      keyCell6Params.height = measurWidth1;

      final ViewGroup.LayoutParams keyCell7Params = keyCell7.getLayoutParams();
      keyCell7.getLayoutParams().width = measurWidth1;
      keyCell7Params.height = measurWidth1;

      final ViewGroup.LayoutParams keyCell8Params = keyCell8.getLayoutParams();
      keyCell8.getLayoutParams().width = measurWidth1;
      keyCell8Params.height = measurWidth1;

      final ViewGroup.LayoutParams keyCell9Params = keyCell9.getLayoutParams();
      keyCell9.getLayoutParams().width = measurWidth1;
      keyCell9Params.height = measurWidth1;

      final ViewGroup.LayoutParams keyCell10Params = keyCell10.getLayoutParams();
      keyCell10.getLayoutParams().width = measurWidth1;
      keyCell10Params.height = measurWidth1;

    // each adjustParams call applies the given params to the cell and returns fresh params for the next one
    RelativeLayout.LayoutParams keyCell7LayoutParams = new RelativeLayout.LayoutParams(measurWidth1, measurWidth1);
    // Cells 7 and 5 sit at the parent's bottom on either side of enter_value_5. Each is pulled a
    // quarter cell toward that view by a negative side margin and raised three quarters of a cell.
    // For a 200 px cell that is -50 and 150.
    keyCell7LayoutParams.setMargins(0, 0, (0 - measurWidth1/4), (int) (measurWidth1 * 0.75));
      keyCell7LayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
      keyCell7LayoutParams.addRule(RelativeLayout.LEFT_OF, R.id.enter_value_5);
      final RelativeLayout.LayoutParams keyCell5LayoutParams = BitmapUtils.adjustParams(keyCell7, keyCell7LayoutParams, measurWidth1, measurWidth1);
      keyCell5LayoutParams.setMargins((0 - measurWidth1/4), 0, 0,(int) (measurWidth1 * 0.75));
      keyCell5LayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
      keyCell5LayoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.enter_value_5);
      final RelativeLayout.LayoutParams keyCell8LayoutParams = BitmapUtils.adjustParams(keyCell5, keyCell5LayoutParams, measurWidth1, measurWidth1);
      // Cells 8 and 4 go above and beside enter_value_6 and enter_value_4. Negative margins make
      // each one overlap its anchor by a quarter cell, both sideways and vertically.
      keyCell8LayoutParams.setMargins(0, 0, (0 - measurWidth1/4), (0 - measurWidth1/4));
      keyCell8LayoutParams.addRule(RelativeLayout.ABOVE, R.id.enter_value_6);
      keyCell8LayoutParams.addRule(RelativeLayout.LEFT_OF, R.id.enter_value_6);
      final RelativeLayout.LayoutParams keyCell4LayoutParams = BitmapUtils.adjustParams(keyCell8, keyCell8LayoutParams, measurWidth1, measurWidth1);
      keyCell4LayoutParams.setMargins((0 - measurWidth1/4), 0, 0, (0 - measurWidth1/4));
      keyCell4LayoutParams.addRule(RelativeLayout.ABOVE, R.id.enter_value_4);
      keyCell4LayoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.enter_value_4);
      RelativeLayout.LayoutParams keyCell9LayoutParams = BitmapUtils.adjustParams(keyCell4, keyCell4LayoutParams, measurWidth1, measurWidth1);
      // Cells 9 and 3 stack above enter_value_7 and enter_value_3 with a gap of one twentieth of a
      // cell, which is 10 px for a 200 px cell. Their side margins have opposite signs: -50 for
      // cell 9 and +50 for cell 3.
      keyCell9LayoutParams.setMargins((0 - measurWidth1/4), 0, 0, measurWidth1/20);
      keyCell9LayoutParams.addRule(RelativeLayout.ABOVE, R.id.enter_value_7);
      keyCell9LayoutParams.addRule(RelativeLayout.ALIGN_LEFT, R.id.enter_value_7);
      keyCell9LayoutParams.addRule(RelativeLayout.ALIGN_START, R.id.enter_value_7);
      final RelativeLayout.LayoutParams keyCell3LayoutParams = BitmapUtils.adjustParams(keyCell9, keyCell9LayoutParams, measurWidth1, measurWidth1);
      keyCell3LayoutParams.setMargins(measurWidth1/4, 0, 0, measurWidth1/20);
      keyCell3LayoutParams.addRule(RelativeLayout.ABOVE, R.id.enter_value_3);
      keyCell3LayoutParams.addRule(RelativeLayout.ALIGN_RIGHT, R.id.enter_value_3);
      keyCell3LayoutParams.addRule(RelativeLayout.ALIGN_START, R.id.enter_value_3);
      final RelativeLayout.LayoutParams keyCell10LayoutParams = BitmapUtils.adjustParams(keyCell3, keyCell3LayoutParams, measurWidth1, measurWidth1);
      // Cell 10 overlaps enter_value_8 by a quarter cell, like cell 4. Cell 2's right margin of
      // minus half a cell pulls it 100 px into enter_value_2 for a 200 px cell.
      keyCell10LayoutParams.setMargins((0 - measurWidth1/4), 0, 0, (0 - measurWidth1/4));
      keyCell10LayoutParams.addRule(RelativeLayout.ABOVE, R.id.enter_value_8);
      keyCell10LayoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.enter_value_8);
      final RelativeLayout.LayoutParams keyCell2LayoutParams = BitmapUtils.adjustParams(keyCell10, keyCell10LayoutParams, measurWidth1, measurWidth1);
      keyCell2LayoutParams.setMargins(0, 0, (0 - measurWidth1/2), (0 - measurWidth1/4));
      keyCell2LayoutParams.addRule(RelativeLayout.ABOVE, R.id.enter_value_2);
      keyCell2LayoutParams.addRule(RelativeLayout.LEFT_OF, R.id.enter_value_2);
      final RelativeLayout.LayoutParams keyCell1LayoutParams = BitmapUtils.adjustParams(keyCell2, keyCell2LayoutParams, measurWidth1, measurWidth1);
      // keyCell1 ends the chain. It is centred horizontally below enter_value_9 and raised a third
      // of a cell, which is 200 / 3 = 66, so -66 px. It is applied with setLayoutParams because no
      // further adjustParams call takes it.
      keyCell1LayoutParams.setMargins(0, 0 - (measurWidth1/3), 0, 0);
      keyCell1LayoutParams.addRule(RelativeLayout.BELOW, R.id.enter_value_9);
      keyCell1LayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
    keyCell1.setLayoutParams(keyCell1LayoutParams);
    }
    }
