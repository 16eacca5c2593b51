/*
 * Builds the JSON envelope of a request from CommandID, MsgID and the Body that the subclass's
 * getBody returns, for example {"CommandID":1537,"MsgID":0,"Body":{...}} for a version query.
 */
package com.zenlalio.android.coolplus.mpay.message;

import org.json.JSONException;
import org.json.JSONObject;

/** 请求报文: the header fields, with the Body each request fills in. */
public abstract class BaseRequest {
    public int CommandID;
    public int MsgID = 0;

    public void setMessageId(int msgId) {
        MsgID = msgId;
    }

    protected abstract JSONObject getBody() throws JSONException;

    public String toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("CommandID", CommandID);
        json.put("MsgID", MsgID);
        json.put("Body", getBody());
        return json.toString();
    }
}
