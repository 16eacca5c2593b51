/*
 * A plain holder for the stored account's name, open id and local avatar address; the name and
 * open id can be read back.
 */
package com.zalrelor.uac.android.api.auth;

/**
 * The account stored on this device.
 */
public class Account {

  private String account;
  private String openId;
  private String localAvatarUrl;

  public String getAccount() {
    return account;
  }

  public void setAccount(String account) {
    this.account = account;
  }

  public String getOpenId() {
    return openId;
  }

  public void setOpenId(String openId) {
    this.openId = openId;
  }

  public void setLocalAvatarUrl(String localAvatarUrl) {
    this.localAvatarUrl = localAvatarUrl;
  }
}
