package com.zalrelor.uac.android.common.util;

import android.content.Context;

/**
 * The application context, for the kit's parts that are made without one.
 */
public class ContextUtils {

  private static Context context = null;

  public static Context getContext() {
    return context;
  }

  public static void setContext(Context context) {
    ContextUtils.context = context;
  }
}
