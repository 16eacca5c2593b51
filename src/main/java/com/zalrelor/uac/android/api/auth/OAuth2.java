/*
 * Declares the sign-in calls: auth codes, the device's default account and session, tokens, login
 * and logout, token refresh and the user-info screen. Each future's type is the value its call
 * yields: String for auth codes, Account, Session, a Bundle for getToken, login and refreshToken,
 * Boolean for the system-login check, and Integer for logout and showUserInfo.
 */
package com.zalrelor.uac.android.api.auth;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import com.zalrelor.uac.android.api.ErrInfo;

/**
 * The sign-in calls. Each returns at once with a future and reports its outcome once to the
 * listener, on the handler's thread when one is given.
 */
public interface OAuth2 {

  /**
   * A call ends through one of these: onDone with its result, onError with an ErrInfo, or
   * onCancel.
   */
  public interface OnAuthListener {
    public void onDone(Object result);

    public void onError(ErrInfo error);

    public void onCancel();
  }

  public OAuth2Future<String> getAuthCode(Context context, String scope, Handler handler, OnAuthListener listener);

  public OAuth2Future<String> getAuthCodeBySwitchAccount(Context context, String account, String scope, Handler handler,
      OnAuthListener listener);

  public OAuth2Future<Account> getDefaultAccount(Context context, Handler handler, OnAuthListener listener);

  public OAuth2Future<Session> getDefaultSession(Context context, Handler handler, OnAuthListener listener);

  public OAuth2Future<Bundle> getToken(Context context, String account, Handler handler, OnAuthListener listener);

  public OAuth2Future<Boolean> isSystemLogin(Context context, Handler handler, OnAuthListener listener);

  public OAuth2Future<Bundle> login(Context context, String scope, Handler handler, OnAuthListener listener);

  public OAuth2Future<Integer> logout(Context context, Handler handler, OnAuthListener listener);

  public OAuth2Future<Bundle> refreshToken(Context context, Handler handler, OnAuthListener listener);

  public OAuth2Future<Integer> showUserInfo(Context context, Handler handler, OnAuthListener listener);
}
