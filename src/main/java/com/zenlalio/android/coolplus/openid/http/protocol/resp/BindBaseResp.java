package com.zenlalio.android.coolplus.openid.http.protocol.resp;

import org.json.JSONObject;

/** An answer about the bound phone: its number. */
public class BindBaseResp extends BaseResponse {
    private String mobile = "";

    @Override
    protected void parseBody(JSONObject obj) {
        mobile = obj.optString("mobile");
    }

    public String getMobile() {
        return mobile;
    }
}
