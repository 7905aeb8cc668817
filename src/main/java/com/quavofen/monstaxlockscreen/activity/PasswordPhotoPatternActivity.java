/*
 * Lets the user draw an unlock pattern on a Lock9ViewPhotoPattern grid; its drawing events go to a
 * PhotoPatternListener built with this activity. The pattern and pointCount fields hold the entry
 * in progress, and the reset button clears them, restores the title and hides itself. Back goes to
 * AdHost when AssetCatalog.isExpired() is true and otherwise closes with a slide-right animation.
 */
package com.quavofen.monstaxlockscreen.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.lockscreen.assets.AssetCatalog;
import app.lockscreen.listener.PhotoPatternListener;
import app.ads.shared.helper.AdHost;

import com.quavofen.monstaxlockscreen.R;
import com.quavofen.monstaxlockscreen.util.Lock9ViewPhotoPattern;

public class PasswordPhotoPatternActivity extends AppCompatActivity {
	public Lock9ViewPhotoPattern photoPatternView;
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
		setContentView(R.layout.activity_password_photo_pattern);
		
		photoPatternView = (Lock9ViewPhotoPattern)findViewById(R.id.lock_9_view_pp);
		patternTitle = (TextView)findViewById(R.id.txtPatternTitlePP);
		resetButton = (Button)findViewById(R.id.btnResetPatternPP);
		
		// The listener gets this activity, so it can reach the public fields and views declared
		// above.
		photoPatternView.setCallBack(new PhotoPatternListener(this));
		
		resetButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// As on the plain pattern screen, reset leaves pattern null rather than "", so
				// readers of pattern must allow for null.
				pattern = null;
				pointCount = 0;
				patternTitle.setText("Draw an unlock pattern");
				resetButton.setVisibility(View.GONE);
			}
		});
	}

	
}
