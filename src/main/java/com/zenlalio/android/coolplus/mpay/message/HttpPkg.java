package com.zenlalio.android.coolplus.mpay.message;

import com.zenlalio.android.coolplus.mpay.secmgr.DesProxy;

import org.json.JSONObject;

/** 应答包: the body and its Body-Sign header. */
public class HttpPkg {
    private final String mBodySign;
    private final String mBody;

    public HttpPkg(String bodySign, String body) {
        mBodySign = bodySign == null ? "" : bodySign.trim();
        mBody = body;
    }

    public String getBody() {
        return mBody;
    }

    /**
     * An error answer (CommandID 32768) carries no sign. Any other answer is signed with the MD5
     * of its body, encrypted with the local key Body.Seq + 1.
     */
    public boolean checkBodySign() {
        try {
            JSONObject obj = new JSONObject(mBody);
            if (obj.optInt("CommandID") == 32768) {
                return true;
            }
            JSONObject body = obj.optJSONObject("Body");
            int seq = body == null ? 0 : body.optInt("Seq");
            String sign = DesProxy.decLocParam(mBodySign, seq + 1);
            return sign != null && sign.equalsIgnoreCase(DesProxy.md5Digest(mBody));
        } catch (Exception e) {
            return false;
        }
    }
}
