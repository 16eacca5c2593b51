/*
 * Makes one unexecuted HTTPAgent for each account-server operation, each on the shared base URL
 * with its own path and method. The caller then runs execute and reads the reply. build adds the
 * device id and model first, so every request starts with them. Each method then adds its own
 * fields in a fixed order.
 */
package com.zalrelor.uac.android.common.ws2;

import android.content.Context;

import com.zalrelor.uac.android.common.ws.HTTPAgent;

/**
 * Builds BasicWsApi's REST calls on the account server; every call carries the device.
 */
public class RequestBuilder {

  private static final String BASE_URL = "https://usermgr.example/api/m/";

  /**
   * Set once per builder and sent as devid and devmodel on every request.
   */
  private String deviceId;
  private String deviceModel;

  private RequestBuilder(String deviceId, String deviceModel) {
    this.deviceId = deviceId;
    this.deviceModel = deviceModel;
  }

  public static RequestBuilder createBuilder(Context context, String deviceId, String deviceModel) {
    return new RequestBuilder(deviceId, deviceModel);
  }

  private HTTPAgent build(String method, String path) {
    // A null device id or model is left out, since HTTPAgent.param drops nulls.
    return new HTTPAgent(method, BASE_URL + path).param("devid", deviceId).param("devmodel", deviceModel);
  }

  /**
   * Changing a password sends the uid and sid session pair as well as the old password.
   */
  public HTTPAgent buildSetPwd(String uid, String sid, String oldpwd, String password, String appId) {
    return build("POST", "user/set_pwd").param("uid", uid).param("sid", sid).param("oldpwd", oldpwd)
        .param("pwd", password).param("appid", appId);
  }

  public HTTPAgent buildCheckAuthorized(String uid, String appId, String scope) {
    return build("POST", "oauth2/check_authorized").param("uid", uid).param("appid", appId).param("scope", scope);
  }

  /**
   * Pairs with buildFindpwdPhoneSetPwd, which sends the phone again with an activatecode and the
   * new pwd.
   */
  public HTTPAgent buildFindpwdPhoneGetActivateCode(String phone, String appId) {
    return build("POST", "user/findpwd_phone_get_activate_code").param("phone", phone).param("appid", appId);
  }

  public HTTPAgent buildFindpwdPhoneSetPwd(String phone, String activateCode, String password, String appId) {
    return build("POST", "user/findpwd_phone_set_pwd").param("phone", phone).param("activatecode", activateCode)
        .param("pwd", password).param("appid", appId);
  }

  /**
   * A GET, so appid goes in the query string rather than in a form body.
   */
  public HTTPAgent buildGetAppInfo(String appId) {
    return build("GET", "app/get_app_info").param("appid", appId);
  }

  public HTTPAgent buildGetBasicUserInfo(String uid, String sid, String appId) {
    return build("GET", "user/get_basic_user_info").param("uid", uid).param("sid", sid).param("appid", appId);
  }

  /**
   * The three paging ints are always sent, as offset, size and num, because int values are never
   * null. The exchange-records call uses the same fields.
   */
  public HTTPAgent buildGetConsumeRecords(String uid, String sid, String appId, String type, int pageOffset,
      int pageSize, int pageNum) {
    return build("GET", "score/get_consume_records").param("uid", uid).param("sid", sid).param("appid", appId)
        .param("type", type).param("offset", pageOffset).param("size", pageSize).param("num", pageNum);
  }

  public HTTPAgent buildGetExchangeRecords(String uid, String sid, String appId, String type, int pageOffset,
      int pageSize, int pageNum) {
    return build("GET", "score/get_exchange_records").param("uid", uid).param("sid", sid).param("appid", appId)
        .param("type", type).param("offset", pageOffset).param("size", pageSize).param("num", pageNum);
  }

  public HTTPAgent buildAuthorizeCode(String uid, String appId, String scope) {
    return build("POST", "oauth2/authorize_code").param("uid", uid).param("appid", appId).param("scope", scope);
  }

  /**
   * Unlike the other builders, this one sends an appkey, next to the authcode and appid.
   */
  public HTTPAgent buildRequestToken(String authCode, String appId, String appKey) {
    return build("POST", "oauth2/request_token").param("authcode", authCode).param("appid", appId).param("appkey", appKey);
  }

  public HTTPAgent buildGetTotalScore(String uid, String sid, String appId) {
    return build("POST", "score/get_total_score").param("uid", uid).param("sid", sid).param("appid", appId);
  }

  /**
   * buildLoginThird sends the same three fields to user/login_third.
   */
  public HTTPAgent buildLogin(String account, String password, String appId) {
    return build("POST", "user/login").param("account", account).param("pwd", password).param("appid", appId);
  }

  public HTTPAgent buildLoginThird(String account, String password, String appId) {
    return build("POST", "user/login_third").param("account", account).param("pwd", password).param("appid", appId);
  }

  /**
   * Logout sends the password along with the uid and sid session pair.
   */
  public HTTPAgent buildLogout(String uid, String sid, String password, String appId) {
    return build("POST", "user/logout").param("uid", uid).param("sid", sid).param("pwd", password).param("appid", appId);
  }

  public HTTPAgent buildRegisterPhoneGetActivateCode(String phone, String appId) {
    return build("POST", "user/register_phone_get_activate_code").param("phone", phone).param("appid", appId);
  }

  /**
   * A null nickname is simply left out of the form.
   */
  public HTTPAgent buildRegisterPhone(String phone, String activateCode, String password, String nickname, String appId) {
    return build("POST", "user/register_phone").param("phone", phone).param("activatecode", activateCode)
        .param("pwd", password).param("nickname", nickname).param("appid", appId);
  }

  /**
   * Sends only appid and the device fields.
   */
  public HTTPAgent buildQuickRegister(String appId) {
    return build("POST", "user/quick_register").param("appid", appId);
  }
}
