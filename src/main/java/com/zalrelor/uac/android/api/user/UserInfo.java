package com.zalrelor.uac.android.api.user;

import android.os.Bundle;

import com.zalrelor.uac.android.api.ErrInfo;

/**
 * The user's profile queries; each returns the request's start code and answers once through its
 * listener.
 */
public interface UserInfo {

  public interface OnUserInfoListener {
    public void onResult(Bundle userInfo);

    public void onError(ErrInfo error);
  }

  public int getBasicUserInfo(OnUserInfoListener listener);

  public int getDetailUserInfo(OnUserInfoListener listener);
}
