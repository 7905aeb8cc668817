package app.lockscreen.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

/**
 * The exit dialog's list: one row per line of the catalogue's data_exit text.
 */
public class ExitAppAdapter extends ArrayAdapter<String> {

    public ExitAppAdapter(Context context, String[] lines) {
        // Each string is shown in the platform's one-line text row.
        super(context, android.R.layout.simple_list_item_1, lines);
    }
}
