/*
 * Keeps the kit's data in private SharedPreferences files. One file holds the single stored login,
 * one holds flags, and each user id gets its own file of string profile items. Every write uses
 * commit, so it finishes before the call returns and its boolean says whether it was saved.
 */
package com.zalrelor.uac.android.common.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

/**
 * The kit's store on this device: the one login, flags, and each user's profile items.
 */
public class Persistence {

  private static final String LOGIN = "uac_login";
  private static final String META = "uac_meta";
  private static final String USER = "uac_user_";

  /**
   * Opens every preferences file; SettingsPersistence passes in the application context.
   */
  private Context context = null;

  public Persistence(Context context) {
    this.context = context;
  }

  private SharedPreferences prefs(String name) {
    return context.getSharedPreferences(name, Context.MODE_PRIVATE);
  }

  /**
   * The stored login, or null when none is stored.
   */
  public LoginInfo getLoginInfo() {
    SharedPreferences login = prefs(LOGIN);
    String uid = login.getString("uid", null);
    // The uid alone decides whether a login exists. putString with a null value removes the key,
    // so a login saved without a uid reads back as none.
    if (uid == null) {
      return null;
    }
    return new LoginInfo(login.getString("user", null), login.getString("pwd", null), uid, login.getString("rtkt", null));
  }

  /**
   * The login this device uses by default: the stored one.
   */
  public LoginInfo getDefaultLoginInfo() {
    return getLoginInfo();
  }

  public boolean putLoginInfo(LoginInfo info) {
    return prefs(LOGIN).edit().putString("user", info.getUser()).putString("pwd", info.getPwd())
        .putString("uid", info.getUid()).putString("rtkt", info.getRTKT()).commit();
  }

  public boolean clearLoginInfo() {
    return prefs(LOGIN).edit().clear().commit();
  }

  public boolean putMetaBoolean(String key, boolean value) {
    return prefs(META).edit().putBoolean(key, value).commit();
  }

  /**
   * Sets the stored login's password when the login is this account's.
   */
  public boolean updatePwd(String account, String pwd) {
    LoginInfo info = getLoginInfo();
    // The match is exact and case-sensitive. With no login, or a login for another account,
    // nothing is written and false comes back.
    if (info == null || info.getUser() == null || !info.getUser().equals(account)) {
      return false;
    }
    return prefs(LOGIN).edit().putString("pwd", pwd).commit();
  }

  /**
   * Renames the stored login's user name.
   */
  public boolean updateUser(String user, String newUser) {
    LoginInfo info = getLoginInfo();
    if (info == null || info.getUser() == null || !info.getUser().equals(user)) {
      return false;
    }
    return prefs(LOGIN).edit().putString("user", newUser).commit();
  }

  public boolean putUserInfo(String uid, Bundle userInfo) {
    // Adds to the user's file rather than replacing it: keys absent from the Bundle keep their old
    // values, and a null value removes its key. Each value is stored as its String.valueOf text,
    // so the int 5 becomes "5".
    SharedPreferences.Editor editor = prefs(USER + uid).edit();
    for (String key : userInfo.keySet()) {
      Object value = userInfo.get(key);
      editor.putString(key, value == null ? null : String.valueOf(value));
    }
    return editor.commit();
  }

  public boolean putUserItem(String uid, String key, String value) {
    return prefs(USER + uid).edit().putString(key, value).commit();
  }

  public Bundle getUserInfo(String uid) {
    Bundle userInfo = new Bundle();
    for (java.util.Map.Entry<String, ?> entry : prefs(USER + uid).getAll().entrySet()) {
      // The cast holds because putUserInfo and putUserItem write only strings to these files.
      userInfo.putString(entry.getKey(), (String) entry.getValue());
    }
    return userInfo;
  }

  public boolean removeUserInfo(String uid) {
    return prefs(USER + uid).edit().clear().commit();
  }
}
