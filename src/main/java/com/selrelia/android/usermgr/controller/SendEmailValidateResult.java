/*
 * Reports an email-registration validation reply. It overrides the same sendEmailRegisterListener
 * hook as SendEmailRegisterDoneResult but sends the message and success flag to the callback under
 * "sendEmailRegisterValidate", then removes it.
 */
package com.selrelia.android.usermgr.controller;

import com.selrelia.android.usermgr.exception.UserMgrException;
import com.selrelia.android.usermgr.jar.UserMgrCallback;

class SendEmailValidateResult extends Result {

    private final Controller controller;

    SendEmailValidateResult(Controller controller) {
        this.controller = controller;
    }

    @Override
    public void sendEmailRegisterListener(UserMgrException e) {
        UserMgrCallback mUserMgrCallback = controller.mUserMgrCallbackMaps.get("sendEmailRegisterValidate");

        if (mUserMgrCallback != null) {
            // The flag is true only when the exception type is 0.
            mUserMgrCallback.actionEmailRegisterValidateResult(e.getMessage(),
                    e.getExceptionType() == 0);

            controller.mUserMgrCallbackMaps.remove("sendEmailRegisterValidate");
        }
    }
}
