/*
 * Holds tables of drawable and view IDs that callers index by position, plus two helpers: a
 * cutoff-date check and a reset of the stored lock-type selections. The arrays are public, static
 * and non-final, so all readers share one instance and a write to any element is seen everywhere.
 * patternsOri and patternsHover list the same pattern numbers in the same order, so one index
 * addresses both images of a pattern.
 */
package app.lockscreen.assets;

import android.content.Context;

import com.quavofen.monstaxlockscreen.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Static asset registry for lock screen appearances, backgrounds, and patterns.
 */
public class AssetCatalog {
    /**
     * 25 entries with valid indices 0 to 24; numbering runs without gaps from wb_1, so index i
     * holds wb_(i+1).
     */
    public static Integer[] wallpapers = {
            R.drawable.wb_1,
            R.drawable.wb_2,
            R.drawable.wb_3,
            R.drawable.wb_4,
            R.drawable.wb_5,
            R.drawable.wb_6,
            R.drawable.wb_7,
            R.drawable.wb_8,
            R.drawable.wb_9,
            R.drawable.wb_10,

            R.drawable.wb_11,
            R.drawable.wb_12,
            R.drawable.wb_13,
            R.drawable.wb_14,
            R.drawable.wb_15,
            R.drawable.wb_16,
            R.drawable.wb_17,
            R.drawable.wb_18,
            R.drawable.wb_19,
            R.drawable.wb_20,

            R.drawable.wb_21,
            R.drawable.wb_22,
            R.drawable.wb_23,
            R.drawable.wb_24,
            R.drawable.wb_25
    };

    /**
     * 15 entries for patterns 28 to 42: index i is pattern i+28, so index 14 is pattern 42.
     */
    public static Integer[] patternsOri = {
            R.drawable.shape_pattern_28_ori,
            R.drawable.shape_pattern_29_ori,
            R.drawable.shape_pattern_30_ori,
            R.drawable.shape_pattern_31_ori,
            R.drawable.shape_pattern_32_ori,
            R.drawable.shape_pattern_33_ori,
            R.drawable.shape_pattern_34_ori,
            R.drawable.shape_pattern_35_ori,
            R.drawable.shape_pattern_36_ori,
            R.drawable.shape_pattern_37_ori,
            R.drawable.shape_pattern_38_ori,
            R.drawable.shape_pattern_39_ori,
            R.drawable.shape_pattern_40_ori,
            R.drawable.shape_pattern_41_ori,
            R.drawable.shape_pattern_42_ori
    };

    /**
     * Same length and order as patternsOri; adding an entry to one array without the other breaks
     * the index pairing.
     */
    public static Integer[] patternsHover = {
            R.drawable.shape_pattern_28_hover,
            R.drawable.shape_pattern_29_hover,
            R.drawable.shape_pattern_30_hover,
            R.drawable.shape_pattern_31_hover,
            R.drawable.shape_pattern_32_hover,
            R.drawable.shape_pattern_33_hover,
            R.drawable.shape_pattern_34_hover,
            R.drawable.shape_pattern_35_hover,
            R.drawable.shape_pattern_36_hover,
            R.drawable.shape_pattern_37_hover,
            R.drawable.shape_pattern_38_hover,
            R.drawable.shape_pattern_39_hover,
            R.drawable.shape_pattern_40_hover,
            R.drawable.shape_pattern_41_hover,
            R.drawable.shape_pattern_42_hover
    };


    /**
     * Six entries where index i is photo_shape_i, from 0 to 5.
     */
    public static Integer[] photoShapes = {
            R.drawable.photo_shape_0,
            R.drawable.photo_shape_1,
            R.drawable.photo_shape_2,
            R.drawable.photo_shape_3,
            R.drawable.photo_shape_4,
            R.drawable.photo_shape_5
    };

    public static Integer[] photoGridShapes = {
            R.drawable.shape_photo_grid_square,
            R.drawable.shape_photo_grid_round,
            R.drawable.shape_photo_grid_round_square,
            R.drawable.shape_photo_grid_heart,
            R.drawable.shape_photo_grid_flower,
            R.drawable.shape_photo_grid_pexa
    };

    /**
     * Ten view IDs in digit order, so enterValueIds[d] is the view for digit d, 0 to 9.
     */
    public static Integer[] enterValueIds = {
            R.id.enter_value_0,
            R.id.enter_value_1,
            R.id.enter_value_2,
            R.id.enter_value_3,
            R.id.enter_value_4,
            R.id.enter_value_5,
            R.id.enter_value_6,
            R.id.enter_value_7,
            R.id.enter_value_8,
            R.id.enter_value_9
    };

    /**
     * Ten IDs in the same 0 to 9 order.
     */
    public static Integer[] imgLoveCodeIds = {
            R.id.imgLoveCode_0,
            R.id.imgLoveCode_1,
            R.id.imgLoveCode_2,
            R.id.imgLoveCode_3,
            R.id.imgLoveCode_4,
            R.id.imgLoveCode_5,
            R.id.imgLoveCode_6,
            R.id.imgLoveCode_7,
            R.id.imgLoveCode_8,
            R.id.imgLoveCode_9
    };

    /**
     * 18 entries that skip photo_shape_0, 2, 11 and 15, so position does not match shape number:
     * index 0 is photo_shape_1 and index 9 is photo_shape_12.
     */
    public static Integer[] photoShapeSubset = {
            R.drawable.photo_shape_1,
            R.drawable.photo_shape_3,
            R.drawable.photo_shape_4,
            R.drawable.photo_shape_5,
            R.drawable.photo_shape_6,
            R.drawable.photo_shape_7,
            R.drawable.photo_shape_8,
            R.drawable.photo_shape_9,
            R.drawable.photo_shape_10,

            R.drawable.photo_shape_12,
            R.drawable.photo_shape_13,
            R.drawable.photo_shape_14,
            R.drawable.photo_shape_16,
            R.drawable.photo_shape_17,
            R.drawable.photo_shape_18,
            R.drawable.photo_shape_19,
            R.drawable.photo_shape_20,
            R.drawable.photo_shape_21,
    };

    /**
     * Nine IDs, 0 to 8, one fewer than the digit arrays above, so valid indices stop at 8.
     */
    public static Integer[] imgPPasscodeIds = {
            R.id.imgPPasscode_0,
            R.id.imgPPasscode_1,
            R.id.imgPPasscode_2,
            R.id.imgPPasscode_3,
            R.id.imgPPasscode_4,
            R.id.imgPPasscode_5,
            R.id.imgPPasscode_6,
            R.id.imgPPasscode_7,
            R.id.imgPPasscode_8,
    };

    // True once the current date is on or after 25/7/2021.
    public static boolean isExpired() {
        // Numeric fields also accept a single digit, so the one-digit month in the text below
        // parses.
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        Date strDate = null;
        try {
            strDate = sdf.parse("25/7/2021");
        } catch (java.text.ParseException e) {
            e.printStackTrace();
        }

        // The parsed cutoff is midnight at the start of that day in the device's default time
        // zone, so the result turns true from that instant on.
        if (new Date().before(strDate)) {
            return false;
        }
        return true;
    }

    /**
     * Passes an empty string for each of six keys, one per lock type. These key names must match
     * the ones used where the selections are read.
     */
    public static void resetSelections(Context context) {
        PrefUtils.putString(context, "is_Keypad", "");
        PrefUtils.putString(context, "is_Photo_Pattern", "");
        PrefUtils.putString(context, "is_Photo_Passcode", "");
        PrefUtils.putString(context, "is_Pattern", "");
        PrefUtils.putString(context, "is_GridPhoto", "");
        PrefUtils.putString(context, "is_Love", "");
    }
}
