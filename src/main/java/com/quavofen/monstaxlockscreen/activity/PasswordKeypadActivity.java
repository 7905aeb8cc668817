/*
 * Runs a four-digit PIN entry screen with a table of keys. onCreate binds the views and hides the
 * EditText used as the digit buffer. It then gives every key one background from preferences,
 * clears the dots and attaches KeypadPasswordWatcher last. onClickEnter briefly dims the tapped
 * key, appends a digit below four characters or clears the entry, then restores the key's opacity
 * through a delayed Handler post.
 */
package com.quavofen.monstaxlockscreen.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.lockscreen.assets.AssetCatalog;
import app.lockscreen.assets.PrefUtils;
import app.lockscreen.listener.KeypadPasswordWatcher;

import app.ads.shared.helper.AdHost;

import com.quavofen.monstaxlockscreen.R;

public class PasswordKeypadActivity extends AppCompatActivity {
    public EditText passwordField;
    public RelativeLayout pinBackground;
    public TextView accessCodeView;
    public ImageView pinDot1;
    public ImageView pinDot2;
    public ImageView pinDot3;
    public ImageView pinDot4;
    /**
     * savedCode and currentStep (starting at 1) are not used by this class's own methods; they
     * stay public with the views, and the watcher receives this activity.
     */
    public String savedCode;
    public TableLayout keypadTable;
    public int currentStep = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_keypad_lock);
        // One try block covers all setup, so a throwing step skips everything after it.
        try {
            this.pinBackground = (RelativeLayout) findViewById(R.id.relKeypadBg);
            this.pinBackground.setBackgroundResource(R.drawable.wb_1);
            this.passwordField = (EditText) findViewById(R.id.keypad_edt_pass);
            // Hidden buffer; the dots show progress.
            this.passwordField.setVisibility(View.GONE);
            this.keypadTable = (TableLayout) findViewById(R.id.activity_keypad_login_pad_table_layout);
            this.accessCodeView = (TextView) findViewById(R.id.activity_keypad_login_access_code);
            this.pinDot1 = (ImageView) findViewById(R.id.pin_code_round1);
            this.pinDot2 = (ImageView) findViewById(R.id.pin_code_round2);
            this.pinDot3 = (ImageView) findViewById(R.id.pin_code_round3);
            this.pinDot4 = (ImageView) findViewById(R.id.pin_code_round4);
            // One drawable is applied to every key whose id is in AssetCatalog.enterValueIds. It
            // comes from the int preference "set_keypad_shape", defaulting to
            // shape_pattern_28_ori. A listed id absent from this layout yields null from
            // findViewById and ends setup through the catch.
            int imgKeypadCodeShape = PrefUtils.getInt(getApplicationContext(), "set_keypad_shape", R.drawable.shape_pattern_28_ori);
            for (Integer keyId : AssetCatalog.enterValueIds) {
                TextView textView = (TextView) findViewById(keyId);
                textView.setBackgroundResource(imgKeypadCodeShape);
            }
            // Clearing before the watcher is attached keeps this initial reset from reaching
            // KeypadPasswordWatcher.
            resetPinDots();
            this.passwordField.addTextChangedListener(new KeypadPasswordWatcher(this));
        } catch (Exception e) {
        }
    }

    @Override
    public void onBackPressed() {
        // With AssetCatalog.isExpired() true, only AdHost.handleBackPressed runs; otherwise the
        // normal back dispatch happens with push-right animations.
        if (AssetCatalog.isExpired()) {
            AdHost.handleBackPressed(this);
        } else {
            getOnBackPressedDispatcher().onBackPressed();
            overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        }
    }

    /**
     * Resets all four dots to empty and clears the buffer, which the attached watcher sees as a
     * text change.
     */
    public void resetPinDots() {
        this.pinDot1.setBackgroundResource(R.drawable.pin_code_round_empty);
        this.pinDot2.setBackgroundResource(R.drawable.pin_code_round_empty);
        this.pinDot3.setBackgroundResource(R.drawable.pin_code_round_empty);
        this.pinDot4.setBackgroundResource(R.drawable.pin_code_round_empty);
        this.passwordField.setText("");
    }

    /**
     * Applies the four-character cap (with "1237" a further digit is ignored), and erase clears
     * the whole entry. Cases break rather than return, so the opacity restore after the switch
     * runs for every tap, including erase and ids with no case.
     */
    public void onClickEnter(final View view) {
        view.setAlpha(0.5f);
        switch (view.getId()) {
            case R.id.enter_value_0:
                if (this.passwordField.getText().length() < 4) {
                    this.passwordField.append("0");
                    break;
                }
                break;
            case R.id.enter_value_1:
                if (this.passwordField.getText().length() < 4) {
                    this.passwordField.append("1");
                    break;
                }
                break;
            case R.id.enter_value_2:
                if (this.passwordField.getText().length() < 4) {
                    this.passwordField.append("2");
                    break;
                }
                break;
            case R.id.enter_value_3:
                if (this.passwordField.getText().length() < 4) {
                    this.passwordField.append("3");
                    break;
                }
                break;
            case R.id.enter_value_4:
                if (this.passwordField.getText().length() < 4) {
                    this.passwordField.append("4");
                    break;
                }
                break;
            case R.id.enter_value_5:
                if (this.passwordField.getText().length() < 4) {
                    this.passwordField.append("5");
                    break;
                }
                break;
            case R.id.enter_value_6:
                if (this.passwordField.getText().length() < 4) {
                    this.passwordField.append("6");
                    break;
                }
                break;
            case R.id.enter_value_7:
                if (this.passwordField.getText().length() < 4) {
                    this.passwordField.append("7");
                    break;
                }
                break;
            case R.id.enter_value_8:
                if (this.passwordField.getText().length() < 4) {
                    this.passwordField.append("8");
                    break;
                }
                break;
            case R.id.enter_value_9:
                if (this.passwordField.getText().length() < 4) {
                    this.passwordField.append("9");
                    break;
                }
                break;
            case R.id.enter_value_erase:
                resetPinDots();
                break;
        }
        // Restore the pressed key's opacity shortly after the tap
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                view.setAlpha(1.0f);
            }
        }, 100);
    }
}
