package com.zalrelor.uac.android.api;

/**
 * The outcome code of a call (0 is success, -1 unknown, 3xxx transport, 4xxx SSO, others the
 * server's rcode) with the message that came with it, if any.
 */
public class ErrInfo {

  private int error;
  private String message;

  public ErrInfo(int error) {
    this(error, null);
  }

  public ErrInfo(int error, String message) {
    this.error = error;
    this.message = message;
  }

  public int getError() {
    return error;
  }

  public String getMessage() {
    return message;
  }

  /**
   * The code and the message together, for logs.
   */
  public String getDetail() {
    return "[error:" + error + "][message:" + message + "]";
  }

  @Override
  public String toString() {
    return getDetail();
  }
}
