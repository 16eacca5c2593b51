/*
 * Holds one user's app id, open id, access and refresh tokens and their times, set and read
 * through plain accessors. hasUser and isTokenValid test the fields, toBundle copies them out, and
 * clear drops everything tied to the user while keeping the app id.
 */
package com.zalrelor.uac.android.api;

import android.os.Bundle;

/**
 * The signed-in user's OAuth token as CoolOAuth2 keeps it in memory.
 */
public class Token {

  private String appId = null;
  private String openId = null;
  private String accessToken = null;
  private String refreshToken = null;
  /**
   * An absolute time in epoch milliseconds, compared with System.currentTimeMillis; the default 0,
   * also set by clear, makes isTokenValid false.
   */
  private long expireTimeMillis = 0;
  private long lastTimeMillis = 0;

  public String getAppId() {
    return appId;
  }

  public void setAppId(String appId) {
    this.appId = appId;
  }

  public String getOpenId() {
    return openId;
  }

  public void setOpenId(String openId) {
    this.openId = openId;
  }

  public String getAccessToken() {
    return accessToken;
  }

  public void setAccessToken(String accessToken) {
    this.accessToken = accessToken;
  }

  public String getRefreshToken() {
    return refreshToken;
  }

  public void setRefreshToken(String refreshToken) {
    this.refreshToken = refreshToken;
  }

  public void setExpireTimeMillis(long expireTimeMillis) {
    this.expireTimeMillis = expireTimeMillis;
  }

  public void setLastTimeMillis(long lastTimeMillis) {
    this.lastTimeMillis = lastTimeMillis;
  }

  /**
   * A user is known once a login has given an openId.
   */
  public boolean hasUser() {
    // An empty openId counts as no user.
    return openId != null && openId.length() > 0;
  }

  /**
   * Valid while there is an access token and its expiry time lies ahead.
   */
  public boolean isTokenValid() {
    return accessToken != null && accessToken.length() > 0 && System.currentTimeMillis() < expireTimeMillis;
  }

  public Bundle toBundle() {
    Bundle bundle = new Bundle();
    bundle.putString("appId", appId);
    bundle.putString("openId", openId);
    // The open id is written twice, under openId and under uid, so readers of either key find it.
    bundle.putString("uid", openId);
    bundle.putString("accessToken", accessToken);
    bundle.putString("refreshToken", refreshToken);
    bundle.putLong("expireTimeMillis", expireTimeMillis);
    bundle.putLong("lastTimeMillis", lastTimeMillis);
    return bundle;
  }

  /**
   * Forgets the user; the appId stays.
   */
  public void clear() {
    openId = null;
    accessToken = null;
    refreshToken = null;
    expireTimeMillis = 0;
    lastTimeMillis = 0;
  }

  @Override
  public String toString() {
    // The access and refresh tokens are left out of this text.
    return "[appId:" + appId + "][openId:" + openId + "][expireTimeMillis:" + expireTimeMillis + "]";
  }
}
