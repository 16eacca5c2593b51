package com.zenlalio.android.coolplus.openid.http.protocol.request;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/** Signs in with a user name, or a phone number, and a password. */
public class LoginMsgRequest extends BaseRequest {
    private String userName;
    private String userPwd;

    public LoginMsgRequest(String userName, String userPwd) {
        this.userName = userName;
        this.userPwd = userPwd;
    }

    @Override
    protected void addParams(List<NameValuePair> params) {
        params.add(new BasicNameValuePair("userName", userName));
        params.add(new BasicNameValuePair("isPhone", getIsPhone()));
        params.add(new BasicNameValuePair("userPwd", userPwd));
    }

    public String getUserName() {
        return userName;
    }

    /** "1" when the name is a mobile number (11 digits starting with 1), else "0". */
    public String getIsPhone() {
        return userName != null && userName.matches("1\\d{10}") ? "1" : "0";
    }
}
