/*
 * Forwards the email-registration response to the Result stored under "sendEmailRegister" in the
 * controller's result map and removes it so it is used once. The base listener then receives the
 * same exception. The controller is reached through thread.parent.
 */
package com.selrelia.android.usermgr.controller;

import com.selrelia.android.usermgr.exception.UserMgrException;

class EmailRegisterListener extends UserMgringListener {
    private final EmailRegisterThread thread;

    EmailRegisterListener(EmailRegisterThread thread) {
        this.thread = thread;
    }

    @Override
    public void emailRegisterListener(UserMgrException e) {
        Result result = thread.parent.controller.mResultMaps.get("sendEmailRegister");
        if (result != null) {
            result.sendEmailRegisterListener(e);
            thread.parent.controller.mResultMaps.remove("sendEmailRegister");
        }
        super.emailRegisterListener(e);
    }
}
