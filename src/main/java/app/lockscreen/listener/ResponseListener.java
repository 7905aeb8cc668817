/*
 * Keeps the JSON array from a successful Volley request in SettingActivity.exitData, replacing any
 * earlier value.
 */
package app.lockscreen.listener;

import com.android.volley.Response;
import com.quavofen.monstaxlockscreen.activity.SettingActivity;

import org.json.JSONArray;

public class ResponseListener implements Response.Listener<JSONArray> {

  public final SettingActivity activity;

  public ResponseListener(final SettingActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onResponse(JSONArray response) {
    activity.exitData = response;
  }
}
