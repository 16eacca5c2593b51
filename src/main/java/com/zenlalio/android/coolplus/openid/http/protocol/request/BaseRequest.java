/*
 * Turns a request into the ordered form fields that HttpWrapper posts, and subclasses add their
 * own fields through addParams.
 */
package com.zenlalio.android.coolplus.openid.http.protocol.request;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/** An account server request: the client's id and secret, then the request's own fields. */
public abstract class BaseRequest {
    public String clientId = "";
    public String clientSecret = "";

    protected abstract void addParams(List<NameValuePair> params);

    public List<NameValuePair> toHttpPostParams() {
        // The order is fixed: clientId, then the subclass's fields in the order it adds them, then
        // clientSecret. A login gives clientId, userName, isPhone, userPwd, clientSecret.
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("clientId", clientId));
        addParams(params);
        params.add(new BasicNameValuePair("clientSecret", clientSecret));
        return params;
    }
}
