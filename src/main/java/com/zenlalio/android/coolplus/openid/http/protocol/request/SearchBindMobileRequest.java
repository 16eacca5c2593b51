/*
 * Builds the form for looking up an account's bound phone. Its only field is the user name, which
 * getUserName also returns.
 */
package com.zenlalio.android.coolplus.openid.http.protocol.request;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/** Looks up the phone bound to an account. */
public class SearchBindMobileRequest extends BaseRequest {
    private String userName;

    public SearchBindMobileRequest(String userName) {
        this.userName = userName;
    }

    @Override
    protected void addParams(List<NameValuePair> params) {
        params.add(new BasicNameValuePair("userName", userName));
    }

    public String getUserName() {
        return userName;
    }
}
