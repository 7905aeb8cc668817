package app.common.util.helper;

import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

public class BitmapUtils {

    /**
     * The exception's text follows the message with no separator.
     */
    public static void logError(String message, Exception e, String tag) {
        Log.e(tag, message + e);
    }

    /**
     * Each call fills a fresh DisplayMetrics.
     */
    public static DisplayMetrics getDisplayMetrics(Display display) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);
        return displayMetrics;
    }

    /**
     * For example, buildKey("set_code_", 3) gives "set_code_3".
     */
    public static String buildKey(String prefix, int index) {
        return prefix + index;
    }

    /**
     * Sets the given params on the view and returns fresh params of the given size for the next
     * view.
     */
    public static RelativeLayout.LayoutParams adjustParams(View view, ViewGroup.LayoutParams params, int width, int height) {
        // The given params go on the view unchanged. The returned params are attached to nothing
        // yet.
        view.setLayoutParams(params);
        return new RelativeLayout.LayoutParams(width, height);
    }
}
