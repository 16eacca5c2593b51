package com.zenlalio.android.coolplus.openid.http.protocol.request;

/** A request about the phone bound to the signed-in account, named by its access token. */
public abstract class BindBaseRequest extends BaseRequest {
    protected String accessToken;
    protected String mobile;

    protected BindBaseRequest(String accessToken, String mobile) {
        this.accessToken = accessToken;
        this.mobile = mobile;
    }

    public String getMobile() {
        return mobile;
    }
}
