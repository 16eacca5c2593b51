package com.zenlalio.android.coolplus.mpay.message;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 版本管理查询应答. RetCode 0 with empty urls means there is no newer plugin. filesize, Md5,
 * version and the urls come encrypted with the local key seq + 1.
 */
public class SDKQueryMsgResponse {
    public int CommandID;
    public int RetCode = -1;
    public String ErrorMsg = "";
    public int seq;
    public String filesize = "";
    public String Md5 = "";
    public String version = "";
    public String gprsurl = "";
    public String wifiurl = "";

    public void parseJson(String json) throws JSONException {
        JSONObject obj = new JSONObject(json);
        CommandID = obj.optInt("CommandID");
        RetCode = obj.optInt("RetCode", -1);
        ErrorMsg = obj.optString("ErrorMsg");
        JSONObject body = obj.optJSONObject("Body");
        if (body != null) {
            seq = body.optInt("Seq");
            filesize = body.optString("FileSize");
            Md5 = body.optString("Md5");
            version = body.optString("Version");
            gprsurl = body.optString("GprsUrl");
            wifiurl = body.optString("WifiUrl");
        }
    }
}
