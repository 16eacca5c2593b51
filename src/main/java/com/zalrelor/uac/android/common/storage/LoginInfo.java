package com.zalrelor.uac.android.common.storage;

/**
 * The stored login: user name, password, user id and the session ticket (RTKT) the server gave.
 */
public class LoginInfo {

  private String user;
  private String pwd;
  private String uid;
  private String rtkt;

  public LoginInfo(String user, String pwd, String uid, String rtkt) {
    this.user = user;
    this.pwd = pwd;
    this.uid = uid;
    this.rtkt = rtkt;
  }

  public String getUser() {
    return user;
  }

  public String getPwd() {
    return pwd;
  }

  public String getUid() {
    return uid;
  }

  public String getRTKT() {
    return rtkt;
  }
}
