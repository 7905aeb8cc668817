/*
 * Runs the settings screen for the lock screen. It has a switch that turns the lock service on and
 * off, entries that open the wallpaper, lock style and password style screens, a name dialog, a
 * colour picker, a privacy page, and an exit dialog on back. Choices are stored through PrefUtils
 * under the keys "lock_status", "display_name" and "set_color". refreshLockStatus and
 * applyColorPreview redraw the screen from those keys in onResume and after each change. Steps
 * that need the overlay permission first record pendingAction and call checkOverlayPermission, and
 * onPermissionGranted then resumes the recorded step.
 */
package com.quavofen.monstaxlockscreen.activity;

import android.app.Dialog;
import android.graphics.Color;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import app.lockscreen.adapter.ExitAppAdapter;
import app.lockscreen.assets.AssetCatalog;
import app.lockscreen.assets.PrefUtils;
import app.lockscreen.listener.BaseLockActivity;
import app.lockscreen.listener.CancelDisableListener;
import app.lockscreen.listener.DisableConfirmListener;
import app.lockscreen.listener.ErrorListener;
import app.lockscreen.listener.ExitClickListener;
import app.lockscreen.listener.NotNowListener;
import app.lockscreen.listener.OverlayOkListener;
import app.lockscreen.listener.ResponseListener;

import com.android.volley.toolbox.JsonArrayRequest;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.rey.material.widget.Switch;
import com.quavofen.monstaxlockscreen.R;
import com.quavofen.monstaxlockscreen.service.LockScreenService;
import com.quavofen.monstaxlockscreen.util.AppController;
import com.quavofen.monstaxlockscreen.util.ScrollableGridView;

import ui.colorpicker.ColorPickerDialog;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Fields are public and filled in onCreate. Any method touching the views must run after
 * setContentView and the findViewById calls there.
 */
public class SettingActivity extends BaseLockActivity implements View.OnClickListener {
    public Switch lockSwitch;
    public LinearLayout lockStyleLayout, wallpaperLayout, passwordStyleLayout, nameLayout, colorLayout, privacyLayout, bottomLayout;
    public ImageView colorPreview;
    public TextView nameText, statusText;
    public ScrollableGridView homeGrid;

    /**
     * Set just before each checkOverlayPermission call so that onPermissionGranted knows which
     * step to carry out. onPermissionDenied resets it to 0.
     */
    public int pendingAction = 0; // 0 = none, 1 = turn lock on, 2 = password style screen, 3 = photo screen
    /**
     * Gates the disable dialog in the switch listener. Turning the switch off shows that dialog
     * only after a granted overlay check has set this to 1.
     */
    public int overlayPermitted = 0; // 1 = overlay permission granted, 0 = not yet
    /**
     * Last value read from "lock_status" by refreshLockStatus. "ONN" in any letter case means the
     * lock is on.
     */
    public String lockStatus = "";
    /**
     * Read by onBackPressed to fill the exit list. While it is still null, the exit dialog shows
     * no list entries.
     */
    public JSONArray exitData = null;
    public Dialog exitDialog;
    public AdView adView;

    @Override
    public void onPermissionGranted(int request_code) {
        // Requests other than OVERLAY_REQUEST are ignored here.
        if (request_code == OVERLAY_REQUEST) {

            int is_permitted = 1;

            // Before API 23 the overlay permission is granted at install time, so is_permitted
            // stays 1 and the pending step runs at once.
            if (Build.VERSION.SDK_INT >= 23) {
                // Without the permission, the user is asked to go to settings. The pending step is
                // not run, and the else branch below resets the switch to the stored state.
                if (!Settings.canDrawOverlays(this)) {
                    is_permitted = 0;
                    AlertDialog.Builder b = new AlertDialog.Builder(SettingActivity.this);
                    b.setMessage(getString(R.string.app_name) + " " + getString(R.string.permission_info_title));
                    b.setNegativeButton("Not Now", new NotNowListener(this));
                    b.setPositiveButton("OK", new OverlayOkListener(this));
                    b.create().show();
                }

            }
            if (is_permitted != 0) {
                overlayPermitted = 1;

                // Resumes whatever the user tapped before the check. 0, the value after a denial,
                // matches no case, so nothing happens.
                switch (pendingAction) {
                    case 1:
                        statusText.setText("Current Status : ON");
                        // The status is stored before the service starts, and refreshLockStatus
                        // then reads it back. So the switch and the label agree with what was
                        // persisted.
                        PrefUtils.putString(SettingActivity.this, "lock_status", "ONN");
                        Intent intent = new Intent(SettingActivity.this, LockScreenService.class);
                        startService(intent);
                        refreshLockStatus();
                        Toast.makeText(SettingActivity.this, "Lock Screen Activated!", Toast.LENGTH_SHORT).show();
                        break;
                    case 2:
                        startActivity(new Intent(SettingActivity.this, SelectPasswordStyleActivity.class));
                        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        break;
                    case 3:
                        startActivity(new Intent(SettingActivity.this, SetPhotoActivity.class));
                        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        break;
                }
            } else {
                // Undoes a switch that was turned on but not allowed: "lock_status" was never
                // written, so the switch is set back to OFF.
                refreshLockStatus();
            }
        }
    }

    /**
     * Opens a picker preset to the stored colour. A pick is stored at once, and both the preview
     * square and the status area are redrawn.
     */
    public void showColorPicker() {
        // White is the default colour when none is stored.
        int currentColor = PrefUtils.getInt(getApplicationContext(), "set_color", Color.WHITE);

        ColorPickerDialog cpd = new ColorPickerDialog(this, currentColor, new ColorPickerDialog.OnColorSelectedListener() {
            @Override
            public void onColorSelected(int color) {
                // Persisted before applyColorPreview, because that method reads the colour back
                // from storage, not from this argument.
                PrefUtils.putInt(getApplicationContext(), "set_color", color);
                applyColorPreview();
                refreshLockStatus();

            }
        });

        cpd.dialog.show();
    }

    /**
     * Sizes an anchored adaptive banner to the full screen width in dp and starts loading it.
     * adView must already exist, as set up in onCreate.
     */
    public final void loadBannerAd() {

        AdRequest adRequest = new AdRequest.Builder().build();

        // Banner width in dp, taken from the screen width
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        float widthPixels = displayMetrics.widthPixels;
        float density = displayMetrics.density;
        // Pixels divided by density gives dp. For example, 1080 px at density 3.0 gives a width of
        // 360 dp.
        int adWidth = (int) (widthPixels / density);
        AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
        adView.setAdSize(adSize);
        // Start loading the ad
        adView.loadAd(adRequest);
    }


    /**
     * Replaces the default back action with a confirm dialog. ExitClickListener handles both the
     * yes and the no button.
     */
    @Override
    public void onBackPressed() {

        exitDialog = new Dialog(this, R.style.Dialog_No_Border);
        exitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        View dialog_view = LayoutInflater.from(this).inflate(R.layout.dialog_exit, null, false);
        TextView yesTxt = (TextView) dialog_view.findViewById(R.id.cadbtnYes);
        TextView noTxt = (TextView) dialog_view.findViewById(R.id.cadbtnNo);
        ListView lstTop = (ListView) dialog_view.findViewById(R.id.listExitApp);

        if (exitData != null) {
            try {
                // Only the first object of the array is read. Its "data_exit" string holds the
                // list text.
                String exitText = exitData.getJSONObject(0).getString("data_exit");
                if (!exitText.equals("")) {

                    // Each newline-separated line becomes one row. For example, "A\nB" gives two
                    // rows. An empty string is skipped, so the list stays empty.
                    String [] exitSmallData = exitText.split("\n");
                    ExitAppAdapter adapter = new ExitAppAdapter(this, exitSmallData);
                    lstTop.setAdapter(adapter);

                }
            } catch (JSONException e) {
                // A missing key or object only leaves the list empty. The dialog is still shown
                // below.
                e.printStackTrace();

            }
        }

        ExitClickListener exitClickListener = new ExitClickListener(this);
        yesTxt.setOnClickListener(exitClickListener);
        noTxt.setOnClickListener(exitClickListener);
        exitDialog.setContentView(dialog_view);
        exitDialog.show();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // Called with pendingAction still 0, so a grant here starts no step and only records
        // overlayPermitted.
        checkOverlayPermission();

        // A resource flag turns the whole ad setup on or off. Any failure while setting it up is
        // printed and the screen goes on without an ad.
        boolean is_ad_visible = this.getResources().getBoolean(R.bool.isAdVisible);

        if (is_ad_visible) {
            try {
                bottomLayout = (LinearLayout) findViewById(R.id.rl_bottom);

                adView = new AdView(this);
                adView.setAdUnitId(getString(R.string.BANNER_AD_PUB_ID));

                bottomLayout.addView(adView);
                // Loading the ad uses the same AssetCatalog.isExpired() check as the data request
                // below.
                if(AssetCatalog.isExpired())
                    loadBannerAd();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The list is fetched only when AssetCatalog reports it expired. ResponseListener and
        // ErrorListener get this activity to act on the result.
        if (AssetCatalog.isExpired()) {
            JsonArrayRequest request = new JsonArrayRequest("https://data.example/lockscreens.php", new ResponseListener(SettingActivity.this), new ErrorListener(SettingActivity.this));
            AppController.getInstance().addToRequestQueue(request);
        }

        homeGrid = (ScrollableGridView) findViewById(R.id.lstHome);
        // Expanded mode lets the grid grow to fit all its items. Not focusable, so it does not
        // take focus from the other views on the screen.
        homeGrid.setExpanded(true);
        homeGrid.setFocusable(false);

        lockSwitch = (Switch) findViewById(R.id.switches_lock);
        wallpaperLayout = (LinearLayout) findViewById(R.id.ll_setWall);
        lockStyleLayout = (LinearLayout) findViewById(R.id.ll_setLockStyle);
        passwordStyleLayout = (LinearLayout) findViewById(R.id.ll_setPasswordStyle);
        nameLayout = (LinearLayout) findViewById(R.id.ll_SetName);
        colorLayout = (LinearLayout) findViewById(R.id.ll_SetColor);
        privacyLayout = (LinearLayout) findViewById(R.id.ll_setPP);
        nameText = (TextView) findViewById(R.id.txt_Name);
        statusText = (TextView) findViewById(R.id.tv_lock_status);
        colorPreview = (ImageView) findViewById(R.id.img_SelColor);

        wallpaperLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(SettingActivity.this, SelectAppWallpaperActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

            }
        });
        // Records step 3, the photo screen, and then runs the permission check. The same wiring is
        // repeated in onClick.
        lockStyleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pendingAction = 3;
                checkOverlayPermission();
            }
        });
        passwordStyleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pendingAction = 2;
                checkOverlayPermission();
            }
        });
        nameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showNameDialog();
            }
        });
        colorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showColorPicker();
            }
        });
        // Turning on never writes "lock_status" directly: it waits for the permission check.
        // Turning off goes through a confirm dialog handled by DisableConfirmListener or
        // CancelDisableListener.
        lockSwitch.setOnCheckedChangeListener(new Switch.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(Switch view, boolean checked) {

                if (checked) {

                    pendingAction = 1;
                    checkOverlayPermission();
                } else if (overlayPermitted != 0) {
                    String title = "Disable " + SettingActivity.this.getString(R.string.app_name);
                    try {
                        AlertDialog.Builder builder = new AlertDialog.Builder(SettingActivity.this);
                        // Not cancelable, so the user must pick DISABLE or CANCEL and one of the
                        // two listeners always runs.
                        builder.setCancelable(false);
                        builder.setTitle(title);
                        builder.setMessage("Are you sure about disable lock screen?");
                        builder.setPositiveButton("DISABLE", new DisableConfirmListener(SettingActivity.this));
                        builder.setNegativeButton("CANCEL", new CancelDisableListener(SettingActivity.this));
                        AlertDialog dialog = builder.create();
                        dialog.show();
                        // AlertDialog buttons exist only once the dialog is shown, so the colour
                        // is set after show(). The null check guards against a missing button.
                        Button positiveButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                        if (positiveButton != null) {
                            positiveButton.setTextColor(SettingActivity.this.getResources().getColor(R.color.colorRed));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        privacyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri uri = Uri.parse("https://privacy.example/home");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });
    }

    /**
     * Runs again on every return from the child screens, so a name, colour or status changed
     * elsewhere is shown.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            initDisplayName();
            refreshLockStatus();

            applyColorPreview();
        } catch (Exception e) {
            Log.e("SettingActivity_", "" + e.getMessage());
        }

    }

    /**
     * Drops the pending step, so a later grant with no new tap does not open a screen or turn on
     * the lock.
     */
    @Override
    public void onPermissionDenied(int r) {
        pendingAction = 0;
    }

    /**
     * The stored colour is read back, with white as the default, and painted on the preview
     * square.
     */
    public void applyColorPreview() {
        try {
            int color = PrefUtils.getInt(getApplicationContext(), "set_color", Color.WHITE);
            colorPreview.setBackgroundColor(color);
        } catch (Exception e) {
            Log.e("SettingActivity_", "" + e.getMessage());
        }
    }

    /**
     * Writes the default text into storage when no name is stored yet. Readers of "display_name"
     * then find a non-empty value.
     */
    public final void initDisplayName() {
        try {
            int name_len = PrefUtils.getString(getApplicationContext(), "display_name", "").length();
            if (name_len == 0) {
                PrefUtils.putString(getApplicationContext(), "display_name", "Slide to unlock");
            }
        } catch (Exception e) {
            Log.e("SettingActivity_", "" + e.getMessage());
        }
    }


    /**
     * Builds the name dialog each time it is called. The field is prefilled with the stored name,
     * or the default text when none is stored.
     */
    public void showNameDialog() {
        try {
            final Dialog d = new Dialog(SettingActivity.this);
            d.requestWindowFeature(Window.FEATURE_NO_TITLE);
            d.setContentView(R.layout.dlg_user_name);

            final EditText edtName = (EditText) d.findViewById(R.id.edt_displayName);
            Button dialogButton = (Button) d.findViewById(R.id.dialogbtnok);
            Button dialogCancel = (Button) d.findViewById(R.id.dialogbtncan);

            String name = PrefUtils.getString(SettingActivity.this, "display_name", "");
            if (name.length() == 0)
                name = "Slide to unlock";
            edtName.setText(name);
            // save the entered name, then close the dialog
            dialogButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String name = edtName.getText().toString();
                    // Empty input stores the default text, so "display_name" is never saved as an
                    // empty string from here.
                    if (name.length() != 0) {
                        PrefUtils.putString(SettingActivity.this, "display_name", name);
                        refreshLockStatus();
                        Toast.makeText(SettingActivity.this, "Name Successfully Set", Toast.LENGTH_SHORT).show();
                    } else {
                        PrefUtils.putString(SettingActivity.this, "display_name", "Slide to unlock");
                        refreshLockStatus();
                    }
                    d.dismiss();
                }
            });
            dialogCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    d.dismiss();
                }
            });
            d.show();
        } catch (Exception e) {
            Log.e("SettingActivity_", "" + e.getMessage());
        }
    }

    /**
     * Redraws the switch, the status label and the name label from storage. Any exception is only
     * logged, so this method can be called freely after each change.
     */
    public void refreshLockStatus() {
        try {
            lockStatus = PrefUtils.getString(SettingActivity.this, "lock_status", "");
            // The OFF branch also calls AssetCatalog.resetSelections, so an unknown or missing
            // value counts as off.
            if (lockStatus.equalsIgnoreCase("ONN")) {
                lockSwitch.setChecked(true);
                statusText.setText("Current Status : ON");
            } else {
                lockSwitch.setChecked(false);
                statusText.setText("Current Status : OFF");
                AssetCatalog.resetSelections(SettingActivity.this);
            }
            String name = PrefUtils.getString(SettingActivity.this, "display_name", "");
            int nam_len = name.length();
            if (nam_len != 0) {
                // Names of up to 17 characters are shown in full. Longer ones keep 15 characters
                // plus "...". For example, a 20-character name shows as 18 characters.
                if (nam_len <= 17)
                    nameText.setText(name);
                else nameText.setText(name.substring(0, 15) + "...");
            } else {

                nameText.setText("Slide to unlock");


            }
        } catch (Exception e) {
            Log.e("SettingActivity_", "" + e.getMessage());
        }
    }

    /**
     * Routes clicks by view id to the same actions as the listeners set in onCreate. Unknown ids
     * fall through and do nothing.
     */
    @Override
    public void onClick(View view) {
        try {
            switch (view.getId()) {
                case R.id.ll_SetColor:
                    showColorPicker();
                    break;
                case R.id.ll_SetName:
                    showNameDialog();
                    break;
                case R.id.ll_setLockStyle:
                    pendingAction = 3;
                    checkOverlayPermission();
                    break;
                case R.id.ll_setPasswordStyle:
                    pendingAction = 2;
                    checkOverlayPermission();
                    break;
                case R.id.ll_setWall:
                    Intent intent = new Intent(SettingActivity.this, SelectAppWallpaperActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    break;

            }
        } catch (Exception e) {
            Log.e("SettingActivity_", "" + e.getMessage());
        }
    }
}
