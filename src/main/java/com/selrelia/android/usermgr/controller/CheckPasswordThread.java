/*
 * Checks an entered password against the saved login session on a worker thread and answers the
 * "check_password" callback with one boolean. The entered text is MD5-hashed and compared to the
 * stored mPassword. Each branch removes the callback after calling it, so a repeated run finds
 * nothing to notify.
 */
package com.selrelia.android.usermgr.controller;

import com.selrelia.android.usermgr.code.EncryptUtils;
import com.selrelia.android.usermgr.jar.UserMgrCallback;
import com.selrelia.android.usermgr.utils.LogUtils;
import com.selrelia.android.usermgr.utils.LoginInfo;
import com.selrelia.android.usermgr.utils.SharedPreferencesUtils;
import com.selrelia.android.usermgr.utils.StringUtils;

class CheckPasswordThread extends Thread {
    final Controller controller;

    CheckPasswordThread(Controller controller, String password) {
        this.controller = controller;
        this.password = password;
    }

    private final String password;

    @Override
    public void run() {
        LogUtils.i("thz", "control checkPassword");
        // A password rejected by StringUtils.stringIsNull fails at once, without reading the saved
        // session.
        if (StringUtils.stringIsNull(password)) {
            UserMgrCallback callback = controller.mUserMgrCallbackMaps.get("check_password");
            if (callback != null) {
                callback.actionCheckPassword(false);
                controller.mUserMgrCallbackMaps.remove("check_password");
            }
        } else {
            LoginInfo loginInfo = SharedPreferencesUtils.getPreferenceLoginSession(controller.mContext);
            // With no saved session there is nothing to compare against, so the answer is false.
            if (loginInfo == null) {
                UserMgrCallback callback = controller.mUserMgrCallbackMaps.get("check_password");
                if (callback != null) {
                    callback.actionCheckPassword(false);
                    controller.mUserMgrCallbackMaps.remove("check_password");
                }
            } else if (EncryptUtils
                    .getMD5String(password)
                    .equals(loginInfo.mPassword)) {
                // String.equals is case-sensitive, so the stored hash must match EncryptUtils'
                // output character for character, letter case included.
                UserMgrCallback callback = controller.mUserMgrCallbackMaps.get("check_password");
                if (callback != null) {
                    callback.actionCheckPassword(true);
                    controller.mUserMgrCallbackMaps.remove("check_password");
                }
            } else {
                UserMgrCallback callback = controller.mUserMgrCallbackMaps.get("check_password");
                if (callback != null) {
                    callback.actionCheckPassword(false);
                    controller.mUserMgrCallbackMaps.remove("check_password");
                }
            }
        }
    }
}
