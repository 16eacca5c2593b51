package com.zenlalio.android.coolplus.openid.http.protocol.resp;

import org.json.JSONObject;

/** An answer about an account's password: its bound phone, and the code sent there. */
public class SearchBindMobileResp extends BindBaseResp {
    private String vcode = "";

    @Override
    protected void parseBody(JSONObject obj) {
        super.parseBody(obj);
        vcode = obj.optString("vcode");
    }

    public String getVcode() {
        return vcode;
    }
}
