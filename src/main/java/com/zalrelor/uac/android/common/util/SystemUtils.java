/*
 * Reads device and network facts through the platform: the ANDROID_ID setting, the build's model,
 * and the active network from ConnectivityManager.
 */
package com.zalrelor.uac.android.common.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;

/**
 * The device facts that the kit's requests carry.
 */
public class SystemUtils {

  public static String getDeviceId(Context context) {
    String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    // A missing ANDROID_ID becomes an empty string, so callers never get null here.
    return id == null ? "" : id;
  }

  public static String getDeviceModel() {
    return Build.MODEL;
  }

  public static String getDeviceType() {
    return "android";
  }

  /**
   * "wifi" or "mobile", "other" for another kind of network, "none" when not connected.
   */
  public static String getNetworkType(Context context) {
    NetworkInfo info = activeNetwork(context);
    // Only a missing active network counts as "none". A present but disconnected one still reports
    // its type, unlike isConnectNet, which also checks isConnected.
    if (info == null) {
      return "none";
    }
    switch (info.getType()) {
    case ConnectivityManager.TYPE_WIFI:
      return "wifi";
    case ConnectivityManager.TYPE_MOBILE:
      return "mobile";
    default:
      return "other";
    }
  }

  public static boolean isConnectNet(Context context) {
    NetworkInfo info = activeNetwork(context);
    return info != null && info.isConnected();
  }

  private static NetworkInfo activeNetwork(Context context) {
    ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    // A missing ConnectivityManager is treated the same as no network.
    return cm == null ? null : cm.getActiveNetworkInfo();
  }
}
