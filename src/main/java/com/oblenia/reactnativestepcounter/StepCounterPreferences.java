package com.oblenia.reactnativestepcounter;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;

import java.time.OffsetDateTime;

/**
 * The step counter's store, kept in SharedPreferences: the activated flag, the service's upload
 * configuration, and the steps recorded with the time they arrived.
 */
public class StepCounterPreferences {
  private static final String NAME = "reactnativestepcounter";
  private static final String ACTIVATED = "activated";
  private static final String API_HOST = "apiHost";
  private static final String START_DATE = "startDate";
  private static final String TOKEN = "token";
  private static final String LAST_READING = "lastReading";
  /** JSON array of [epoch millis, steps] entries. */
  private static final String STEPS = "steps";
  private static final Object LOCK = new Object();

  private final SharedPreferences preferences;

  private StepCounterPreferences(Context context) {
    preferences = context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
  }

  public static StepCounterPreferences get(Context context) {
    return new StepCounterPreferences(context);
  }

  public boolean isActivated() {
    return preferences.getBoolean(ACTIVATED, false);
  }

  public void setActivated(boolean activated) {
    preferences.edit().putBoolean(ACTIVATED, activated).apply();
  }

  public String getApiHost() {
    return preferences.getString(API_HOST, null);
  }

  public void setApiHost(String apiHost) {
    preferences.edit().putString(API_HOST, apiHost).apply();
  }

  public String getStartDate() {
    return preferences.getString(START_DATE, null);
  }

  public void setStartDate(String startDate) {
    preferences.edit().putString(START_DATE, startDate).apply();
  }

  public String getToken() {
    return preferences.getString(TOKEN, null);
  }

  public void setToken(String token) {
    preferences.edit().putString(TOKEN, token).apply();
  }

  /**
   * Takes a reading of the step-counter sensor, which counts the steps since the device booted,
   * and stores the steps added since the previous reading. The first reading only sets the base;
   * a reading below the previous one means the device rebooted, so all of it is new.
   */
  public void addSteps(int steps) {
    long now = System.currentTimeMillis();
    synchronized (LOCK) {
      int previous = preferences.getInt(LAST_READING, -1);
      SharedPreferences.Editor editor = preferences.edit().putInt(LAST_READING, steps);
      int added = previous < 0 ? 0 : steps >= previous ? steps - previous : steps;
      if (added > 0) {
        JSONArray entries = readEntries();
        entries.put(new JSONArray().put(now).put(added));
        editor.putString(STEPS, entries.toString());
      }
      editor.apply();
    }
  }

  /**
   * Sums the steps stored between two ISO-8601 instants, both included; to null means now.
   */
  public int getStepCount(String from, String to) {
    long fromMillis = OffsetDateTime.parse(from).toInstant().toEpochMilli();
    long toMillis = to == null ? System.currentTimeMillis() : OffsetDateTime.parse(to).toInstant().toEpochMilli();
    int total = 0;
    synchronized (LOCK) {
      JSONArray entries = readEntries();
      for (int i = 0; i < entries.length(); i++) {
        JSONArray entry = entries.optJSONArray(i);
        long time = entry.optLong(0);
        if (time >= fromMillis && time <= toMillis) {
          total += entry.optInt(1);
        }
      }
    }
    return total;
  }

  private JSONArray readEntries() {
    try {
      return new JSONArray(preferences.getString(STEPS, "[]"));
    } catch (JSONException e) {
      throw new IllegalStateException("Stored steps cannot be read", e);
    }
  }
}
