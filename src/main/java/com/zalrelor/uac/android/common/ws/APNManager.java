package com.zalrelor.uac.android.common.ws;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells HTTPTransporter which proxy the current mobile APN goes through, if any.
 */
public class APNManager {

  private static APNManager instance = null;

  private Context context = null;

  private APNManager(Context context) {
    this.context = context;
  }

  public static synchronized APNManager getAPNManager(Context context) {
    if (instance == null) {
      instance = new APNManager(context);
    }
    return instance;
  }

  /**
   * The APN with its proxy while on a mobile network whose APN sets one; null otherwise (Wi-Fi,
   * no network, or a direct APN).
   */
  @SuppressWarnings("deprecation")
  public APNEntry getAPN() {
    if (context == null) {
      return null;
    }
    ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
    if (info == null || info.getType() != ConnectivityManager.TYPE_MOBILE) {
      return null;
    }
    String proxy = android.net.Proxy.getDefaultHost();
    int port = android.net.Proxy.getDefaultPort();
    if (proxy == null || proxy.length() == 0 || port <= 0) {
      return null;
    }
    return new APNEntry(info.getExtraInfo(), proxy, port);
  }

  public static class APNEntry {

    private String apn;
    private String proxy;
    private int port;

    public APNEntry(String apn, String proxy, int port) {
      this.apn = apn;
      this.proxy = proxy;
      this.port = port;
    }

    public String getApn() {
      return apn;
    }

    public String getProxy() {
      return proxy;
    }

    public int getPort() {
      return port;
    }
  }
}
