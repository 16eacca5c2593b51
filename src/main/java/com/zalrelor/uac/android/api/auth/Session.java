package com.zalrelor.uac.android.api.auth;

/**
 * The stored login's user id and session id.
 */
public class Session {

  private String uid;
  private String sid;

  public String getUid() {
    return uid;
  }

  public void setUid(String uid) {
    this.uid = uid;
  }

  public String getSid() {
    return sid;
  }

  public void setSid(String sid) {
    this.sid = sid;
  }
}
