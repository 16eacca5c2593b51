package com.zenlalio.android.coolplus.mpay.message;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 版本管理查询: asks the "dyproxy" module for the newest pay plugin of a platform and screen type.
 * seq names the local key (seq + 1) that signs the request and encrypts the answer's fields.
 */
public class SDKQueryMsgRequest extends BaseRequest {
    public static final int COMMAND_ID = 0x601;

    public int seq;
    public String version;
    public String platformid;
    public String resolution;
    public int type;
    public String appid;
    public String imei;

    public SDKQueryMsgRequest() {
        CommandID = COMMAND_ID;
    }

    @Override
    protected JSONObject getBody() throws JSONException {
        JSONObject body = new JSONObject();
        body.put("Seq", seq);
        body.put("Version", version == null ? "" : version);
        body.put("PlatformID", platformid);
        body.put("Resolution", resolution);
        body.put("Type", type);
        body.put("AppID", appid == null ? "" : appid);
        body.put("IMEI", imei == null ? "" : imei);
        return body;
    }
}
