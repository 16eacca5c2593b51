package com.zenlalio.android.coolplus.openid.http.protocol.resp;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An account server answer: {"uid", "error_code", "error_msg", ...}. A success carries the
 * account's uid and no error; a failure an error code and message.
 */
public class BaseResponse {
    private String error_code = "";
    private String error_msg = "";
    private int uid;

    public void parseJson(String json) throws JSONException {
        JSONObject obj = new JSONObject(json);
        error_code = obj.optString("error_code");
        error_msg = obj.optString("error_msg");
        uid = obj.optInt("uid");
        parseBody(obj);
    }

    /** Reads the fields of one kind of answer. */
    protected void parseBody(JSONObject obj) {
    }

    public String getError_code() {
        return error_code;
    }

    public void setError_code(String error_code) {
        this.error_code = error_code;
    }

    public String getError_msg() {
        return error_msg;
    }

    public int getUid() {
        return uid;
    }
}
