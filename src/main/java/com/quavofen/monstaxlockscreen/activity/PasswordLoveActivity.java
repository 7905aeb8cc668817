/*
 * Runs a four-digit PIN entry screen whose ten digit keys are arranged by code rather than by the
 * layout file. onCreate binds the views and hides the EditText that buffers digits. It then
 * registers a one-shot layout listener that sizes every key from the container width and chains
 * RelativeLayout rules so each key is placed relative to one placed before. Setup finishes by
 * filling the images from preferences, clearing the dots and attaching LovePasswordWatcher last.
 * onClickEnter feeds the buffer under the same four-digit cap as the other entry screens and
 * briefly dims the tapped key.
 */
package com.quavofen.monstaxlockscreen.activity;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.lockscreen.assets.AssetCatalog;
import app.lockscreen.assets.PrefUtils;
import app.lockscreen.listener.LovePasswordWatcher;

import app.common.util.helper.BitmapUtils;
import app.ads.shared.helper.AdHost;

import com.quavofen.monstaxlockscreen.R;

public class PasswordLoveActivity extends AppCompatActivity {
    /**
     * savedCode and currentStep (starting at 1) are not touched by this class's own methods; like
     * the views they are public, and the watcher receives this activity.
     */
    public String savedCode;
    public RelativeLayout loveBackground;
    public EditText passwordField;
    public RelativeLayout passcodeView;
    /**
     * One container per digit, found by the same enter_value ids that onClickEnter switches on;
     * their size and placement come from the layout listener.
     */
    public RelativeLayout key0;
    public RelativeLayout key1;
    public RelativeLayout key2;
    public RelativeLayout key3;
    public RelativeLayout key4;
    public RelativeLayout key5;
    public RelativeLayout key6;
    public RelativeLayout key7;
    public RelativeLayout key8;
    public RelativeLayout key9;
    public TextView accessCodeView;
    public ImageView pinDot1;
    public ImageView pinDot2;
    public ImageView pinDot3;
    public ImageView pinDot4;
    public int currentStep = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_love_password);
        // All setup shares one try block, so a throwing step skips every step after it.
        try {
            this.loveBackground = (RelativeLayout) findViewById(R.id.relLoveBg);
            this.loveBackground.setBackgroundResource(R.drawable.wb_1);
            this.passwordField = (EditText) findViewById(R.id.edt_pass_love);
            // Hidden buffer; the dots are the visible state.
            this.passwordField.setVisibility(View.GONE);
            this.passcodeView = (RelativeLayout) findViewById(R.id.relLovePasscodeView);
            this.key0 = (RelativeLayout) findViewById(R.id.enter_value_0);
            this.key1 = (RelativeLayout) findViewById(R.id.enter_value_1);
            this.key2 = (RelativeLayout) findViewById(R.id.enter_value_2);
            this.key3 = (RelativeLayout) findViewById(R.id.enter_value_3);
            this.key4 = (RelativeLayout) findViewById(R.id.enter_value_4);
            this.key5 = (RelativeLayout) findViewById(R.id.enter_value_5);
            this.key6 = (RelativeLayout) findViewById(R.id.enter_value_6);
            this.key7 = (RelativeLayout) findViewById(R.id.enter_value_7);
            this.key8 = (RelativeLayout) findViewById(R.id.enter_value_8);
            this.key9 = (RelativeLayout) findViewById(R.id.enter_value_9);
            this.accessCodeView = (TextView) findViewById(R.id.activity_login_access_code_love);
            this.pinDot1 = (ImageView) findViewById(R.id.pin_code_round1);
            this.pinDot2 = (ImageView) findViewById(R.id.pin_code_round2);
            this.pinDot3 = (ImageView) findViewById(R.id.pin_code_round3);
            this.pinDot4 = (ImageView) findViewById(R.id.pin_code_round4);
            // Called after the first layout pass, once the container width is known; setting the
            // keys' params lays them out again, so it removes itself.
            this.passcodeView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    PasswordLoveActivity.this.passcodeView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    // Size every key from the container width, then position the keys relative to each other
                    int dimen = (PasswordLoveActivity.this.passcodeView.getMeasuredWidth() * 2) / 11;
                    PasswordLoveActivity.this.passcodeView.getLayoutParams().height = (int) (dimen * 4.4);
                    // Sizes go into each key's existing params, key 5 included. Key 5 is never
                    // given new params afterwards, so it keeps whatever rules its params already
                    // carry and is the fixed point the chain hangs from.
                    PasswordLoveActivity.this.key0.getLayoutParams().height = dimen;
                    PasswordLoveActivity.this.key0.getLayoutParams().width = dimen;
                    PasswordLoveActivity.this.key1.getLayoutParams().height = dimen;
                    PasswordLoveActivity.this.key1.getLayoutParams().width = dimen;
                    PasswordLoveActivity.this.key2.getLayoutParams().height = dimen;
                    PasswordLoveActivity.this.key2.getLayoutParams().width = dimen;
                    PasswordLoveActivity.this.key3.getLayoutParams().height = dimen;
                    PasswordLoveActivity.this.key3.getLayoutParams().width = dimen;
                    PasswordLoveActivity.this.key4.getLayoutParams().height = dimen;
                    PasswordLoveActivity.this.key4.getLayoutParams().width = dimen;
                    PasswordLoveActivity.this.key5.getLayoutParams().height = dimen;
                    PasswordLoveActivity.this.key5.getLayoutParams().width = dimen;
                    PasswordLoveActivity.this.key6.getLayoutParams().height = dimen;
                    PasswordLoveActivity.this.key6.getLayoutParams().width = dimen;
                    PasswordLoveActivity.this.key7.getLayoutParams().height = dimen;
                    PasswordLoveActivity.this.key7.getLayoutParams().width = dimen;
                    PasswordLoveActivity.this.key8.getLayoutParams().height = dimen;
                    PasswordLoveActivity.this.key8.getLayoutParams().width = dimen;
                    PasswordLoveActivity.this.key9.getLayoutParams().height = dimen;
                    PasswordLoveActivity.this.key9.getLayoutParams().width = dimen;
                    // quarter is a quarter key, used as a negative margin so neighbours overlap;
                    // twentieth is for small gaps; bottomMargin lifts the bottom pair by three
                    // quarters of a key. For dimen 200 these are 50, 10 and 150.
                    int quarter = dimen / 4;
                    int twentieth = dimen / 20;
                    int bottomMargin = (int) (dimen * 0.75);
                    // Each params object is used once for a key, and adjustParams returns the next
                    // one, so the chain order matters: every key is anchored to one placed
                    // earlier, starting from the bottom pair beside key 5.
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(dimen, dimen);
                    // The right margin of -quarter pulls key 6 a quarter key onto key 5, and the
                    // bottom margin lifts it off the container's bottom edge.
                    params.setMargins(0, 0, -quarter, bottomMargin);
                    // Key 6 goes left of key 5 at the bottom.
                    params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    params.addRule(RelativeLayout.LEFT_OF, R.id.enter_value_5);
                    params = BitmapUtils.adjustParams(PasswordLoveActivity.this.key6, params, dimen, dimen);
                    // Mirror of key 6: a left margin of -quarter overlaps key 4 onto key 5's right
                    // side at the same lifted height.
                    params.setMargins(-quarter, 0, 0, bottomMargin);
                    params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    // Key 4 goes on the right side of key 5.
                    params.addRule(RelativeLayout.RIGHT_OF, R.id.enter_value_5);
                    params = BitmapUtils.adjustParams(PasswordLoveActivity.this.key4, params, dimen, dimen);
                    params.setMargins(0, 0, -quarter, -quarter);
                    // Key 7 sits above key 6 and to its left, overlapping by a quarter key.
                    params.addRule(RelativeLayout.ABOVE, R.id.enter_value_6);
                    params.addRule(RelativeLayout.LEFT_OF, R.id.enter_value_6);
                    params = BitmapUtils.adjustParams(PasswordLoveActivity.this.key7, params, dimen, dimen);
                    // Key 3 mirrors key 7 on the right, placed above key 4 and to its right and
                    // overlapping it by a quarter key on the left and bottom.
                    params.setMargins(-quarter, 0, 0, -quarter);
                    params.addRule(RelativeLayout.ABOVE, R.id.enter_value_4);
                    params.addRule(RelativeLayout.RIGHT_OF, R.id.enter_value_4);
                    params = BitmapUtils.adjustParams(PasswordLoveActivity.this.key3, params, dimen, dimen);
                    // Key 8 stacks above key 7 with a gap of a twentieth key; combined with the
                    // left alignment, the -quarter left margin shifts it a quarter key further
                    // left than key 7.
                    params.setMargins(-quarter, 0, 0, twentieth);
                    params.addRule(RelativeLayout.ABOVE, R.id.enter_value_7);
                    params.addRule(RelativeLayout.ALIGN_LEFT, R.id.enter_value_7);
                    // The left and start edges align with key 7, stacking key 8 above it.
                    params.addRule(RelativeLayout.ALIGN_START, R.id.enter_value_7);
                    params = BitmapUtils.adjustParams(PasswordLoveActivity.this.key8, params, dimen, dimen);
                    // Key 2 stacks above key 3 with the same twentieth-key gap.
                    params.setMargins(quarter, 0, 0, twentieth);
                    params.addRule(RelativeLayout.ABOVE, R.id.enter_value_3);
                    // The right edge aligns with key 3, stacking key 2 above it.
                    params.addRule(RelativeLayout.ALIGN_RIGHT, R.id.enter_value_3);
                    params.addRule(RelativeLayout.ALIGN_START, R.id.enter_value_3);
                    params = BitmapUtils.adjustParams(PasswordLoveActivity.this.key2, params, dimen, dimen);
                    // Key 9 goes above key 8 and to its right, pulled a quarter key back on the
                    // left and a quarter key down onto key 8.
                    params.setMargins(-quarter, 0, 0, -quarter);
                    params.addRule(RelativeLayout.ABOVE, R.id.enter_value_8);
                    params.addRule(RelativeLayout.RIGHT_OF, R.id.enter_value_8);
                    params = BitmapUtils.adjustParams(PasswordLoveActivity.this.key9, params, dimen, dimen);
                    // Key 1 goes above key 2 and to its left. Its right margin of -(dimen / 2),
                    // 100 px for dimen 200, overlaps key 2 by half a key rather than a quarter.
                    params.setMargins(0, 0, -(dimen / 2), -quarter);
                    params.addRule(RelativeLayout.ABOVE, R.id.enter_value_2);
                    params.addRule(RelativeLayout.LEFT_OF, R.id.enter_value_2);
                    params = BitmapUtils.adjustParams(PasswordLoveActivity.this.key1, params, dimen, dimen);
                    // Key 0 is centred under key 9, raised by a third of a key to overlap it.
                    params.setMargins(0, -(dimen / 3), 0, 0);
                    params.addRule(RelativeLayout.BELOW, R.id.enter_value_9);
                    params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    // Key 0 ends the chain with setLayoutParams directly, so no further params are
                    // produced; for dimen 200 the upward overlap is 200 / 3 = 66 px.
                    PasswordLoveActivity.this.key0.setLayoutParams(params);
                }
            });
            // Images and dots are set before the watcher is attached, so the initial clear in
            // resetPinDots does not reach LovePasswordWatcher.
            loadLoveImages();
            resetPinDots();
            this.passwordField.addTextChangedListener(new LovePasswordWatcher(this));
        } catch (Exception e) {
        }
    }

    /**
     * Fills each image view in AssetCatalog.imgLoveCodeIds. The string preference "set_love_code_"
     * + i holds a Base64 bitmap for slot i, so for i = 2 the key is "set_love_code_2". Slots
     * without one all show the drawable named by the int preference "set_love_code_shape",
     * defaulting to photo_shape_1.
     */
    public void loadLoveImages() {
        for (int i = 0; i < AssetCatalog.imgLoveCodeIds.length; i++) {
            String str = "set_love_code_";
            ImageView imageView = (ImageView) findViewById(AssetCatalog.imgLoveCodeIds[i]);
            // The slot index and the preference suffix come from the same i, so the order of
            // imgLoveCodeIds decides which stored image lands in which view.
            if (PrefUtils.getString(this, str + i, null) != null) {
                // Stored image is a Base64 encoded bitmap
                byte[] decode = Base64.decode(PrefUtils.getString(this, str + i, null), Base64.DEFAULT);
                imageView.setImageBitmap(BitmapFactory.decodeByteArray(decode, 0, decode.length));
            } else {
                imageView.setImageResource(PrefUtils.getInt(this, "set_love_code_shape", R.drawable.photo_shape_1));
            }
        }
    }

    @Override
    public void onBackPressed() {
        // When AssetCatalog.isExpired() is true, only AdHost.handleBackPressed runs; otherwise the
        // normal back dispatch happens with push-right animations.
        if (AssetCatalog.isExpired()) {
            AdHost.handleBackPressed(this);
        } else {
            getOnBackPressedDispatcher().onBackPressed();
            overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        }
    }

    /**
     * Resets all four dots to empty and clears the buffer; after setup, the watcher receives this
     * as a text change.
     */
    public void resetPinDots() {
        this.pinDot1.setBackgroundResource(R.drawable.pin_code_round_empty);
        this.pinDot2.setBackgroundResource(R.drawable.pin_code_round_empty);
        this.pinDot3.setBackgroundResource(R.drawable.pin_code_round_empty);
        this.pinDot4.setBackgroundResource(R.drawable.pin_code_round_empty);
        this.passwordField.setText("");
    }

    /**
     * Appends a digit only while the buffer holds fewer than four characters: with "905", tapping
     * 1 gives "9051" and later digits are ignored. Erase clears the whole entry. Cases break
     * rather than return, so every tap reaches the opacity restore below, including erase and ids
     * with no case.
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
