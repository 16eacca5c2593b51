package com.zenlalio.android.coolplus.openid.http.protocol.request;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/** Registers a user name with a password; the dialog asks for it once, so it is also the confirmation. */
public class RegisterMsgRequest extends BaseRequest {
    private String userName;
    private String userPwd;

    public RegisterMsgRequest(String userName, String userPwd) {
        this.userName = userName;
        this.userPwd = userPwd;
    }

    @Override
    protected void addParams(List<NameValuePair> params) {
        params.add(new BasicNameValuePair("userName", userName));
        params.add(new BasicNameValuePair("userPwd", userPwd));
        params.add(new BasicNameValuePair("userConfirmPwd", userPwd));
    }

    public String getUserName() {
        return userName;
    }
}
