package com.zalrelor.uac.android.common.storage;

import android.content.Context;

/**
 * Hands out the process's one Persistence, kept in the application's settings.
 */
public class SettingsPersistence {

  private static Persistence persistence = null;

  public static synchronized Persistence get(Context context) {
    if (persistence == null) {
      persistence = new Persistence(context.getApplicationContext());
    }
    return persistence;
  }
}
