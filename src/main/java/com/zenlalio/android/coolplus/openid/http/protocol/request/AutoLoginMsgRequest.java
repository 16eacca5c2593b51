/*
 * Builds the form for signing in again with a saved token. BaseRequest places its single
 * accessToken field between clientId and clientSecret.
 */
package com.zenlalio.android.coolplus.openid.http.protocol.request;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/** Signs in again with a stored access token. */
public class AutoLoginMsgRequest extends BaseRequest {
    private String accessToken;

    public AutoLoginMsgRequest(String accessToken) {
        this.accessToken = accessToken;
    }

    @Override
    protected void addParams(List<NameValuePair> params) {
        params.add(new BasicNameValuePair("accessToken", accessToken));
    }
}
