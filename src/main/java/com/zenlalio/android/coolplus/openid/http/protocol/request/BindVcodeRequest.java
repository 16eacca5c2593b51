/*
 * Builds the form that binds a phone to the signed-in account: the access token, the phone number
 * and the SMS code, in that order. BaseRequest places them between clientId and clientSecret.
 */
package com.zenlalio.android.coolplus.openid.http.protocol.request;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/** Binds the phone with the verification code sent to it. */
public class BindVcodeRequest extends BindBaseRequest {
    private String vcode;

    public BindVcodeRequest(String accessToken, String mobile, String vcode) {
        super(accessToken, mobile);
        this.vcode = vcode;
    }

    @Override
    protected void addParams(List<NameValuePair> params) {
        params.add(new BasicNameValuePair("accessToken", accessToken));
        params.add(new BasicNameValuePair("moblie", mobile));
        params.add(new BasicNameValuePair("vcode", vcode));
    }
}
