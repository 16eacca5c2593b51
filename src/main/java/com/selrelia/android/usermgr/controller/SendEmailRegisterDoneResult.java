/*
 * Completes the email-registration reply. SendEmailRegisterListener finds this Result under
 * "sendEmailRegisterDone" and calls sendEmailRegisterListener, which passes the message and a
 * success flag to the callback under the same key and removes it.
 */
package com.selrelia.android.usermgr.controller;

import com.selrelia.android.usermgr.exception.UserMgrException;
import com.selrelia.android.usermgr.jar.UserMgrCallback;

class SendEmailRegisterDoneResult extends Result {

    private final Controller controller;

    SendEmailRegisterDoneResult(Controller controller) {
        this.controller = controller;
    }

    @Override
    public void sendEmailRegisterListener(UserMgrException e) {
        UserMgrCallback mUserMgrCallback = controller.mUserMgrCallbackMaps.get("sendEmailRegisterDone");

        if (mUserMgrCallback != null) {
            // Exception type 0 gives true; any other type gives false.
            mUserMgrCallback.actionEmailRegisterDoneResult(e.getMessage(),
                    e.getExceptionType() == 0);

            controller.mUserMgrCallbackMaps.remove("sendEmailRegisterDone");
        }
    }
}
