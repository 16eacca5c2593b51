package com.zenlalio.android.coolplus.openid.http.protocol.resp;

import org.json.JSONObject;

/** A sign-in's answer: the account's name and the access token that signs it in next time. */
public class LoginMsgResp extends BaseResponse {
    private String userName = "";
    private String accessToken = "";

    @Override
    protected void parseBody(JSONObject obj) {
        userName = obj.optString("user_name");
        accessToken = obj.optString("access_token");
    }

    public String getUserName() {
        return userName;
    }

    public String getAccessToken() {
        return accessToken;
    }
}
