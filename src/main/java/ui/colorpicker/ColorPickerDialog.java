/*
 * Builds a plain Dialog whose content is one horizontal row of square TextViews, one per entry in
 * COLORS. Each swatch is tagged with its colour int so it can be found with findViewWithTag, and
 * its click listener reports that colour and dismisses the dialog.
 */
package ui.colorpicker;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A dialog with a row of colour swatches; the current colour is ticked. A tap on a swatch hands
 * its colour to the listener and closes the dialog.
 */
public class ColorPickerDialog {

    public interface OnColorSelectedListener {
        void onColorSelected(int color);
    }

    public static final int[] COLORS = {Color.WHITE, Color.YELLOW, Color.RED, Color.MAGENTA, Color.BLUE, Color.CYAN, Color.GREEN, Color.BLACK};

    public final Dialog dialog;

    public ColorPickerDialog(Context context, int current, final OnColorSelectedListener listener) {
        dialog = new Dialog(context);
        dialog.setTitle("Clock colour");
        LinearLayout row = new LinearLayout(context);
        // 36 dp turned into pixels with the display density, e.g. 108 px at density 3.
        int size = (int) (36 * context.getResources().getDisplayMetrics().density);
        for (final int color : COLORS) {
            TextView swatch = new TextView(context);
            swatch.setBackgroundColor(color);
            swatch.setTag(color);
            swatch.setGravity(Gravity.CENTER);
            // A current value not in COLORS leaves every swatch unticked.
            if (color == current) {
                swatch.setText("\u2713");
                // The tick is white on the two dark swatches and black on the rest so it stays
                // visible.
                swatch.setTextColor(color == Color.BLACK || color == Color.BLUE ? Color.WHITE : Color.BLACK);
            }
            swatch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onColorSelected(color);
                    dialog.dismiss();
                }
            });
            row.addView(swatch, new LinearLayout.LayoutParams(size, size));
        }
        dialog.setContentView(row);
    }
}
