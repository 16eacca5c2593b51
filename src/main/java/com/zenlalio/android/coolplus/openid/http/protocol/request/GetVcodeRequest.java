package com.zenlalio.android.coolplus.openid.http.protocol.request;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/** Asks for a verification code by SMS to the phone to bind. */
public class GetVcodeRequest extends BindBaseRequest {
    public GetVcodeRequest(String accessToken, String mobile) {
        super(accessToken, mobile);
    }

    @Override
    protected void addParams(List<NameValuePair> params) {
        params.add(new BasicNameValuePair("accessToken", accessToken));
        params.add(new BasicNameValuePair("mobile", mobile));
    }
}
