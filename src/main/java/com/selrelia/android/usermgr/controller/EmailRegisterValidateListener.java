/*
 * Routes the auth-code response for email-registration validation to the Result stored under
 * "sendEmailRegisterValidate", through that Result's email-register handler. It then removes the
 * entry and calls the base listener's email-register handler.
 */
package com.selrelia.android.usermgr.controller;

import com.selrelia.android.usermgr.exception.UserMgrException;

class EmailRegisterValidateListener extends UserMgringListener {
    private final SendEmailValidateThread thread;

    EmailRegisterValidateListener(SendEmailValidateThread thread) {
        this.thread = thread;
    }

    @Override
    public void sendAuthCodeListener(UserMgrException e) {
        Result result = thread.controller.mResultMaps.get("sendEmailRegisterValidate");
        if (result != null) {
            result.sendEmailRegisterListener(e);
            thread.controller.mResultMaps.remove("sendEmailRegisterValidate");
        }
        super.emailRegisterListener(e);
    }
}
