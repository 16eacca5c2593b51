/*
 * Keeps one instance per app id in a static registry and acts as a facade over a CoolOAuth2 for
 * authentication and a CoolRequest for API calls. Callers first call createInstance, which runs
 * init; getInstance only looks up an instance that is already registered. Account, session, login,
 * logout, auth code and user info calls log the app id and forward to CoolOAuth2, passing null
 * where it takes a handler. Both request methods check connectivity before handing work to
 * CoolRequest. Score and user helpers are built from the token that CoolOAuth2 holds.
 */
package com.zalrelor.uac.android.api.internal;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;

import com.zalrelor.uac.android.api.Configuration;
import com.zalrelor.uac.android.api.CoolRequest;
import com.zalrelor.uac.android.api.Request;
import com.zalrelor.uac.android.api.Token;
import com.zalrelor.uac.android.api.auth.Account;
import com.zalrelor.uac.android.api.auth.CoolOAuth2;
import com.zalrelor.uac.android.api.auth.OAuth2;
import com.zalrelor.uac.android.api.auth.OAuth2Future;
import com.zalrelor.uac.android.api.auth.Session;
import com.zalrelor.uac.android.api.score.CoolScoreInfo;
import com.zalrelor.uac.android.api.score.ScoreInfo;
import com.zalrelor.uac.android.api.user.CoolUserInfo;
import com.zalrelor.uac.android.api.user.UserInfo;
import com.zalrelor.uac.android.common.util.ContextUtils;
import com.zalrelor.uac.android.common.util.LOG;

import java.util.HashMap;
import java.util.Map;

public class Zalrelor2 {
  
  private static final String TAG = "Zalrelor2";
  /**
   * Registry keyed by app id and shared by the whole process. Entries are only ever added, never
   * removed, so each instance lives for as long as the process does.
   */
  private static Map<String, Zalrelor2> coolclouds = new HashMap<String, Zalrelor2>();
  private Context context = null;
  private String appId = null;
  private CoolOAuth2 coolAuth = null;
  private CoolRequest coolRequest = null;
  
  /**
   * Private, so new instances can only come from createInstance, which also registers them.
   */
  private Zalrelor2() {}
  
  
  /**
   * Synchronized so two threads cannot both find the id missing and each build an instance. If the
   * id is already registered, the existing instance is returned and the new context and appSecret
   * are ignored. For example, a second call with the same id and a different secret still returns
   * the first instance.
   */
  public synchronized static Zalrelor2 createInstance(Context context, String appId, String appSecret) {
    
    if(!coolclouds.containsKey(appId)) {
      
      Zalrelor2 zalrelor2 = new Zalrelor2();
      zalrelor2.init(context, appId, appSecret);
      coolclouds.put(appId, zalrelor2);  
    }
    
    return coolclouds.get(appId);
  }
  
  /**
   * Returns null, after logging an error, when createInstance has not yet run for this id. Callers
   * must therefore check for null.
   */
  public static Zalrelor2 getInstance(String appId) {
    
    Zalrelor2 zalrelor2 = coolclouds.get(appId);
    
    if(null == zalrelor2) {
      
      LOG.e(TAG, "[appId:" + appId + "] instance uninitialized");
    }
    
    return zalrelor2;
  }
  
  /**
   * Builds a new object on every call. It captures whatever coolAuth.getToken() returns at that
   * moment, which may be null before login.
   */
  public ScoreInfo createScoreInfo() {
    
    return new CoolScoreInfo(context, coolAuth.getToken());
  }
  
  public UserInfo createUserInfo() {
    
    return new CoolUserInfo(context, coolAuth.getToken());
  }
  
  public OAuth2Future<String> getAuthCode(Context context, String scope, 
      Handler handler, OAuth2.OnAuthListener listener) {
    
    LOG.i(TAG, "[appId:" + appId + "][scope:" + scope + "] get auth code ...");
    return coolAuth.getAuthCode(context, scope, handler, listener);
  }
  
  public Configuration getConfiguration() {
    
    return coolAuth.getConfiguration();
  }
  
  public OAuth2Future<Account> getDefaultAccount(Context context, OAuth2.OnAuthListener listener) {
    
    LOG.i(TAG, "[appId:" + appId + "] get default account ...");
    return coolAuth.getDefaultAccount(context, null, listener);
  }

  public OAuth2Future<Session> getDefaultSession(Context context, OAuth2.OnAuthListener listener) {
    
    LOG.i(TAG, "[appId:" + appId + "] get default session ...");
    return coolAuth.getDefaultSession(context, null, listener);
  }
  
  public Token getToken() {
    
    return coolAuth.getToken();
  }
  
  /**
   * Stores the application context rather than the one passed in, so the singleton does not hold
   * on to an Activity. It always returns 0.
   */
  public int init(Context context, String appId, String appSecret) {
    
    this.context = context.getApplicationContext();
    
    this.appId = appId;
    // Must be built before coolRequest, because the request helper is given this object's token.
    this.coolAuth = new CoolOAuth2(this.context, appId, appSecret);
    
    this.coolRequest = new CoolRequest(this.context, coolAuth.getToken());
    
    // Sets a process-wide context in ContextUtils, so the most recently initialised instance wins.
    ContextUtils.setContext(this.context);
    
    return 0;
  }
  
  /**
   * Returns false when there is no ConnectivityManager or no active network. Otherwise it returns
   * the active network's isAvailable().
   */
  public boolean isNetworkAvailable() {
    
    boolean available = false;
    
    ConnectivityManager connectivityManager = (ConnectivityManager) 
        context.getSystemService(Context.CONNECTIVITY_SERVICE);
    
    if(null != connectivityManager) {
      NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
      if(null != activeNetworkInfo) {
        if(activeNetworkInfo.isAvailable()) {
          
          available = true;
        }
      }
    }
    
    return available;
  }
  
  public boolean isSSOEnabled() {
    
    return coolAuth.isSSOEnabled();
  }
  
  public OAuth2Future<Bundle> login(Context context, String targetPackageName, OAuth2.OnAuthListener listener) {
    
    LOG.i(TAG, "[appId:" + appId + "][account:" + targetPackageName + "] login ...");
    return coolAuth.login(context, targetPackageName, null, listener);  
  }
  
  public OAuth2Future<Integer> logout(Context context, OAuth2.OnAuthListener listener) {
    
    LOG.i(TAG, "[appId:" + appId + "] logout ...");
    return coolAuth.logout(context, null, listener);  
  }
  
  public int request(String method, String url, Bundle input, Request.OnResponseListener listener) {
    
    LOG.i(TAG, "[appId:" + appId + "][method:" + method + "][url:" + url + "][input:" + input + "] request ...");
    int error = 0;
    
    // Returns error code 3006 without touching coolRequest when offline, so the listener is not
    // invoked in that case. Otherwise the result is CoolRequest's own return value.
    if(!isNetworkAvailable()) {
      LOG.e(TAG, "[appId:" + appId + "][method:" + method + "][url:" + url + "][input:" + input + "] request but network unavailable ...");
      error = 3006;
      return error;
    }
    
    error = coolRequest.request(method, url, input, listener);
    
    return error;
  }
  
  public int requestAsync(String method, String url, Bundle input, Request.OnResponseListener listener) {
    
    LOG.i(TAG, "[appId:" + appId + "][method:" + method + "][url:" + url + "][input:" + input + "] request async ...");
    int error = 0;
    
    // Same offline short-circuit as request: it returns 3006 and the listener is never called.
    if(!isNetworkAvailable()) {
      LOG.e(TAG, "[appId:" + appId + "][method:" + method + "][url:" + url + "][input:" + input + "] request async but network unavailable ...");
      error = 3006;
      return error;
    }
    
    error = coolRequest.requestAsync(method, url, input, listener);
    
    return error;
  }
  
  public OAuth2Future<Integer> showUserInfo(Context context) {
    
    LOG.i(TAG, "[appId:" + appId + "] show user info ...");
    return coolAuth.showUserInfo(context, null, null);  
  }
}
