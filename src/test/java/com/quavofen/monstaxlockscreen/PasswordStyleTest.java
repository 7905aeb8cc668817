/*
 * Robolectric tests of choosing each password style from SelectPasswordStyleActivity. The setup
 * method opens that screen from SettingActivity and stores "5555" under every style key. Each test
 * then opens a style's design screen from its row, picks shapes and photos, presses done, and
 * enters the code twice on the password screen that follows. Photo picks go through
 * TestSupport.pickImage, which answers both the picker and the crop screen. assertSet checks the
 * password screen finished, the chosen key alone holds the new code with the rest blanked, and the
 * style screen marks the chosen style after a pause and resume.
 */
package com.quavofen.monstaxlockscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.quavofen.monstaxlockscreen.activity.DesignGridPhotoPasswordActivity;
import com.quavofen.monstaxlockscreen.activity.DesignKeypadPasswordActivity;
import com.quavofen.monstaxlockscreen.activity.DesignLovePasswordActivity;
import com.quavofen.monstaxlockscreen.activity.DesignPPasscodePasswordActivity;
import com.quavofen.monstaxlockscreen.activity.DesignPatternPasswordActivity;
import com.quavofen.monstaxlockscreen.activity.DesignPhotoPatternPasswordActivity;
import com.quavofen.monstaxlockscreen.activity.PasswordGridPhotoActivity;
import com.quavofen.monstaxlockscreen.activity.PasswordKeypadActivity;
import com.quavofen.monstaxlockscreen.activity.PasswordLoveActivity;
import com.quavofen.monstaxlockscreen.activity.PasswordPPasscodeActivity;
import com.quavofen.monstaxlockscreen.activity.PasswordPatternActivity;
import com.quavofen.monstaxlockscreen.activity.PasswordPhotoPatternActivity;
import com.quavofen.monstaxlockscreen.activity.SelectPasswordStyleActivity;
import com.quavofen.monstaxlockscreen.activity.SettingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;

import app.lockscreen.assets.AssetCatalog;
import app.lockscreen.assets.PrefUtils;

/** Each style as a user sets it from the password style screen, which another style was stored on. */
@RunWith(RobolectricTestRunner.class)
public class PasswordStyleTest {

    /**
     * Every style key: assertSet and the no-password test walk this list to check that the other
     * styles end up as "".
     */
    private static final String[] STYLES = {"is_GridPhoto", "is_Pattern", "is_Keypad", "is_Love", "is_Photo_Pattern", "is_Photo_Passcode"};

    /**
     * The controller is kept so the screen can be paused and resumed, which makes it re-read the
     * stored styles and update its marks.
     */
    private ActivityController<SelectPasswordStyleActivity> styleScreen;
    private SelectPasswordStyleActivity style;

    @Before
    public void openStyleScreen() {
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        // Running AsyncTask work on the calling thread lets its results, such as masked photos, be
        // ready once the main looper idles.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        SettingActivity home = Robolectric.buildActivity(SettingActivity.class).setup().get();
        home.passwordStyleLayout.performClick();
        styleScreen = Robolectric.buildActivity(SelectPasswordStyleActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        style = styleScreen.get();
        // "5555" under every key lets a test check that a mismatched or unfinished setup leaves
        // the old value, and that finishing a setup blanks the other styles.
        for (String key : STYLES) {
            PrefUtils.putString(style, key, "5555");
        }
        // The screen read the preferences before they were written, so it is cycled to pick them
        // up.
        styleScreen.pause().resume();
    }

    /**
     * Clicks a style row and builds the activity it started; next fails the test if the class
     * differs.
     */
    private <T extends Activity> T open(View row, Class<T> design) {
        row.performClick();
        return TestSupport.next(style, design);
    }

    /**
     * Every pick writes the same cache file, so each call replaces the previous image.
     */
    private File png(int color, int width, int height) throws IOException {
        return TestSupport.writePng(new File(style.getCacheDir(), "picked.png"), width, height, color);
    }

    /**
     * The view holder exists only once the list is laid out, which is why callers open the shape
     * list and idle first; the idle after the click runs work the click posted.
     */
    private static void pickShape(Activity design, int listId, int position) {
        ((RecyclerView) design.findViewById(listId)).findViewHolderForAdapterPosition(position).itemView.performClick();
        TestSupport.idle();
    }

    /**
     * Reads a photo the design screen stored as Base64 under the key.
     */
    private Bitmap stored(String key) {
        return DesignPhotoPatternPasswordActivity.decodeBase64Bitmap(PrefUtils.getString(style, key, null));
    }

    private Bitmap resource(int id) {
        return BitmapFactory.decodeResource(style.getResources(), id);
    }

    /** The setup screen has closed, the style alone is stored, and the style screen marks it. */
    private void assertSet(Activity setup, String key, String value, ImageView mark) {
        // The finish and the preference writes may be posted, so the looper is idled before
        // checking them.
        TestSupport.idle();
        assertTrue(setup.isFinishing());
        for (String other : STYLES) {
            assertEquals(other, other.equals(key) ? value : "", PrefUtils.getString(style, other, ""));
        }
        // Marks are refreshed only on resume, so the screen is cycled before its views are
        // checked.
        styleScreen.pause().resume();
        assertEquals(View.VISIBLE, mark.getVisibility());
        assertEquals(View.GONE, style.imgViewNoPassword.getVisibility());
    }

    /**
     * The keypad stores the shape's drawable id, unlike the pattern style, which stores the list
     * position. A second entry of 4321 after 1234 clears the field and keeps the screen at step 2,
     * leaving "5555" stored; only entering 1234 again sets the code.
     */
    @Test
    public void keypadWithItsShapeAndACodeEnteredTwice() {
        DesignKeypadPasswordActivity design = open(style.relSelectKeypad, DesignKeypadPasswordActivity.class);
        design.editButton.performClick();
        TestSupport.idle();
        pickShape(design, R.id.rcyviewKeypadShape, 2);
        assertEquals((int) AssetCatalog.patternsOri[2], PrefUtils.getInt(style, "set_keypad_shape", 0));
        assertTrue(((BitmapDrawable) design.buttonOne.getBackground()).getBitmap().sameAs(resource(AssetCatalog.patternsOri[2])));

        design.doneButton.performClick();
        PasswordKeypadActivity keypad = TestSupport.next(design, PasswordKeypadActivity.class);
        TestSupport.enterCode(keypad, "1234");
        assertEquals("Re-Enter Passcode", keypad.accessCodeView.getText().toString());
        TestSupport.enterCode(keypad, "4321");
        assertEquals("", keypad.passwordField.getText().toString());
        assertEquals(2, keypad.currentStep);
        assertEquals("5555", PrefUtils.getString(style, "is_Keypad", ""));
        TestSupport.enterCode(keypad, "1234");
        assertEquals("Pin set successfully", ShadowToast.getTextOfLatestToast());
        assertSet(keypad, "is_Keypad", "1234", style.imgViewKeypad);
    }

    /**
     * The pattern style stores the list position (2), and its dots use the matching entries of
     * patternsOri and patternsHover. After a first drawing the reset button appears, and a
     * mismatched second drawing leaves "5555". After a reset, two drawings of 7, 5, 3 store "753",
     * the dot numbers in drawing order.
     */
    @Test
    public void patternDrawnTwiceAfterAMismatchAndAReset() {
        DesignPatternPasswordActivity design = open(style.relSelectPattern, DesignPatternPasswordActivity.class);
        design.editButton.performClick();
        TestSupport.idle();
        pickShape(design, R.id.rcyviewPatternShape, 2);
        assertEquals(2, PrefUtils.getInt(style, "set_pattern_shape", 0));
        assertTrue(design.patternView.normalDot.sameAs(resource(AssetCatalog.patternsOri[2])));
        design.doneButton.performClick();
        PasswordPatternActivity setup = TestSupport.next(design, PasswordPatternActivity.class);
        assertTrue(setup.patternView.normalDot.sameAs(resource(AssetCatalog.patternsOri[2])));
        assertTrue(setup.patternView.touchedDot.sameAs(resource(AssetCatalog.patternsHover[2])));
        TestSupport.drawPattern(setup.patternView, 1, 2, 3, 6);
        assertEquals(View.VISIBLE, setup.resetButton.getVisibility());
        TestSupport.drawPattern(setup.patternView, 1, 5, 9);
        assertEquals("Pattern does not match, draw it again", setup.patternTitle.getText().toString());
        assertEquals("5555", PrefUtils.getString(style, "is_Pattern", ""));

        setup.resetButton.performClick();
        TestSupport.drawPattern(setup.patternView, 7, 5, 3);
        TestSupport.drawPattern(setup.patternView, 7, 5, 3);
        assertSet(setup, "is_Pattern", "753", style.imgViewPattern);
    }

    /**
     * Done is refused until photos are added. Picked photos are masked with photo_shape_1 until a
     * shape is chosen, and choosing shape 3 afterwards re-masks the stored light photo with
     * photoShapeSubset[3]. The setup screen's touched dot is that shaped photo, and two drawings
     * of 2, 5, 8 store "258".
     */
    @Test
    public void photoPatternWithTwoShapedPhotos() throws Exception {
        DesignPhotoPatternPasswordActivity design = open(style.relSelectPP, DesignPhotoPatternPasswordActivity.class);
        design.doneButton.performClick();
        assertEquals("Need to add images first!", ShadowToast.getTextOfLatestToast());
        design.normalPatternImage.performClick();
        TestSupport.pickImage(design, png(Color.BLUE, 200, 200));
        design.lightPatternImage.performClick();
        TestSupport.pickImage(design, png(Color.YELLOW, 200, 200));
        TestSupport.assertMasked(stored("set_pp_normal_shaped"), resource(R.drawable.photo_shape_1), Color.BLUE);

        // a shape picked after the photo re-masks it
        design.editLightButton.performClick();
        TestSupport.idle();
        pickShape(design, R.id.rcyviewPPShape, 3);
        TestSupport.assertMasked(stored("set_pp_light_shaped"), resource(AssetCatalog.photoShapeSubset[3]), Color.YELLOW);

        design.doneButton.performClick();
        PasswordPhotoPatternActivity setup = TestSupport.next(design, PasswordPhotoPatternActivity.class);
        assertTrue(setup.photoPatternView.touchedDot.sameAs(stored("set_pp_light_shaped")));
        TestSupport.drawPattern(setup.photoPatternView, 2, 5, 8);
        TestSupport.drawPattern(setup.photoPatternView, 2, 5, 8);
        assertSet(setup, "is_Photo_Pattern", "258", style.imgViewPP);
    }

    /**
     * Choosing a shape re-masks photos already stored and stores the shape's drawable id; cells
     * without a photo show the shape itself. A mismatched second entry (0807) leaves "5555", and a
     * matching third entry stores "0808".
     */
    @Test
    public void photoPasscodeWithAPhotoCell() throws Exception {
        DesignPPasscodePasswordActivity design = open(style.relSelectPPasscode, DesignPPasscodePasswordActivity.class);
        design.codeCell4.performClick();
        TestSupport.pickImage(design, png(Color.GREEN, 200, 100));
        TestSupport.assertMasked(stored("set_ppasscode_4"), resource(R.drawable.photo_shape_1), Color.GREEN);
        design.editButton.performClick();
        TestSupport.idle();
        pickShape(design, R.id.rcyviewPPasscodeShape, 2);
        TestSupport.assertMasked(stored("set_ppasscode_4"), resource(AssetCatalog.photoShapeSubset[2]), Color.GREEN);
        assertEquals((int) AssetCatalog.photoShapeSubset[2], PrefUtils.getInt(style, "set_ppasscode_shape", 0));
        // a photo picked after the shape change is masked with that shape
        design.codeCell0.performClick();
        TestSupport.pickImage(design, png(Color.BLUE, 200, 100));
        TestSupport.assertMasked(stored("set_ppasscode_0"), resource(AssetCatalog.photoShapeSubset[2]), Color.BLUE);

        design.doneButton.performClick();
        PasswordPPasscodeActivity setup = TestSupport.next(design, PasswordPPasscodeActivity.class);
        ImageView emptyCell = setup.findViewById(AssetCatalog.imgPPasscodeIds[1]);
        assertTrue(((BitmapDrawable) emptyCell.getDrawable()).getBitmap().sameAs(resource(AssetCatalog.photoShapeSubset[2])));
        TestSupport.enterCode(setup, "0808");
        TestSupport.enterCode(setup, "0807");
        assertEquals("5555", PrefUtils.getString(style, "is_Photo_Passcode", ""));
        TestSupport.enterCode(setup, "0808");
        assertSet(setup, "is_Photo_Passcode", "0808", style.imgViewPPasscode);
    }

    /**
     * The photo picked for cell 3 is masked again with photoShapeSubset[1] once that shape is
     * chosen.
     */
    @Test
    public void loveCodeWithAPhotoReshaped() throws Exception {
        DesignLovePasswordActivity design = open(style.relSelectLove, DesignLovePasswordActivity.class);
        design.codeLayout3.performClick();
        TestSupport.pickImage(design, png(Color.RED, 200, 200));
        design.editImage.performClick();
        TestSupport.idle();
        pickShape(design, R.id.rcyviewLoveShape, 1);
        TestSupport.assertMasked(stored("set_love_code_3"), resource(AssetCatalog.photoShapeSubset[1]), Color.RED);

        design.doneImage.performClick();
        PasswordLoveActivity setup = TestSupport.next(design, PasswordLoveActivity.class);
        TestSupport.enterCode(setup, "3690");
        TestSupport.enterCode(setup, "3690");
        assertSet(setup, "is_Love", "3690", style.imgViewLove);
    }

    /**
     * Done starts nothing until a photo exists. A 400 by 400 pick is kept under set_code_ori_ as
     * 300 by 400, and the version under set_code_ is masked with the chosen grid shape.
     */
    @Test
    public void gridPhotoNeedsItsPhotoBeforeDone() throws Exception {
        DesignGridPhotoPasswordActivity design = open(style.relSelectGridPhoto, DesignGridPhotoPasswordActivity.class);
        design.doneButton.performClick();
        assertEquals("Need to add image first!", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(design).getNextStartedActivity());

        design.passcodeView.performClick();
        TestSupport.pickImage(design, png(Color.CYAN, 400, 400));
        assertEquals(300, stored("set_code_ori_").getWidth());
        assertEquals(400, stored("set_code_ori_").getHeight());
        design.editButton.performClick();
        TestSupport.idle();
        pickShape(design, R.id.rcyviewPinShape, 3);
        TestSupport.assertMasked(stored("set_code_"), resource(AssetCatalog.photoGridShapes[3]), Color.CYAN);

        design.doneButton.performClick();
        PasswordGridPhotoActivity setup = TestSupport.next(design, PasswordGridPhotoActivity.class);
        TestSupport.enterCode(setup, "2580");
        TestSupport.enterCode(setup, "2580");
        assertSet(setup, "is_GridPhoto", "2580", style.imgViewGridPhoto);
    }

    /**
     * The negative dialog button leaves every style as it was; only the positive one blanks all
     * keys and moves the mark to the no-password row.
     */
    @Test
    public void noPasswordClearsEveryStyleOnceConfirmed() {
        style.relSelectNoPassword.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        TestSupport.idle();
        assertEquals("5555", PrefUtils.getString(style, "is_Love", ""));

        style.relSelectNoPassword.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Disable all the password?", ((android.widget.TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
        for (String key : STYLES) {
            assertEquals("", PrefUtils.getString(style, key, ""));
        }
        assertEquals(View.VISIBLE, style.imgViewNoPassword.getVisibility());
        assertEquals(View.GONE, style.imgViewGridPhoto.getVisibility());
    }
}
