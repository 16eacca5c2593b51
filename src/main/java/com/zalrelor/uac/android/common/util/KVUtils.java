package com.zalrelor.uac.android.common.util;

import android.content.Intent;
import android.os.Bundle;

/**
 * Puts and reads the request pairs that go between the kit's clients and screens.
 */
public class KVUtils {

  public static void put(Bundle bundle, String key, String value) {
    bundle.putString(key, value);
  }

  public static void put(Bundle bundle, String key, int value) {
    bundle.putInt(key, value);
  }

  public static String get(Bundle bundle, String key) {
    Object value = bundle.get(key);
    return value == null ? null : String.valueOf(value);
  }

  public static void put(Intent intent, String key, String value) {
    intent.putExtra(key, value);
  }

  /**
   * Copies one pair into the intent, keeping its type.
   */
  public static void put(Intent intent, Bundle bundle, String key) {
    Object value = bundle.get(key);
    if (value instanceof Integer) {
      intent.putExtra(key, (Integer) value);
    } else if (value != null) {
      intent.putExtra(key, String.valueOf(value));
    }
  }
}
