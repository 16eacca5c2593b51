package com.zenlalio.android.coolplus.openid.http.protocol.request;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/** Asks for a code to set a new password, sent to the account's bound phone. */
public class GetPwdVcodeRequest extends BaseRequest {
    private String userName;

    public GetPwdVcodeRequest(String userName) {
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
