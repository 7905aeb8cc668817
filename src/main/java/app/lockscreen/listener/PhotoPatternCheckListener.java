/*
 * Checks a drawn photo pattern on the lock screen against photoPatternPassword. A match finishes
 * the lock screen and, when openCamera is 1, opens the camera capture screen; a miss shows "Wrong
 * pattern" in red for 500 ms before the prompt returns.
 */
package app.lockscreen.listener;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.provider.MediaStore;
import android.widget.TextView;

import com.quavofen.monstaxlockscreen.activity.LockScreenActivity;
import com.quavofen.monstaxlockscreen.util.Lock9ViewPhotoPattern;

public class PhotoPatternCheckListener implements Lock9ViewPhotoPattern.PatternListener {

  public final TextView messageView;
  public final LockScreenActivity activity;

  public PhotoPatternCheckListener(final LockScreenActivity activity, final TextView messageView) {
    this.activity = activity;
    this.messageView = messageView;
  }

  @Override public void onPatternComplete(String pwd) {

    if (activity.photoPatternPassword.equals(pwd)) {
      LockScreenActivity.unlock(activity);

      if (activity.openCamera == 1) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        activity.startActivity(intent);
      }
    } else {
      messageView.setTextColor(Color.RED);
      messageView.setText("Wrong pattern");
      // new Handler() binds to the calling thread's looper, so the reset runs on that same thread.
      new Handler().postDelayed(new Runnable() {
        public void run() {
          messageView.setTextColor(Color.WHITE);
          messageView.setText("Draw your pattern");
        }
      }, 500);
    }
  }
}
