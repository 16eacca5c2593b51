/*
 * Gives the callback under "sendEmailRegister" the server message and a success flag (exception
 * type 0), then removes it. This is the sendEmailRegisterListener hook that the email-registration
 * listeners call on stored Results.
 */
package com.selrelia.android.usermgr.controller;

import com.selrelia.android.usermgr.exception.UserMgrException;
import com.selrelia.android.usermgr.jar.UserMgrCallback;

class SendEmailRegisterResult extends Result {
    final Controller controller;

    SendEmailRegisterResult(Controller controller) {
        this.controller = controller;
    }

    @Override
    public void sendEmailRegisterListener(UserMgrException e) {
        UserMgrCallback callback = controller.mUserMgrCallbackMaps.get("sendEmailRegister");
        if (callback != null) {
            callback.actionEmailRegisterResult(e.getMessage(), e.getExceptionType() == 0);
            controller.mUserMgrCallbackMaps.remove("sendEmailRegister");
        }
    }
}
