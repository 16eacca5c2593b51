/*
 * Builds the XML texts of the account server's requests. Each public builder passes its
 * ProtocolCode and its fields, as alternating name and value arguments, to build. build writes the
 * header with the device's id and model, then the body fields in the order given. field escapes
 * each value and skips nulls, so an absent argument gives no tag at all. No state is kept between
 * calls.
 */
package com.zalrelor.uac.android.api.ws;

/**
 * Writes the account server's requests, in the user manager's envelope:
 * &lt;Message&gt;&lt;Header&gt;...&lt;/Header&gt;&lt;Body&gt;...&lt;/Body&gt;&lt;/Message&gt;. The header names the
 * request (ProtocolCode) and the device; the body carries the request's fields. The reply comes
 * in the same envelope, with RtnCode and the answer's fields in its Body.
 */
public class ProtocolBuilder {

  /**
   * Written into each header as ProtocolVersion; the 1.0 in the XML declaration is a separate
   * value.
   */
  private static final String PROTOCOL_VERSION = "1.0";

  private static String escape(String value) {
    // & is replaced first so that the & of the &lt; and &gt; written later is not escaped again:
    // a<b&c becomes a&lt;b&amp;c. Quotes stay as they are, which element text allows.
    return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
  }

  /**
   * The message for protocolCode with the body's fields given as name, value pairs; a null value
   * leaves its field out.
   */
  private static String build(String protocolCode, String deviceId, String deviceModel, Object... fields) {
    // The declaration says UTF-8, so the returned String should be sent as UTF-8 bytes.
    StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Message>\n<Header>\n");
    field(xml, "ProtocolVersion", PROTOCOL_VERSION);
    field(xml, "DeviceId", deviceId);
    field(xml, "DeviceName", deviceModel);
    field(xml, "DeviceType", "android");
    field(xml, "PacketType", "request");
    field(xml, "ProtocolCode", protocolCode);
    xml.append("</Header>\n<Body>\n");
    // Reads the varargs two at a time, name then value; the bound i + 1 < length drops a trailing
    // name with no value, and a name that is not a String fails the cast with ClassCastException.
    for (int i = 0; i + 1 < fields.length; i += 2) {
      field(xml, (String) fields[i], fields[i + 1]);
    }
    return xml.append("</Body>\n</Message>\n").toString();
  }

  private static void field(StringBuilder xml, String name, Object value) {
    // A null value leaves the tag out, in the header as well: a null deviceId gives no DeviceId
    // element. Names are written unescaped, so they must be valid tag names.
    if (value != null) {
      xml.append('<').append(name).append('>').append(escape(String.valueOf(value))).append("</").append(name).append(">\n");
    }
  }

  public static String buildAccessTokenRequest(String userId, String sessionId, String appId, String appKey, String scope,
      String authCode, String deviceId, String deviceModel) {
    // This request's auth code tag is Authcode, with a lower-case c, unlike AuthCode in the
    // validation requests below.
    return build("AccessToken", deviceId, deviceModel, "UserID", userId, "Session", sessionId, "AppID", appId, "AppKey",
        appKey, "Scope", scope, "Authcode", authCode);
  }

  public static String buildBindEmailRequest(String appId, String userId, String email, boolean rebind, String password,
      String deviceId, String deviceModel) {
    // rebind goes as the number 1 or 0, not as true or false.
    return build("BindEmail", deviceId, deviceModel, "AppID", appId, "UserID", userId, "Email", email, "Rebind",
        rebind ? 1 : 0, "Password", password);
  }

  public static String buildBindPhoneNoRequest(String appId, String userId, String tempUser, String phoneNo,
      String password, String deviceId, String deviceModel) {
    // tempUser is sent under the UserName tag.
    return build("BindPhoneNo", deviceId, deviceModel, "AppID", appId, "UserID", userId, "UserName", tempUser,
        "PhoneNo", phoneNo, "Password", password);
  }

  public static String buildBindPhoneNoRequestAuthCodeRequest(String appId, String userId, String sessionId,
      String phoneNo, String deviceId, String deviceModel) {
    return build("BindPhoneNoRequestAuthCode", deviceId, deviceModel, "AppID", appId, "UserID", userId, "Session",
        sessionId, "PhoneNo", phoneNo);
  }

  public static String buildBindPhoneNoValidateAuthCodeRequest(String appId, String userId, String sessionId,
      String phoneNo, String authCode, String deviceId, String deviceModel) {
    return build("BindPhoneNoValidateAuthCode", deviceId, deviceModel, "AppID", appId, "UserID", userId, "Session",
        sessionId, "PhoneNo", phoneNo, "AuthCode", authCode);
  }

  public static String buildBindThirdRequest(String appId, String userId, String thirdId, String deviceId,
      String deviceModel) {
    return build("BindThird", deviceId, deviceModel, "AppID", appId, "UserID", userId, "ThirdID", thirdId);
  }

  public static String buildChangePasswordRequest(String userId, String sessionId, String oldPassword,
      String newPassword, String deviceId, String deviceModel) {
    return build("ChangePassword", deviceId, deviceModel, "UserID", userId, "Session", sessionId, "OldPassword",
        oldPassword, "NewPassword", newPassword);
  }

  public static String buildChangeUserInfoRequest(String userId, String sessionId, String value, String deviceId,
      String deviceModel, int modifyType) {
    // ModifyType is written before Value whatever the parameter order, and as a primitive it is
    // always present.
    return build("ChangeUserInfo", deviceId, deviceModel, "UserID", userId, "Session", sessionId, "ModifyType",
        modifyType, "Value", value);
  }

  public static String buildCheckAuthRequest(String userId, String appId, String scope, String deviceId,
      String deviceModel) {
    return build("CheckAuth", deviceId, deviceModel, "UserID", userId, "AppID", appId, "Scope", scope);
  }

  public static String buildCheckUserBindedRequest(String account, String deviceId, String deviceModel) {
    return build("CheckUserBinded", deviceId, deviceModel, "UserName", account);
  }

  public static String buildFindPwdAuthCodeRequest(String account, String deviceId, String deviceModel) {
    return build("FindPwdAuthCode", deviceId, deviceModel, "UserName", account);
  }

  public static String buildGetAppInfoRequest(String appId, String deviceId, String deviceModel) {
    return build("GetAppInfo", deviceId, deviceModel, "AppID", appId);
  }

  public static String buildGetOpenIdRequest(String appCode, String deviceId, String deviceModel) {
    // appCode is sent under the AppID tag.
    return build("GetOpenId", deviceId, deviceModel, "AppID", appCode);
  }

  public static String buildGetUserInfoRequest(String userId, String deviceId, String deviceModel) {
    return build("GetUserInfo", deviceId, deviceModel, "UserID", userId);
  }

  public static String buildLightRegisterRequest(String appId, String deviceId, String deviceModel) {
    return build("LightRegister", deviceId, deviceModel, "AppID", appId);
  }

  public static String buildLoginRequest(String account, String password, String appId, String deviceId,
      String deviceModel) {
    // For account bob, a null password and app id 7, the body holds only <UserName>bob</UserName>
    // and <AppID>7</AppID>, because build skips the null.
    return build("Login", deviceId, deviceModel, "UserName", account, "Password", password, "AppID", appId);
  }

  public static String buildLoginThirdRequest(String appId, String account, String password, String deviceId,
      String deviceModel) {
    return build("LoginThird", deviceId, deviceModel, "AppID", appId, "UserName", account, "Password", password);
  }

  public static String buildLogoutRequest(String userId, String sessionId, String deviceId, String deviceModel) {
    return build("Logout", deviceId, deviceModel, "UserID", userId, "Session", sessionId);
  }

  public static String buildModifyPhotoRequest(String userId, String sessionId, String photoId, String deviceId,
      String deviceModel) {
    return build("ModifyPhoto", deviceId, deviceModel, "UserID", userId, "Session", sessionId, "PhotoID", photoId);
  }

  public static String buildRefreshTokenRequest(String appId, String appKey, String refreshToken, String deviceId,
      String deviceModel) {
    return build("RefreshToken", deviceId, deviceModel, "AppID", appId, "AppKey", appKey, "RefreshToken", refreshToken);
  }

  public static String buildRegisterRequest(String appId, String account, String password, String deviceId,
      String deviceModel) {
    return build("Register", deviceId, deviceModel, "AppID", appId, "UserName", account, "Password", password);
  }

  public static String buildRequestAuthCodeRequest(String account, String deviceId, String deviceModel) {
    return build("RequestAuthCode", deviceId, deviceModel, "UserName", account);
  }

  public static String buildRequestTokenDirectlyRequest(String userId, String sessionId, String appId, String appKey,
      String scope, String deviceId, String deviceModel) {
    // Sends the same fields as buildRequestTokenRequest; only the ProtocolCode differs.
    return build("RequestTokenDirectly", deviceId, deviceModel, "UserID", userId, "Session", sessionId, "AppID", appId,
        "AppKey", appKey, "Scope", scope);
  }

  public static String buildRequestTokenRequest(String userId, String sessionId, String appId, String appKey,
      String scope, String deviceId, String deviceModel) {
    return build("RequestToken", deviceId, deviceModel, "UserID", userId, "Session", sessionId, "AppID", appId, "AppKey",
        appKey, "Scope", scope);
  }

  public static String buildResetPwdRequest(String account, String password, String authCode, String deviceId,
      String deviceModel) {
    return build("ResetPwd", deviceId, deviceModel, "UserName", account, "Password", password, "AuthCode", authCode);
  }

  public static String buildValidateAuthCodeRequest(String account, String authCode, String deviceId,
      String deviceModel) {
    return build("ValidateAuthCode", deviceId, deviceModel, "UserName", account, "AuthCode", authCode);
  }

  public static String buildValidateTokenRequest(String appId, String openId, String accessToken, String deviceId,
      String deviceModel) {
    return build("ValidateToken", deviceId, deviceModel, "AppID", appId, "OpenID", openId, "AccessToken", accessToken);
  }
}
