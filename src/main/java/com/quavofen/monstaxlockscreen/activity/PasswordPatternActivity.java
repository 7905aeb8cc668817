/*
 * Lets the user draw an unlock pattern on a Lock9View; drawing events go to a PatternListener
 * built with this activity. The pattern and pointCount fields hold the entry in progress, and the
 * reset button clears them, restores the title and hides itself. Back works the same way as on the
 * other lock setup screens.
 */
package com.quavofen.monstaxlockscreen.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.lockscreen.assets.AssetCatalog;
import app.lockscreen.listener.PatternListener;
import app.ads.shared.helper.AdHost;

import com.quavofen.monstaxlockscreen.R;
import com.quavofen.monstaxlockscreen.util.Lock9View;

public class PasswordPatternActivity extends AppCompatActivity {
	public Lock9View patternView;
	public TextView patternTitle;
	public Button resetButton;
	public String pattern = "";
	public int pointCount = 0;

	@Override
	public void onBackPressed() {
		if (AssetCatalog.isExpired()) {
			AdHost.handleBackPressed(this);
		} else {
	        getOnBackPressedDispatcher().onBackPressed();
	        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		}
    }
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_password_pattern);
		
		patternView = (Lock9View)findViewById(R.id.lock_9_view);
		patternTitle = (TextView)findViewById(R.id.txtPatternTitle);
		resetButton = (Button)findViewById(R.id.btnResetPattern);
		
		// The listener gets this activity, so it can reach the public fields and views declared
		// above.
		patternView.setCallBack(new PatternListener(this));
		
		resetButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Reset sets pattern to null, not to the initial empty string, so any code that
				// reads pattern after a reset must handle null.
				pattern = null;
				pointCount = 0;
				patternTitle.setText("Draw an unlock pattern");
				resetButton.setVisibility(View.GONE);
			}
		});
	}

	
}
