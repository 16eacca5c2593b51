/*
 * Builds request strings for user-account operations and sends them over HTTP, returning a
 * Requester that holds the outcome. RequestBuilder keeps a device id and model. It passes them,
 * together with each method's arguments, to ProtocolBuilder and wraps the resulting string in a
 * new Requester. Calling execute on that Requester gzips and Base64-encodes the request, posts it,
 * and stores the transport code and the decoded reply. getRcode, isOK and the getString, getInt
 * and getLong readers then read the stored reply as tag-delimited text, so they are used after
 * execute has run.
 */
package com.zalrelor.uac.android.api.ws;

import com.zalrelor.uac.android.common.util.Base64;
import com.zalrelor.uac.android.common.util.LOG;
import com.zalrelor.uac.android.common.util.ZipUtils;
import com.zalrelor.uac.android.common.ws.HTTPTransporter;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public class RequestBuilder {
    private static final String TAG = "RequestBuilder";

    /**
     * Both device fields start as null and are read on each build call. A Requester already built
     * keeps the string made with the values current at that moment, so set them before building.
     */
    private String deviceId;
    private String deviceModel;

    public static RequestBuilder createInstance() {
        return new RequestBuilder();
    }

    public RequestBuilder() {
        deviceId = null;
        deviceModel = null;
    }

    /**
     * Each build method forwards its arguments in order, followed by deviceId and deviceModel, and
     * the returned string becomes the new Requester's request; nothing is sent until execute is
     * called.
     */
    public Requester buildAccessTokenRequest(String userId, String authCode, String clientId, String clientSecret, String redirectUri, String appId) {
        return new Requester(ProtocolBuilder.buildAccessTokenRequest(userId, authCode, clientId, clientSecret, redirectUri, appId, deviceId, deviceModel));
    }

    public Requester buildBindEmailRequest(String userId, String token, String email, boolean enable, String baseUrl) {
        return new Requester(ProtocolBuilder.buildBindEmailRequest(userId, token, email, enable, baseUrl, deviceId, deviceModel));
    }

    public Requester buildBindPhoneNoRequest(String userId, String token, String phoneNo, String authCode, String oldAuthCode) {
        return new Requester(ProtocolBuilder.buildBindPhoneNoRequest(userId, token, phoneNo, authCode, oldAuthCode, deviceId, deviceModel));
    }

    public Requester buildBindPhoneNoRequestAuthCodeRequest(String userId, String token, String phoneNo, String appId) {
        return new Requester(ProtocolBuilder.buildBindPhoneNoRequestAuthCodeRequest(userId, token, phoneNo, appId, deviceId, deviceModel));
    }

    public Requester buildBindPhoneNoValidateAuthCodeRequest(String userId, String token, String phoneNo, String authCode, String oldAuthCode) {
        return new Requester(ProtocolBuilder.buildBindPhoneNoValidateAuthCodeRequest(userId, token, phoneNo, authCode, oldAuthCode, deviceId, deviceModel));
    }

    public Requester buildBindThirdRequest(String userId, String token, String accountInfoJson) {
        return new Requester(ProtocolBuilder.buildBindThirdRequest(userId, token, accountInfoJson, deviceId, deviceModel));
    }

    public Requester buildChangePasswordRequest(String userId, String token, String oldPassword, String newPassword) {
        return new Requester(ProtocolBuilder.buildChangePasswordRequest(userId, token, oldPassword, newPassword, deviceId, deviceModel));
    }

    /**
     * The sex value is passed after the two device fields, so its position in the ProtocolBuilder
     * call differs from this method's own parameter order.
     */
    public Requester buildChangeUserInfoRequest(String userId, String token, String userName, int userSex) {
        return new Requester(ProtocolBuilder.buildChangeUserInfoRequest(userId, token, userName, deviceId, deviceModel, userSex));
    }

    public Requester buildCheckAuthRequest(String userId, String token, String appId) {
        return new Requester(ProtocolBuilder.buildCheckAuthRequest(userId, token, appId, deviceId, deviceModel));
    }

    public Requester buildCheckUserBindedRequest(String userId) {
        return new Requester(ProtocolBuilder.buildCheckUserBindedRequest(userId, deviceId, deviceModel));
    }

    public Requester buildFindPwdAuthCodeRequest(String account) {
        return new Requester(ProtocolBuilder.buildFindPwdAuthCodeRequest(account, deviceId, deviceModel));
    }

    public Requester buildGetAppInfoRequest(String appCode) {
        return new Requester(ProtocolBuilder.buildGetAppInfoRequest(appCode, deviceId, deviceModel));
    }

    public Requester buildGetOpenIdRequest(String appCode) {
        return new Requester(ProtocolBuilder.buildGetOpenIdRequest(appCode, deviceId, deviceModel));
    }

    public Requester buildGetUserInfoRequest(String userId) {
        return new Requester(ProtocolBuilder.buildGetUserInfoRequest(userId, deviceId, deviceModel));
    }

    public Requester buildLightRegisterRequest(String appId) {
        return new Requester(ProtocolBuilder.buildLightRegisterRequest(appId, deviceId, deviceModel));
    }

    public Requester buildLoginRequest(String account, String password, String appId) {
        return new Requester(ProtocolBuilder.buildLoginRequest(account, password, appId, deviceId, deviceModel));
    }

    public Requester buildLoginThirdRequest(String type, String code, String appId) {
        return new Requester(ProtocolBuilder.buildLoginThirdRequest(type, code, appId, deviceId, deviceModel));
    }

    public Requester buildLogoutRequest(String userId, String token) {
        return new Requester(ProtocolBuilder.buildLogoutRequest(userId, token, deviceId, deviceModel));
    }

    public Requester buildModifyPhotoRequest(String userId, String token, String extId) {
        return new Requester(ProtocolBuilder.buildModifyPhotoRequest(userId, token, extId, deviceId, deviceModel));
    }

    public Requester buildRefreshTokenRequest(String userId, String token, String appId) {
        return new Requester(ProtocolBuilder.buildRefreshTokenRequest(userId, token, appId, deviceId, deviceModel));
    }

    public Requester buildRegisterRequest(String account, String password, String authCode) {
        return new Requester(ProtocolBuilder.buildRegisterRequest(account, password, authCode, deviceId, deviceModel));
    }

    public Requester buildRequestAuthCodeRequest(String account) {
        return new Requester(ProtocolBuilder.buildRequestAuthCodeRequest(account, deviceId, deviceModel));
    }

    /**
     * Takes the same arguments as buildRequestTokenRequest below; the two differ only in which
     * ProtocolBuilder method builds the string.
     */
    public Requester buildRequestTokenDirectlyRequest(String userId, String refreshToken, String clientId, String clientSecret, String appId) {
        return new Requester(ProtocolBuilder.buildRequestTokenDirectlyRequest(userId, refreshToken, clientId, clientSecret, appId, deviceId, deviceModel));
    }

    public Requester buildRequestTokenRequest(String userId, String refreshToken, String clientId, String clientSecret, String appId) {
        return new Requester(ProtocolBuilder.buildRequestTokenRequest(userId, refreshToken, clientId, clientSecret, appId, deviceId, deviceModel));
    }

    public Requester buildResetPwdRequest(String account, String authCode, String newPassword) {
        return new Requester(ProtocolBuilder.buildResetPwdRequest(account, authCode, newPassword, deviceId, deviceModel));
    }

    public Requester buildValidateAuthCodeRequest(String account, String authCode) {
        return new Requester(ProtocolBuilder.buildValidateAuthCodeRequest(account, authCode, deviceId, deviceModel));
    }

    public Requester buildValidateTokenRequest(String userId, String token, String appId) {
        return new Requester(ProtocolBuilder.buildValidateTokenRequest(userId, token, appId, deviceId, deviceModel));
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    /**
     * Holds one request string and, after execute, the transport code and reply text. An rcode of
     * 0 means no failure has been recorded; any nonzero value takes precedence in getRcode and
     * makes isOK false.
     */
    public static class Requester {
        private String request;
        private int rcode;

        private String response;

        public Requester(String request) {
            this.request = null;
            this.rcode = 0;
            this.response = null;

            this.request = request;
        }

        /**
         * Reverses zipEncode: it Base64-decodes the bytes, gunzips them and reads the result as
         * UTF-8. Any failure is logged and yields null, which leaves response null.
         */
        private String decodeUnzip(byte[] value) {
            try{
                byte[] bytes = ZipUtils.ungz(Base64.decodeBase64(value));
                return new String(bytes, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                LOG.e(TAG, "[value:"+value+"] decode and ungzip failed(UnsupportedEncodingException)", e);
                return null;
            } catch (Exception e) {
                LOG.e(TAG, "[value:"+value+"] decode and ungzip failed(Exception)", e);
                return null;
            }
        }

        /**
         * Prepares the request for sending by gzipping its UTF-8 bytes and Base64-encoding the
         * result. Any exception gives null, which execute turns into local code 3004.
         */
        private byte[] zipEncode(String value) {
            try{
                byte[] bytes = ZipUtils.gz(value.getBytes("UTF-8"));
                return Base64.encodeBase64(bytes);
            } catch (UnsupportedEncodingException e) {
                LOG.e(TAG, "[value:"+value+"] gzip and encode failed(UnsupportedEncodingException)", e);
                return null;
            } catch (Exception e) {
                LOG.e(TAG, "[value:"+value+"] gzip and encode failed(Exception)", e);
                return null;
            }
        }

        public void execute() {
            HTTPTransporter transporter = HTTPTransporter.createTransporter();

            byte[] fill = null;

            // These headers ask for a gzip reply and mark the body as raw octets in UTF-8; all
            // three execute variants build the same set.
            Map<String, String> headers = new HashMap<String, String>();
            headers.put("Accept-Encoding", "gzip");
            headers.put("Content-Type", "application/octet-stream");
            headers.put("Charset", "UTF-8");

            // If encoding fails, execute stops here with rcode 3004 and nothing is sent.
            fill = zipEncode(request);
            if (null == fill) {
                LOG.e(TAG, "[request:" + request + "] zip and encode failed");
                rcode = 3004;
                return;
            }

            // The listener copies the transport code and decodes the body into response only when
            // that code is 0. If post returns false, rcode is then overwritten with 3000, whatever
            // the listener stored.
            if (!transporter.post("https://usermgr.example/UserManage/usermgrnewprofilter/", headers, fill, new HTTPTransporter.OnRequestListener() {
                @Override
                public void onRequest(int rcode, byte[] value) {
                    Requester.this.rcode = rcode;
                    if (0 == Requester.this.rcode) {
                        Requester.this.response = decodeUnzip(value);
                    }
                }
            })) {
                rcode = 3000;
            }
        }

        /**
         * 自定义请求url
         * @param url 请求地址
         */
        public void execute(String url) {
            // Encoding, headers, codes and reply handling match the no-argument execute; only the
            // target address differs.
            HTTPTransporter transporter = HTTPTransporter.createTransporter();

            byte[] fill = null;

            Map<String, String> headers = new HashMap<String, String>();
            headers.put("Accept-Encoding", "gzip");
            headers.put("Content-Type", "application/octet-stream");
            headers.put("Charset", "UTF-8");

            fill = zipEncode(request);
            if (null == fill) {
                LOG.e(TAG, "[request:" + request + "] zip and encode failed");
                rcode = 3004;
                return;
            }

            if (!transporter.post(url, headers, fill, new HTTPTransporter.OnRequestListener() {
                @Override
                public void onRequest(int rcode, byte[] value) {
                    Requester.this.rcode = rcode;
                    if (0 == Requester.this.rcode) {
                        Requester.this.response = decodeUnzip(value);
                    }
                }
            })) {
                rcode = 3000;
            }
        }

        /**
         * 自定义请求url，支持请求参数
         * @param url 请求地址
         * @param fill 请求参数
         */
        public void execute(String url,byte[] fill) {
            // The body is sent exactly as given, without gzip or Base64, and the reply is read as
            // plain UTF-8 text rather than decoded and gunzipped.
            HTTPTransporter transporter = HTTPTransporter.createTransporter();
            Map<String, String> headers = new HashMap<String, String>();
            headers.put("Accept-Encoding", "gzip");
            headers.put("Content-Type", "application/octet-stream");
            headers.put("Charset", "UTF-8");
            // A null body is logged and the method returns without posting, leaving rcode and
            // response as they were.
            if(fill == null) {
                LOG.e(TAG, "fill is null");
                return;
            }
            // A failed UTF-8 conversion is only logged, so rcode can stay 0 while response stays
            // null; getRcode then returns -1.
            if (!transporter.post(url, headers, fill, new HTTPTransporter.OnRequestListener() {
                @Override
                public void onRequest(int rcode, byte[] value) {
                    Requester.this.rcode = rcode;
                    try {
                        if (0 == Requester.this.rcode) {
                            Requester.this.response = new String(value, "UTF-8");
                        }
                    } catch (UnsupportedEncodingException e) {
                        LOG.e(TAG, "byte to string error!" + e.getMessage());
                    }
                }
            })) {
                rcode = 3000;
            }
        }

        /**
         * Reads the tag text with getString and parses it as a decimal int. A missing tag (null),
         * text such as "abc", or a number outside int range is logged and gives defaultValue. For
         * <Count>12</Count>, getInt("Count", 0) returns 12.
         */
        public int getInt(String key, int defaultValue) {
            String tmp = getString(key);
            int dv = defaultValue;
            try{
                dv = Integer.valueOf(tmp).intValue();
            } catch (Exception e) {
                LOG.e(TAG, "[key:"+key+"][value:"+tmp+"] get int failed(Exception)", e);
            }
            return dv;
        }

        /**
         * Same rules as getInt but with long range, so "9999999999" parses here, while getInt
         * would fall back to its default.
         */
        public long getLong(String key, long defaultValue) {
            String tmp = getString(key);
            long dv = defaultValue;
            try{
                dv = Long.valueOf(tmp).longValue();
            } catch (Exception e) {
                LOG.e(TAG, "[key:"+key+"][value:"+tmp+"] get long failed(Exception)", e);
            }
            return dv;
        }

        /**
         * A transport or local code takes precedence. Otherwise the body's RtnCode is used, with 0
         * when it is absent or not a number, and -1 when there is no body.
         */
        public int getRcode() {
            return ((0 != rcode) ? rcode:((null == response) ? -1 : getInt("RtnCode", 0)));
        }

        /**
         * Stays null unless an execute received transport code 0 and could decode the reply.
         */
        public String getResponse() {
            return response;
        }

        /**
         * Finds the text of the first element named key by plain string search, not XML parsing.
         * The CDATA form is tried first so markup inside it survives: for
         * <Msg><![CDATA[a<b]]></Msg>, getString("Msg") returns "a<b". The closing marker is
         * searched from the start of the response, so the first one in the text ends the value.
         * Returns null when neither opening form occurs.
         */
        public String getString(String key) {
            String value = null;

            String keyFront = "<"+key+">";
            String keyBack = "</"+key+">";

            String keyDFront = "<"+key+"><![CDATA[";
            String keyDBack = "]]></"+key+">";

            int start = -1, end = -1;

            start = response.indexOf(keyDFront);
            if (start >= 0) {
                start = start + keyDFront.length();
                end = response.indexOf(keyDBack);
                value = response.substring(start, end);
            } else {
                start = response.indexOf(keyFront);
                if (start >= 0) {
                    start = start + keyFront.length();
                    end = response.indexOf(keyBack);
                    value = response.substring(start, end);
                }
            }
            return value;
        }

        /**
         * True only when no transport or local code was recorded, a response exists, and its
         * RtnCode is 0. An absent or non-numeric RtnCode also defaults to 0 and counts as success.
         */
        public boolean isOK() {
            return ((0 == rcode) && (null != response) && (0 == getInt("RtnCode", 0)));
        }
    }
}
