/*
 * Builds the form that sets a new password: user name, new password and verification code, in that
 * order between clientId and clientSecret. The password is sent once, with no confirmation field,
 * unlike the registration form.
 */
package com.zenlalio.android.coolplus.openid.http.protocol.request;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/** Sets a new password with the code sent to the bound phone. */
public class SetNewPwdRequest extends BaseRequest {
    private String userName;
    private String newPwd;
    private String vcode;

    public SetNewPwdRequest(String userName, String newPwd, String vcode) {
        this.userName = userName;
        this.newPwd = newPwd;
        this.vcode = vcode;
    }

    @Override
    protected void addParams(List<NameValuePair> params) {
        params.add(new BasicNameValuePair("userName", userName));
        params.add(new BasicNameValuePair("newPwd", newPwd));
        params.add(new BasicNameValuePair("vcode", vcode));
    }

    public String getUserName() {
        return userName;
    }
}
