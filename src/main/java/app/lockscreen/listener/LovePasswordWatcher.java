/*
 * Handles PIN setup for the love lock in two rounds: the first four digits are remembered, and the
 * next four must repeat them. Each typed digit fills its pin dot. A repeated code resets
 * selections through AssetCatalog, is stored under is_Love, and then the step returns to 1 and the
 * screen closes through onBackPressed. State between text changes lives in the activity's
 * currentStep and savedCode.
 */
package app.lockscreen.listener;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import com.quavofen.monstaxlockscreen.R;
import com.quavofen.monstaxlockscreen.activity.PasswordLoveActivity;

import app.lockscreen.assets.AssetCatalog;
import app.lockscreen.assets.PrefUtils;

public class LovePasswordWatcher implements TextWatcher {

  public final PasswordLoveActivity activity;

  public LovePasswordWatcher(final PasswordLoveActivity activity) {
    this.activity = activity;
  }

  @Override
  public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
  }

  @Override
  public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
  }

  @Override
  public void afterTextChanged(final Editable s) {
    try {

      // The switch fills one dot per new length. A length of 0 or above 4 hits no case.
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

        // A step of 2 means a first code is already saved. Every other step value starts a new
        // entry.
        if (activity.currentStep == 2) {

          if (activity.savedCode.equals(activity.passwordField.getText().toString())) {

            AssetCatalog.resetSelections(activity);
            PrefUtils.putString(activity.getApplicationContext(), "is_Love", activity.passwordField.getText().toString());
            Toast.makeText(activity.getApplicationContext(), "Password set successfully", Toast.LENGTH_SHORT).show();

            activity.currentStep = 1;
            activity.onBackPressed();
          } else {
            // On a wrong repeat the passcode view shakes and the dots clear. currentStep is left
            // at 2, so later tries are still checked against the saved first code.
            Animation shake = AnimationUtils.loadAnimation(activity.getApplicationContext(), R.anim.shake);
            activity.passcodeView.startAnimation(shake);
            activity.resetPinDots();
          }
        } else {

          activity.accessCodeView.setText("Re-Enter Passcode");
          // Saves this entry as the code to confirm. The increment below turns step 1 into step 2.
          activity.savedCode = activity.passwordField.getText().toString();
          activity.resetPinDots();

          activity.currentStep++;
        }
      }

    } catch (Exception e) {
    }
  }
}
