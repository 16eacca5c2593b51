/*
 * Result handler for changing the private password. After the base handling, it stores an MD5
 * digest of the new password in shared preferences when the change succeeded.
 */
package com.selrelia.android.usermgr.controller;

import android.text.TextUtils;

import com.selrelia.android.usermgr.code.EncryptUtils;
import com.selrelia.android.usermgr.exception.UserMgrException;
import com.selrelia.android.usermgr.utils.SharedPreferencesUtils;

class PasswordResult extends Result {
    private final String phonePassword;
    private final Controller controller;

    PasswordResult(Controller controller, String password) {
        this.controller = controller;
        this.phonePassword = password;
    }

    static Controller getController(PasswordResult result) {
        return result.controller;
    }

    @Override
    public void modifyPrivatePasswordCallback(UserMgrException exception) {
        super.modifyPrivatePasswordCallback(exception);
        // Type 0 counts as success; on failure the stored digest is left unchanged.
        if (exception.getExceptionType() == 0) {
            // An empty or null password is saved as the digest of "-1" rather than the digest of
            // an empty string.
            if (TextUtils.isEmpty(phonePassword)) {
                SharedPreferencesUtils.setPrivatePassword(controller.mContext, EncryptUtils.getMD5String("-1"));
            } else {
                SharedPreferencesUtils.setPrivatePassword(controller.mContext, EncryptUtils.getMD5String(phonePassword));
            }
        }
    }
}
