package com.zalrelor.uac.android.common.util;

/**
 * Reports to the DataEye analytics SDK when the host app carries it, by reflection; without it
 * every call is a no-op (getField gives null).
 */
public class DataEyeUtils {

  private static final String TAG = "DataEyeUtils";

  public static Object getField(String className, String field) {
    try {
      return Class.forName(className).getField(field).get(null);
    } catch (Throwable t) {
      LOG.d(TAG, "[class:" + className + "][field:" + field + "] not available");
      return null;
    }
  }

  public static void report(String className, String method) {
    try {
      Class.forName(className).getMethod(method).invoke(null);
    } catch (Throwable t) {
      LOG.d(TAG, "[class:" + className + "][method:" + method + "] not available");
    }
  }

  public static void report1Param(String className, String method, Class<?> type, Object value) {
    try {
      Class.forName(className).getMethod(method, type).invoke(null, value);
    } catch (Throwable t) {
      LOG.d(TAG, "[class:" + className + "][method:" + method + "] not available");
    }
  }
}
