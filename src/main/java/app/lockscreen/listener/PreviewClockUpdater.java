/*
 * Writes the current time, in 12-hour hh:mm form, and the date, as weekday, month name and day,
 * into the style preview's text views. Both texts are colored with the saved set_color value,
 * which defaults to white. It repeats ClockUpdater's time and date work without the battery level,
 * and it passes the activity itself as the preferences context.
 */
package app.lockscreen.listener;

import android.annotation.SuppressLint;
import android.graphics.Color;

import com.quavofen.monstaxlockscreen.activity.LockStylePreviewActivity;

import app.lockscreen.assets.PrefUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class PreviewClockUpdater implements Runnable {

  public final LockStylePreviewActivity activity;

  public PreviewClockUpdater(final LockStylePreviewActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    try {

      Calendar mCalendar = Calendar.getInstance();
      @SuppressLint("SimpleDateFormat") SimpleDateFormat minuteFormat = new SimpleDateFormat("hh:mm");
      @SuppressLint("SimpleDateFormat") SimpleDateFormat dateFormat = new SimpleDateFormat("EEEE, MMMM d");
      String minute = minuteFormat.format(mCalendar.getTime());
      String date = dateFormat.format(mCalendar.getTime());
      activity.timeText.setText(minute);
      activity.dateText.setText(date);
      // Both views read the same set_color key, so time and date always share one color.
      activity.timeText.setTextColor(PrefUtils.getInt(activity, "set_color", Color.WHITE));
      activity.dateText.setTextColor(PrefUtils.getInt(activity, "set_color", Color.WHITE));

    } catch (Exception e) {
    }
  }
}
