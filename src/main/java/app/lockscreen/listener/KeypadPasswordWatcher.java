/*
 * Runs the enter-then-confirm PIN setup for the keypad lock, using the activity's currentStep and
 * savedCode as the state between text changes. Each new digit fills its pin dot. Four digits
 * either become the code to confirm or are checked against it. A match resets selections through
 * AssetCatalog, stores the PIN under is_Keypad, sets the step back to 1 and leaves through
 * onBackPressed.
 */
package app.lockscreen.listener;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import com.quavofen.monstaxlockscreen.R;
import com.quavofen.monstaxlockscreen.activity.PasswordKeypadActivity;

import app.lockscreen.assets.AssetCatalog;
import app.lockscreen.assets.PrefUtils;

public class KeypadPasswordWatcher implements TextWatcher {

  public final PasswordKeypadActivity activity;

  public KeypadPasswordWatcher(final PasswordKeypadActivity activity) {
    this.activity = activity;
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {
  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {
  }

  @Override
  public void afterTextChanged(Editable s) {

    try {

      // Reacts only to the new length. Lengths outside 1 to 4 fall through every case without
      // touching a dot.
      switch (activity.passwordField.getText().length()) {
        case 1:
          activity.pinDot1.setBackgroundResource(R.drawable.pin_code_round_full);
          break;
        case 2:
          activity.pinDot2.setBackgroundResource(R.drawable.pin_code_round_full);
          break;
        case 3:
          activity.pinDot3.setBackgroundResource(R.drawable.pin_code_round_full);
          break;
        case 4:
          activity.pinDot4.setBackgroundResource(R.drawable.pin_code_round_full);
          break;
      }

      if (activity.passwordField.getText().length() == 4) {

        // Only step 2 compares codes. Any other value records a first entry.
        if (activity.currentStep == 2) {

          if (activity.savedCode.equals(activity.passwordField.getText().toString())) {

            AssetCatalog.resetSelections(activity);
            PrefUtils.putString(activity.getApplicationContext(), "is_Keypad", activity.passwordField.getText().toString());
            Toast.makeText(activity.getApplicationContext(), "Pin set successfully", Toast.LENGTH_SHORT).show();

            activity.currentStep = 1;
            activity.onBackPressed();
          } else {
            // A wrong confirmation shakes the keypad table and clears the dots. The step stays at
            // 2, so the user retries against the same savedCode.
            Animation shake = AnimationUtils.loadAnimation(activity.getApplicationContext(), R.anim.shake);
            activity.keypadTable.startAnimation(shake);
            activity.resetPinDots();
          }
        } else {

          activity.accessCodeView.setText("Re-Enter Passcode");
          // The first entry is stored before the dots are cleared. Incrementing the step from 1 to
          // 2 makes the next four digits the confirmation.
          activity.savedCode = activity.passwordField.getText().toString();
          activity.resetPinDots();

          activity.currentStep++;
        }
      }

    } catch (Exception e) {
    }
  }
}
