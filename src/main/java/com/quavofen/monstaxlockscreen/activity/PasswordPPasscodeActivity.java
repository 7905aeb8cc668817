/*
 * Runs a photo passcode pad with nine digit keys, 0 to 8, and an erase key, showing the entered
 * length on four round indicators. onCreate binds the views, resizes the keys once the pad has
 * been measured, loads each key's image from preferences, clears the entry and then attaches a
 * PasscodeTextWatcher to a hidden EditText. onClickEnter adds one digit to that hidden field for
 * each key press, stopping at four, so the watcher sees each change to the entry.
 */
package com.quavofen.monstaxlockscreen.activity;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.lockscreen.assets.AssetCatalog;
import app.lockscreen.assets.PrefUtils;
import app.lockscreen.listener.PasscodeTextWatcher;
import app.ads.shared.helper.AdHost;

import com.quavofen.monstaxlockscreen.R;

public class PasswordPPasscodeActivity extends AppCompatActivity  {
	public int currentStep = 1;
	public RelativeLayout enterValue2;
	public RelativeLayout enterValue3;
	public RelativeLayout enterValue4;
	public RelativeLayout enterValue5;
	public RelativeLayout enterValue6;
	public RelativeLayout enterValue7;
	public RelativeLayout enterValue8;
	public RelativeLayout pinBackground;
	public EditText passcodeInput;
	public TextView accessCodeText;
	public ImageView pinCodeRound1;
	public ImageView pinCodeRound2;
	public ImageView pinCodeRound3;
	public ImageView pinCodeRound4;
	public String savedPasscode;
	public RelativeLayout passcodeView;
	public RelativeLayout enterValue0;
	public RelativeLayout enterValue1;
	
	/**
	 * Loops over AssetCatalog.imgPPasscodeIds; index i reads preference "set_ppasscode_" + i, so
	 * index 2 reads "set_ppasscode_2". A stored value is Base64-decoded into a bitmap; with no
	 * stored value, the drawable id saved under "set_ppasscode_shape" is used, or photo_shape_1 if
	 * that is absent too.
	 */
	public void restorePinImages() {
		  for(int index = 0; index <AssetCatalog.imgPPasscodeIds.length; index++) {
			  	// Each id must exist in fragment_ppasscode, or img is null and the call below
			  	// throws; from onCreate that exception is swallowed and the rest of setup is
			  	// skipped.
			  	ImageView img = (ImageView) findViewById(AssetCatalog.imgPPasscodeIds[index]);
			    String storedImage = PrefUtils.getString(PasswordPPasscodeActivity.this, "set_ppasscode_"+index,null);
			    if(storedImage != null) {
			    	// Reads the same preference again rather than reusing storedImage, so both reads
			    	// must use the same key.
			    	byte[] img_b = Base64.decode(PrefUtils.getString(PasswordPPasscodeActivity.this,"set_ppasscode_"+index,null), Base64.DEFAULT);
			    	// BitmapFactory.decodeByteArray returns null for bytes that are not an image,
			    	// and setImageBitmap(null) leaves the key with no picture.
			    	img.setImageBitmap(BitmapFactory.decodeByteArray(img_b, 0, img_b.length));
			    } else {
				    img.setImageResource(PrefUtils.getInt(PasswordPPasscodeActivity.this,"set_ppasscode_shape",R.drawable.photo_shape_1));
			    }
		  }
	}
	
	@Override
	public void onBackPressed() {
		// When AssetCatalog.isExpired() is true, AdHost handles back instead of the normal
		// back-and-slide path below.
		if (AssetCatalog.isExpired()) {
			AdHost.handleBackPressed(this);
		} else {
	        getOnBackPressedDispatcher().onBackPressed();
	        // Called after the back dispatch so the slide-right animation replaces the default
	        // close transition.
	        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		}
    }
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_ppasscode);
		
		// The empty catch hides any failure; a step that throws leaves every later step undone,
		// such as the text watcher, and nothing is logged.
		try {
			pinBackground = (RelativeLayout) findViewById(R.id.relPinBg);
			pinBackground.setBackgroundResource(R.drawable.wb_1);
			passcodeInput = (EditText) findViewById(R.id.edt_pass_ppasscode);
			// Hidden because digits come only from the keypad through onClickEnter, never from the
			// soft keyboard.
			passcodeInput.setVisibility(View.GONE);
			accessCodeText = (TextView) findViewById(R.id.activity_login_access_code);
			pinCodeRound1 = (ImageView) findViewById(R.id.pin_code_round1);
			pinCodeRound2 = (ImageView) findViewById(R.id.pin_code_round2);
			pinCodeRound3 = (ImageView) findViewById(R.id.pin_code_round3);
			pinCodeRound4 = (ImageView) findViewById(R.id.pin_code_round4);
			passcodeView = (RelativeLayout) findViewById(R.id.relPPasscodeView);
			enterValue0 = (RelativeLayout) findViewById(R.id.enter_value_0);
			enterValue1 = (RelativeLayout) findViewById(R.id.enter_value_1);
			enterValue2 = (RelativeLayout) findViewById(R.id.enter_value_2);
			enterValue3 = (RelativeLayout) findViewById(R.id.enter_value_3);
			enterValue4 = (RelativeLayout) findViewById(R.id.enter_value_4);
			enterValue5 = (RelativeLayout) findViewById(R.id.enter_value_5);
			enterValue6 = (RelativeLayout) findViewById(R.id.enter_value_6);
			enterValue7 = (RelativeLayout) findViewById(R.id.enter_value_7);
			enterValue8 = (RelativeLayout) findViewById(R.id.enter_value_8);
			// Sizes depend on the measured width, which is only known after layout; the listener
			// is never removed, so it runs again on every global layout pass.
			passcodeView
					.getViewTreeObserver()
					.addOnGlobalLayoutListener(
							new ViewTreeObserver.OnGlobalLayoutListener() {

								@Override
								public void onGlobalLayout() {
									// Makes the pad square by setting its height equal to its
									// measured width.
									passcodeView.getLayoutParams().height = passcodeView
											.getMeasuredWidth();
									// the first key takes 35 percent of the view width
									int gridWidth = (int) (passcodeView
											.getMeasuredWidth() * 3.5 / 10);
									// layoutParams is the same object that
									// enterValue0.getLayoutParams() returns, so key 0 ends up
									// gridWidth wide and gridWidth tall.
									ViewGroup.LayoutParams layoutParams = enterValue0
											.getLayoutParams();
									enterValue0.getLayoutParams().width = gridWidth;
									layoutParams.height = gridWidth;
									// Logs at error level on every layout pass.
									Log.e("LockScreenActivity_",
											"width =  "
													+ passcodeView
															.getMeasuredWidth());
									Log.e("LockScreenActivity_",
											"height =  "
													+ passcodeView
															.getMeasuredHeight());
									// the other keys are two thirds of that size
									int heightOfRow = gridWidth * 2 / 3;
									enterValue1.getLayoutParams().height = heightOfRow;
									enterValue2.getLayoutParams().height = heightOfRow;
									enterValue3.getLayoutParams().height = heightOfRow;
									enterValue4.getLayoutParams().height = heightOfRow;
									enterValue5.getLayoutParams().height = heightOfRow;
									enterValue6.getLayoutParams().height = heightOfRow;
									enterValue7.getLayoutParams().height = heightOfRow;
									enterValue8.getLayoutParams().height = heightOfRow;
									enterValue1.getLayoutParams().width = heightOfRow;
									enterValue2.getLayoutParams().width = heightOfRow;
									enterValue3.getLayoutParams().width = heightOfRow;
									enterValue4.getLayoutParams().width = heightOfRow;
									enterValue5.getLayoutParams().width = heightOfRow;
									enterValue6.getLayoutParams().width = heightOfRow;
									enterValue7.getLayoutParams().width = heightOfRow;
									enterValue8.getLayoutParams().width = heightOfRow;
								}
					});

			// clearPin runs before the watcher is attached, so its setText("") during setup does
			// not reach PasscodeTextWatcher.
			restorePinImages();
			clearPin();
			passcodeInput.addTextChangedListener(new PasscodeTextWatcher(this));

		} catch (Exception e) {
		}

	}
	
	/**
	 * Resets all four indicators to the empty drawable and empties the hidden field; when erase
	 * calls it later, the watcher is attached and sees the field become empty.
	 */
	public void clearPin() {
		pinCodeRound1.setBackgroundResource(R.drawable.pin_code_round_empty);
		pinCodeRound2.setBackgroundResource(R.drawable.pin_code_round_empty);
		pinCodeRound3.setBackgroundResource(R.drawable.pin_code_round_empty);
		pinCodeRound4.setBackgroundResource(R.drawable.pin_code_round_empty);
		passcodeInput.setText("");
	}
	
	/**
	 * Dims the pressed key, appends its digit only while fewer than four are entered, so "123"
	 * plus key 5 gives "1235" and later presses are ignored. Erase clears the whole entry, not
	 * just the last digit; any other id is only dimmed.
	 */
	public void onClickEnter(final View view) {
		view.setAlpha(0.5f);
		switch (view.getId()) {
		case R.id.enter_value_0:
			if (passcodeInput.getText().length() < 4)
				passcodeInput.append("0");
			break;
		case R.id.enter_value_1:
			if (passcodeInput.getText().length() < 4)
				passcodeInput.append("1");
			break;
		case R.id.enter_value_2:
			if (passcodeInput.getText().length() < 4)
				passcodeInput.append("2");
			break;
		case R.id.enter_value_3:
			if (passcodeInput.getText().length() < 4)
				passcodeInput.append("3");
			break;
		case R.id.enter_value_4:
			if (passcodeInput.getText().length() < 4)
				passcodeInput.append("4");
			break;
		case R.id.enter_value_5:
			if (passcodeInput.getText().length() < 4)
				passcodeInput.append("5");
			break;
		case R.id.enter_value_6:
			if (passcodeInput.getText().length() < 4)
				passcodeInput.append("6");
			break;
		case R.id.enter_value_7:
			if (passcodeInput.getText().length() < 4)
				passcodeInput.append("7");
			break;
		case R.id.enter_value_8:
			if (passcodeInput.getText().length() < 4)
				passcodeInput.append("8");
			break;
		case R.id.enter_value_erase:
			clearPin();
			break;
		}
		// A Handler built with no arguments posts to the calling thread's looper, here the UI
		// thread, and restores full opacity after 100 ms.
		Handler handler = new Handler();
	    handler.postDelayed(new Runnable() {
	        public void run() {
	            view.setAlpha(1f);
	        }
	    }, 100);
        
	}
	
}
