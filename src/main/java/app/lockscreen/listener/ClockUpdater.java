/*
 * Refreshes the lock screen's time, date, battery percentage and text colors on each run, writing
 * straight into the activity's views. The time uses the 12-hour hh:mm pattern, and the date shows
 * the full weekday, the month name and the day. Any exception raised during the update is caught
 * and logged under the LockScreenActivity_ tag, so it is not thrown to the caller.
 */
package app.lockscreen.listener;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;

import com.quavofen.monstaxlockscreen.activity.LockScreenActivity;

import app.common.util.helper.BitmapUtils;
import app.lockscreen.assets.PrefUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class ClockUpdater implements Runnable {

  public final LockScreenActivity activity;

  public ClockUpdater(final LockScreenActivity activity) {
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
      // read the sticky battery broadcast; 50 is shown when level or scale is missing
      Intent batteryStatus = activity.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
      // level starts at 0, but the calculation below reads it only after the -1 checks. A missing
      // intent forces scale to -1, which selects the fallback of 50.
      int level = 0;
      int scale;
      if (batteryStatus != null) {
        level = batteryStatus.getIntExtra("level", -1);
        scale = batteryStatus.getIntExtra("scale", -1);
      } else {
        scale = -1;
      }
      // Example: level 3 and scale 4 give 3f / 4 = 0.75, and 0.75 * 100 = 75. The float division
      // keeps the fraction until the int cast.
      int batteryLevel = level != -1 && scale != -1 ? (int) ((float) level / scale * 100.0F) : 50;
      activity.batteryText.setText(batteryLevel + "");
      // The time and date texts share one stored color, with white as the default when no
      // set_color value is read.
      activity.timeText.setTextColor(PrefUtils.getInt(activity.getApplicationContext(), "set_color", Color.WHITE));
      activity.dateText.setTextColor(PrefUtils.getInt(activity.getApplicationContext(), "set_color", Color.WHITE));
    } catch (Exception e) {
      BitmapUtils.logError("", e, "LockScreenActivity_");
    }
  }
}
