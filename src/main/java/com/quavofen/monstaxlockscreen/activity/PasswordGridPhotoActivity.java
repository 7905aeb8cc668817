/*
 * Runs a four-digit PIN entry screen laid over a photo grid. onCreate binds the views and hides
 * the EditText, which then serves only as a digit buffer. It also keeps the grid's height tied to
 * its width, loads the grid background from preferences, clears the dots and only then attaches
 * GridPasswordWatcher to the buffer. Taps go through onClickEnter, which appends digits up to four
 * characters or clears everything through resetPinDots, so every change to the entry reaches the
 * watcher as a text change.
 */
package com.quavofen.monstaxlockscreen.activity;

import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.lockscreen.assets.AssetCatalog;
import app.lockscreen.assets.PrefUtils;
import app.lockscreen.listener.GridPasswordWatcher;

import app.ads.shared.helper.AdHost;

import com.quavofen.monstaxlockscreen.R;

public class PasswordGridPhotoActivity extends AppCompatActivity {
    /**
     * Neither savedCode nor currentStep (which starts at 1) is read or written by this class's own
     * methods. Like the view fields they are public, and the watcher built in onCreate is handed
     * this activity.
     */
    public String savedCode;
    public EditText passwordField;
    public RelativeLayout pinBackground;
    public TextView accessCodeView;
    public ImageView pinDot1;
    public ImageView pinDot2;
    public ImageView pinDot3;
    public ImageView pinDot4;
    public LinearLayout passcodeView;
    public int currentStep = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_gridphoto_lock);
        // All setup runs in one try block, so if any step throws, every step after it is skipped
        // and the screen stays as far as it got.
        try {
            this.pinBackground = (RelativeLayout) findViewById(R.id.relPinBg);
            this.pinBackground.setBackgroundResource(R.drawable.wb_1);
            this.passwordField = (EditText) findViewById(R.id.edt_pass_grid);
            // The field stays hidden and only buffers digits; the pin dots are what the user
            // sees.
            this.passwordField.setVisibility(View.GONE);
            this.accessCodeView = (TextView) findViewById(R.id.activity_login_access_code);
            this.pinDot1 = (ImageView) findViewById(R.id.pin_code_round1);
            this.pinDot2 = (ImageView) findViewById(R.id.pin_code_round2);
            this.pinDot3 = (ImageView) findViewById(R.id.pin_code_round3);
            this.pinDot4 = (ImageView) findViewById(R.id.pin_code_round4);
            this.passcodeView = (LinearLayout) findViewById(R.id.linPasscodeView);
            // This listener is never removed, so the height is recomputed after every layout pass;
            // a 900 px wide grid gets (int)(900 × 1.333) = 1199 px.
            this.passcodeView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Keep the grid at a 3:4 width to height ratio
                    int walHeight = (int) (PasswordGridPhotoActivity.this.passcodeView.getMeasuredWidth() * 1.333);
                    PasswordGridPhotoActivity.this.passcodeView.getLayoutParams().height = walHeight;
                }
            });
            // Order matters: resetPinDots clears the buffer before the watcher exists, so that
            // first clear never reaches GridPasswordWatcher, while later clears from the erase key
            // do.
            loadBackground();
            resetPinDots();
            this.passwordField.addTextChangedListener(new GridPasswordWatcher(this));
        } catch (Exception e) {
        }
    }

    /**
     * Prefers the string preference "set_code_" as a stored bitmap; without it, the int preference
     * "set_code_shape" names a drawable resource, defaulting to shape_photo_grid_square.
     */
    public void loadBackground() {
        String str = "set_code_";
        if (PrefUtils.getString(this, str, null) != null) {
            // Stored background is a Base64 encoded bitmap
            byte[] decode = Base64.decode(PrefUtils.getString(this, str, null), Base64.DEFAULT);
            BitmapDrawable drawable = new BitmapDrawable(getResources(), BitmapFactory.decodeByteArray(decode, 0, decode.length));
            this.passcodeView.setBackground(drawable);
        } else {
            this.passcodeView.setBackgroundResource(PrefUtils.getInt(this, "set_code_shape", R.drawable.shape_photo_grid_square));
        }
    }

    @Override
    public void onBackPressed() {
        // When AssetCatalog.isExpired() is true, the back press goes only to
        // AdHost.handleBackPressed. Otherwise the normal dispatcher handles it and the push-right
        // animations replace the default transition.
        if (AssetCatalog.isExpired()) {
            AdHost.handleBackPressed(this);
        } else {
            getOnBackPressedDispatcher().onBackPressed();
            overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        }
    }

    /**
     * Empties all four dots and the buffer; once the watcher is attached, this setText("") is
     * itself a change it receives.
     */
    public void resetPinDots() {
        this.pinDot1.setBackgroundResource(R.drawable.pin_code_round_empty);
        this.pinDot2.setBackgroundResource(R.drawable.pin_code_round_empty);
        this.pinDot3.setBackgroundResource(R.drawable.pin_code_round_empty);
        this.pinDot4.setBackgroundResource(R.drawable.pin_code_round_empty);
        this.passwordField.setText("");
    }

    /**
     * A digit is appended only while the buffer holds fewer than four characters, so it never
     * exceeds four: with "123", tapping 7 gives "1237" and a further tap changes nothing. Erase
     * clears the whole entry rather than one digit, and ids with no case fall to default and do
     * nothing.
     */
    public void onClickEnter(View view) {
        switch (view.getId()) {
            case R.id.enter_value_0:
                if (this.passwordField.getText().length() < 4) {
                    this.passwordField.append("0");
                    return;
                }
                return;
            case R.id.enter_value_1:
                if (this.passwordField.getText().length() < 4) {
                    this.passwordField.append("1");
                    return;
                }
                return;
            case R.id.enter_value_2:
                if (this.passwordField.getText().length() < 4) {
                    this.passwordField.append("2");
                    return;
                }
                return;
            case R.id.enter_value_3:
                if (this.passwordField.getText().length() < 4) {
                    this.passwordField.append("3");
                    return;
                }
                return;
            case R.id.enter_value_4:
                if (this.passwordField.getText().length() < 4) {
                    this.passwordField.append("4");
                    return;
                }
                return;
            case R.id.enter_value_5:
                if (this.passwordField.getText().length() < 4) {
                    this.passwordField.append("5");
                    return;
                }
                return;
            case R.id.enter_value_6:
                if (this.passwordField.getText().length() < 4) {
                    this.passwordField.append("6");
                    return;
                }
                return;
            case R.id.enter_value_7:
                if (this.passwordField.getText().length() < 4) {
                    this.passwordField.append("7");
                    return;
                }
                return;
            case R.id.enter_value_8:
                if (this.passwordField.getText().length() < 4) {
                    this.passwordField.append("8");
                    return;
                }
                return;
            case R.id.enter_value_9:
                if (this.passwordField.getText().length() < 4) {
                    this.passwordField.append("9");
                    return;
                }
                return;
            case R.id.enter_value_erase:
                resetPinDots();
                return;
            default:
                return;
        }
    }
}
