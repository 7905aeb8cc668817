package app.lockscreen.listener;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.quavofen.monstaxlockscreen.activity.SettingActivity;

/**
 * Handles failure of the exit-data request by logging it.
 */
public class ErrorListener implements Response.ErrorListener {

  public final SettingActivity activity;

  public ErrorListener(final SettingActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onErrorResponse(VolleyError error) {
    // exitData stays null, so the exit dialog shows only its buttons
    Log.e("SettingActivity_", "" + error);
  }
}
