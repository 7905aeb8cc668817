/*
 * Two-pass pattern setup: pointCount counts drawings, the first is kept in pattern and the next is
 * compared with it. A match is saved under is_Pattern and the screen closes; a mismatch asks
 * again.
 */
package app.lockscreen.listener;

import android.view.View;
import android.widget.Toast;

import com.quavofen.monstaxlockscreen.activity.PasswordPatternActivity;
import com.quavofen.monstaxlockscreen.util.Lock9View;

import app.lockscreen.assets.AssetCatalog;
import app.lockscreen.assets.PrefUtils;

public class PatternListener implements Lock9View.PatternListener {

  public final PasswordPatternActivity activity;

  public PatternListener(final PasswordPatternActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onPatternComplete(String pwd) {
    activity.pointCount++;
    if (activity.pointCount == 1) {
      // first drawing: keep it and ask for it again
      activity.pattern = pwd;
      activity.patternTitle.setText("Draw pattern again to confirm");
      activity.resetButton.setVisibility(View.VISIBLE);
    } else if (pwd.equals(activity.pattern)) {
      AssetCatalog.resetSelections(activity);
      PrefUtils.putString(activity.getApplicationContext(), "is_Pattern", pwd);
      Toast.makeText(activity.getApplicationContext(), "Pattern set successfully", Toast.LENGTH_SHORT).show();

      activity.pointCount = 0;
      activity.onBackPressed();
    } else {
      // Set to 1, not 0, so the next drawing is compared with the kept first one instead of
      // replacing it.
      activity.pointCount = 1;
      activity.patternTitle.setText("Pattern does not match, draw it again");
    }
  }
}
