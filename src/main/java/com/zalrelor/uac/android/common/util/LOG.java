package com.zalrelor.uac.android.common.util;

import android.util.Log;

/**
 * The kit's log, written to the Android log under the caller's tag.
 */
public class LOG {

  public static void d(String tag, String msg) {
    Log.d(tag, msg);
  }

  public static void i(String tag, String msg) {
    Log.i(tag, msg);
  }

  public static void w(String tag, String msg) {
    Log.w(tag, msg);
  }

  public static void w(String tag, String msg, Throwable t) {
    Log.w(tag, msg, t);
  }

  public static void e(String tag, String msg) {
    Log.e(tag, msg);
  }

  public static void e(String tag, String msg, Throwable t) {
    Log.e(tag, msg, t);
  }
}
