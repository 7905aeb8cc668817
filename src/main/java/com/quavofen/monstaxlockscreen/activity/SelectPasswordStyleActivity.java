/*
 * Shows the lock-style choices, with each row opening the screen that designs that style, and
 * marks which style is currently set. On every resume, loadPreferences reads six stored style
 * strings. The first non-empty one, in a fixed order, gets the only visible check icon, and
 * enableLockScreen writes lock_status and starts LockScreenService. The no-password row reads the
 * same strings and asks for confirmation only when one of them is set. A banner ad is added when
 * the isAdVisible resource is true, and back navigation goes through AdHost when
 * AssetCatalog.isExpired() returns true.
 */
package com.quavofen.monstaxlockscreen.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import app.lockscreen.listener.CancelListener;
import app.lockscreen.listener.DisableAllListener;
import app.lockscreen.assets.AssetCatalog;
import app.lockscreen.assets.PrefUtils;
import app.ads.shared.helper.AdHost;

import com.quavofen.monstaxlockscreen.R;
import com.quavofen.monstaxlockscreen.service.LockScreenService;

public class SelectPasswordStyleActivity extends AppCompatActivity {

    public static final int DEFAULT_FLAG = 0;
    public AdView adView;
    public LinearLayout adLayout;
    public ImageView imgViewPP, imgViewPPasscode, imgViewGridPhoto, imgViewNoPassword, imgViewLove, imgViewPattern, imgViewKeypad, imgBack;
    public RelativeLayout relSelectPP, relSelectPPasscode, relSelectGridPhoto, relSelectNoPassword, relSelectLove, relSelectPattern, relSelectKeypad;
    /**
     * The six is_* strings hold the stored value for each lock style and are filled by
     * loadPreferences. An empty string means that style has not been set, and both onResume and
     * the no-password handler test only for non-zero length.
     */
    public String is_Pattern;
    public String is_Keypad;
    public String is_Photo_Pattern;
    public String is_Photo_Passcode;
    public String is_GridPhoto;
    public String is_Love;

    /**
     * Sizes the banner to the full screen width in dp and requests an ad. adView must already be
     * created and added to its layout, as onCreate does before calling this. Example: 1080 px at
     * density 2.625 gives 411 dp, with the int cast dropping the fraction.
     */
    public final void setupAdSize() {

            AdRequest adRequest = new AdRequest.Builder().build();
            DisplayMetrics displayMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            // Banner width in dp
            adView.setAdSize(AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, (int) (displayMetrics.widthPixels / displayMetrics.density)));
            adView.loadAd(adRequest);
    }

    @Override
    public void onBackPressed() {

            // When isExpired() returns true, back handling is handed to AdHost. Otherwise the
            // dispatcher performs the normal back and the slide-right transition plays.
            if (AssetCatalog.isExpired())
                AdHost.handleBackPressed(this);
            else {
                getOnBackPressedDispatcher().onBackPressed();
                  overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            }

    }

    /**
     * Each key is read with an empty-string default, so a missing key reads as "". This runs at
     * the start of onResume, so every return to this screen refreshes the values that the
     * no-password handler checks.
     */
    public final void loadPreferences() {
        is_Photo_Pattern = PrefUtils.getString(getApplicationContext(), "is_Photo_Pattern", "");
        is_Photo_Passcode = PrefUtils.getString(getApplicationContext(), "is_Photo_Passcode", "");
        is_GridPhoto = PrefUtils.getString(getApplicationContext(), "is_GridPhoto", "");
        is_Pattern = PrefUtils.getString(getApplicationContext(), "is_Pattern", "");
        is_Keypad = PrefUtils.getString(getApplicationContext(), "is_Keypad", "");
        is_Love = PrefUtils.getString(getApplicationContext(), "is_Love", "");
    }

    /**
     * Hides all seven check icons, including the no-password one, so the branch that follows in
     * onResume can show exactly one.
     */
    public final void hideAllIcons() {
        imgViewPPasscode.setVisibility(View.GONE);
        imgViewPP.setVisibility(View.GONE);
        imgViewLove.setVisibility(View.GONE);
        imgViewGridPhoto.setVisibility(View.GONE);
        imgViewPattern.setVisibility(View.GONE);
        imgViewKeypad.setVisibility(View.GONE);
        imgViewNoPassword.setVisibility(View.GONE);
    }

    /**
     * Writes "ONN" under lock_status and starts LockScreenService. Each onResume branch calls
     * this, so the service is started again on every resume while any style is set.
     */
    public final void enableLockScreen() {

        PrefUtils.putString(this, "lock_status", "ONN");

        startService(new Intent(SelectPasswordStyleActivity.this,
                LockScreenService.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_select_password_style);

        // The banner view is added only when isAdVisible is true, and an ad is requested only when
        // isExpired() also returns true. Otherwise the AdView stays in the layout without loading.
        // Any exception here is printed and the rest of setup continues.
        if (getResources().getBoolean(R.bool.isAdVisible)) {
            try {
                //Ad Banner show
                adLayout = (LinearLayout) SelectPasswordStyleActivity.this.findViewById(R.id.rl_bottom);

                adView = new AdView(SelectPasswordStyleActivity.this);
                adView.setAdUnitId(SelectPasswordStyleActivity.this.getString(R.string.BANNER_AD_PUB_ID));
                adLayout.addView(adView);

                if (AssetCatalog.isExpired())
                    setupAdSize();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        imgBack = (ImageView) findViewById(R.id.imgBack);
        imgViewGridPhoto = (ImageView) findViewById(R.id.imgViewSelectPhotoGrid);
        imgViewPP = (ImageView) findViewById(R.id.imgViewSelectPP);
        imgViewPPasscode = (ImageView) findViewById(R.id.imgViewSelectPPasscode);
        imgViewPattern = (ImageView) findViewById(R.id.imgViewSelectPattern);
        imgViewKeypad = (ImageView) findViewById(R.id.imgViewSelectKeypad);
        imgViewLove = (ImageView) findViewById(R.id.imgViewSelectLove);
        imgViewNoPassword = (ImageView) findViewById(R.id.imgViewSelectNoPassword);

        relSelectPP = (RelativeLayout) findViewById(R.id.relSelectPP);
        relSelectPPasscode = (RelativeLayout) findViewById(R.id.relSelectPPasscode);
        relSelectLove = (RelativeLayout) findViewById(R.id.relSelectLove);
        relSelectGridPhoto = (RelativeLayout) findViewById(R.id.relSelectPhotoGrid);
        relSelectPattern = (RelativeLayout) findViewById(R.id.relSelectPattern);
        relSelectKeypad = (RelativeLayout) findViewById(R.id.relSelectKeypad);
        relSelectNoPassword = (RelativeLayout) findViewById(R.id.relSelectNoPassword);

        // The back arrow goes through onBackPressed, so it gets the same AdHost or transition
        // handling as the system back.
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Each style row opens its design activity with a slide-left transition. The chosen
        // style's key is read back in onResume when the user returns here.
        relSelectLove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SelectPasswordStyleActivity.this, DesignLovePasswordActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });

        relSelectPPasscode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SelectPasswordStyleActivity.this, DesignPPasscodePasswordActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });


        relSelectPP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SelectPasswordStyleActivity.this, DesignPhotoPatternPasswordActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });


        relSelectGridPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SelectPasswordStyleActivity.this, DesignGridPhotoPasswordActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });

        relSelectPattern.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SelectPasswordStyleActivity.this, DesignPatternPasswordActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });

        relSelectKeypad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SelectPasswordStyleActivity.this, DesignKeypadPasswordActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });


        relSelectNoPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The dialog is shown only when at least one style key is non-empty, so with none
                // set the tap does nothing. OK is handled by DisableAllListener and CANCEL by
                // CancelListener, and both are given this activity.
                if (is_GridPhoto.length() != 0 || is_Pattern.length() != 0 || is_Photo_Pattern.length() != 0 || is_Photo_Passcode.length() != 0 ||
                        is_Keypad.length() != 0 || is_Love.length() != 0) {

                    try {
                        // The title, message and OK/CANCEL labels and listeners are all set
                        // before the dialog is built.
                        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(SelectPasswordStyleActivity.this);
                        dialogBuilder.setTitle("Notice");
                        dialogBuilder.setMessage("Disable all the password?");

                        DisableAllListener listener = new DisableAllListener(SelectPasswordStyleActivity.this);
                        dialogBuilder.setPositiveButton("OK", listener);

                        CancelListener cancelListener = new CancelListener(SelectPasswordStyleActivity.this);
                        dialogBuilder.setNegativeButton("CANCEL", cancelListener);

                        AlertDialog dialog = dialogBuilder.create();
                        dialog.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        });


    }

    @Override
    public void onResume() {

        // Keys are checked in a fixed priority: grid photo, pattern, keypad, love, photo pattern,
        // then photo passcode. For example, with both is_Pattern and is_Love set, only the pattern
        // icon shows. When all six are empty, no branch runs, so icons keep their current
        // visibility and the service is not started from here.
        loadPreferences();
        if (is_GridPhoto.length() != 0) {
            hideAllIcons();
            imgViewGridPhoto.setVisibility(View.VISIBLE);
            enableLockScreen();
        } else if (is_Pattern.length() != 0) {
            hideAllIcons();
            imgViewPattern.setVisibility(View.VISIBLE);
            enableLockScreen();
        } else if (is_Keypad.length() != 0) {
            hideAllIcons();
            imgViewKeypad.setVisibility(View.VISIBLE);
            enableLockScreen();
        } else if (is_Love.length() != 0) {
            hideAllIcons();
            imgViewLove.setVisibility(View.VISIBLE);
            enableLockScreen();
        } else if (is_Photo_Pattern.length() != 0) {
            hideAllIcons();
            imgViewPP.setVisibility(View.VISIBLE);
            enableLockScreen();
        } else if (is_Photo_Passcode.length() != 0) {
            hideAllIcons();
            imgViewPPasscode.setVisibility(View.VISIBLE);
            enableLockScreen();
        }

        super.onResume();
    }
}
