/*
 * Stores ints in the private preferences file uac_gameassist through one shared instance, which
 * does nothing until init has been given a Context.
 */
package com.zalrelor.uac.android.api.gameassist;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the float window's place and transparency between runs.
 */
public class PreferenceUtil {

  private static final PreferenceUtil instance = new PreferenceUtil();

  private SharedPreferences preferences = null;

  public static PreferenceUtil getInstance() {
    return instance;
  }

  public void init(Context context) {
    preferences = context.getApplicationContext().getSharedPreferences("uac_gameassist", Context.MODE_PRIVATE);
  }

  public int getInt(String key, int defValue) {
    // Before init, reads give defValue and writes are dropped.
    return preferences == null ? defValue : preferences.getInt(key, defValue);
  }

  public void putInt(String key, int value) {
    if (preferences != null) {
      // apply saves in the background, so this returns before the value reaches disk.
      preferences.edit().putInt(key, value).apply();
    }
  }
}
