/*
 * Robolectric tests of the home screen, each starting from a fresh SettingActivity built with
 * overlay permission granted. They drive the lock switch, the name, colour and privacy rows and
 * the back button, then check stored preferences, the started or stopped LockScreenService,
 * toasts, dialogs and texts. Dialog buttons are pressed on the latest AlertDialog and the looper
 * is idled after each.
 */
package com.quavofen.monstaxlockscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.quavofen.monstaxlockscreen.activity.SettingActivity;
import com.quavofen.monstaxlockscreen.service.LockScreenService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import app.lockscreen.assets.PrefUtils;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    private SettingActivity home;

    @Before
    public void startApp() throws Exception {
        TestSupport.startCatalog();
        // Overlay permission is granted by default; the test that needs it missing resets it and
        // rebuilds home.
        ShadowSettings.setCanDrawOverlays(true);
        home = Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    /**
     * Presses a button of the most recent AlertDialog, chosen by its DialogInterface constant.
     */
    private static void click(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        // Idling lets whatever the button posted run before the test checks the outcome.
        TestSupport.idle();
    }

    @Test
    public void switchOnWithOverlayPermissionStartsTheLock() {
        // Setting the switch checked fires its listener as a user toggle would, so the whole
        // switch-on path runs.
        home.lockSwitch.setChecked(true);

        assertEquals("ONN", PrefUtils.getString(home, "lock_status", ""));
        assertEquals(LockScreenService.class.getName(), shadowOf(home).getNextStartedService().getComponent().getClassName());
        assertEquals("Lock Screen Activated!", ShadowToast.getTextOfLatestToast());
        assertEquals("Current Status : ON", home.statusText.getText().toString());
    }

    @Test
    public void switchOnWithoutOverlayPermissionAsksFirst() throws Exception {
        ShadowSettings.setCanDrawOverlays(false);
        home = Robolectric.buildActivity(SettingActivity.class).setup().get();
        home.lockSwitch.setChecked(true);
        click(DialogInterface.BUTTON_NEGATIVE); // Not Now
        assertFalse(home.lockSwitch.isChecked());
        assertEquals(0, home.pendingAction);
        assertFalse("ONN".equals(PrefUtils.getString(home, "lock_status", "")));

        // OK opens the system screen; back from it with the permission given, the lock goes on
        home.lockSwitch.setChecked(true);
        click(DialogInterface.BUTTON_POSITIVE);
        // OK starts the overlay settings screen for a result, with this package's URI as data.
        Intent settings = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, settings.getAction());
        assertEquals("package:" + home.getPackageName(), settings.getData().toString());
        ShadowSettings.setCanDrawOverlays(true);
        // RESULT_CANCELED still turns the lock on here, since the permission is now granted.
        shadowOf(home).receiveResult(settings, Activity.RESULT_CANCELED, null);
        assertEquals("ONN", PrefUtils.getString(home, "lock_status", ""));
        assertTrue(home.lockSwitch.isChecked());
    }

    @Test
    public void switchOffAsksToDisable() {
        home.lockSwitch.setChecked(true);
        // Unchecking an active switch asks for confirmation; CANCEL puts the switch back on and
        // keeps ONN stored.
        home.lockSwitch.setChecked(false);
        click(DialogInterface.BUTTON_NEGATIVE); // CANCEL
        assertTrue(home.lockSwitch.isChecked());
        assertEquals("ONN", PrefUtils.getString(home, "lock_status", ""));

        home.lockSwitch.setChecked(false);
        click(DialogInterface.BUTTON_POSITIVE); // DISABLE
        assertEquals(LockScreenService.class.getName(), shadowOf(home).getNextStoppedService().getComponent().getClassName());
        assertFalse(home.lockSwitch.isChecked());
        assertEquals("Current Status : OFF", home.statusText.getText().toString());
    }

    @Test
    public void displayNameIsStoredAndShortened() {
        home.nameLayout.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText name = dialog.findViewById(R.id.edt_displayName);
        // An empty name is saved as the default Slide to unlock text.
        name.setText("");
        dialog.findViewById(R.id.dialogbtnok).performClick();
        assertEquals("Slide to unlock", PrefUtils.getString(home, "display_name", ""));

        home.nameLayout.performClick();
        dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edt_displayName)).setText("Abcdefghijklmnopqrst");
        dialog.findViewById(R.id.dialogbtnok).performClick();
        // A 20-character name is stored whole but shown as its first 15 characters plus three
        // dots.
        assertEquals("Abcdefghijklmnopqrst", PrefUtils.getString(home, "display_name", ""));
        assertEquals("Abcdefghijklmno...", home.nameText.getText().toString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void pickedColourIsStoredAndPreviewed() {
        home.colorLayout.performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        // Swatches carry their colour int as tag, so the red one is found by Color.RED.
        picker.getWindow().getDecorView().findViewWithTag(Color.RED).performClick();

        assertEquals(Color.RED, PrefUtils.getInt(home, "set_color", -1));
        assertEquals(Color.RED, ((ColorDrawable) home.colorPreview.getBackground()).getColor());
        assertFalse(picker.isShowing());
    }

    @Test
    public void exitDialogListsTheCatalogue() throws Exception {
        // Back is pressed only after exitData arrives, so the exit list is filled.
        TestSupport.idleUntil(() -> home.exitData != null);
        home.onBackPressed();
        ListView lines = home.exitDialog.findViewById(R.id.listExitApp);
        // The catalogue gives three exit lines, the first being the thank-you line.
        assertEquals(3, lines.getAdapter().getCount());
        assertEquals("Thank you for using the lock screen", lines.getAdapter().getItem(0));

        // No closes the dialog and keeps the app open; Yes finishes the activity.
        home.exitDialog.findViewById(R.id.cadbtnNo).performClick();
        assertFalse(home.exitDialog.isShowing());
        assertFalse(home.isFinishing());

        home.onBackPressed();
        home.exitDialog.findViewById(R.id.cadbtnYes).performClick();
        assertTrue(home.isFinishing());
    }

    @Test
    public void unreachableCatalogueLeavesOnlyTheButtons() throws Exception {
        System.setProperty("https.proxyPort", "1");
        SettingActivity offline = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // The test waits for a log line under SettingActivity_ as the sign that the request ended
        // without data.
        TestSupport.idleUntil(() -> !ShadowLog.getLogsForTag("SettingActivity_").isEmpty());

        assertFalse(ShadowLog.getLogsForTag("SettingActivity_").isEmpty());
        assertNull(offline.exitData);
        offline.onBackPressed();
        // With no exit data the exit dialog still opens, but its list gets no adapter.
        assertNull(((ListView) offline.exitDialog.findViewById(R.id.listExitApp)).getAdapter());
    }

    @Test
    public void privacyRowOpensThePage() {
        // The privacy row starts a VIEW intent for the policy page address.
        home.privacyLayout.performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://privacy.example/home", intent.getData().toString());
    }
}
