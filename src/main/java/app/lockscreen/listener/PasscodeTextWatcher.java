/*
 * Drives the two-pass setup of the photo passcode: each edit fills the dot matching the new
 * length, and at four digits the first pass keeps the code and asks again while the second pass
 * compares. A match is saved under is_Photo_Passcode after AssetCatalog.resetSelections, then the
 * screen closes.
 */
package app.lockscreen.listener;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import com.quavofen.monstaxlockscreen.R;
import com.quavofen.monstaxlockscreen.activity.PasswordPPasscodeActivity;

import app.lockscreen.assets.AssetCatalog;
import app.lockscreen.assets.PrefUtils;

public class PasscodeTextWatcher implements TextWatcher {

  public final PasswordPPasscodeActivity activity;

  public PasscodeTextWatcher(final PasswordPPasscodeActivity activity) {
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

      // Lengths 1 to 4 fill dots 1 to 4; length 0 or over 4 touches no dot, so emptying the dots
      // is left to clearPin.
      switch (activity.passcodeInput.getText().length()) {
        case 1:
          activity.pinCodeRound1.setBackgroundResource(R.drawable.pin_code_round_full);
          break;
        case 2:
          activity.pinCodeRound2.setBackgroundResource(R.drawable.pin_code_round_full);
          break;
        case 3:
          activity.pinCodeRound3.setBackgroundResource(R.drawable.pin_code_round_full);
          break;
        case 4:
          activity.pinCodeRound4.setBackgroundResource(R.drawable.pin_code_round_full);
          break;
      }

      if (activity.passcodeInput.getText().length() == 4) {

        // currentStep 2 means a first code is held in savedPasscode; any other value is the first
        // pass. E.g. typing 1234 at step 1 saves "1234" and moves to step 2; then 1234 matches,
        // while 1243 shakes, clears and stays at step 2.
        if (activity.currentStep == 2) {

          if (activity.savedPasscode.equals(activity.passcodeInput.getText().toString())) {

            AssetCatalog.resetSelections(activity);
            PrefUtils.putString(activity.getApplicationContext(), "is_Photo_Passcode", activity.passcodeInput.getText().toString());
            Toast.makeText(activity.getApplicationContext(), "Password set successfully", Toast.LENGTH_SHORT).show();

            // Reset to the first pass before leaving, so a new setup starts over.
            activity.currentStep = 1;
            activity.onBackPressed();
          } else {
            Animation shake = AnimationUtils.loadAnimation(activity.getApplicationContext(), R.anim.shake);
            activity.passcodeView.startAnimation(shake);
            activity.clearPin();
          }
        } else {

          activity.accessCodeText.setText("Re-Enter Passcode");
          activity.savedPasscode = activity.passcodeInput.getText().toString();
          activity.clearPin();

          activity.currentStep++;
        }
      }

    } catch (Exception e) {
    }
  }
}
