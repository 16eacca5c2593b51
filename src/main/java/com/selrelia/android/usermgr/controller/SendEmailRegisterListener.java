/*
 * Catches the email-registration reply from the network layer and relays it to the Result stored
 * under "sendEmailRegisterDone". It removes that entry so a repeat reply finds nothing, then lets
 * the parent handle the reply too.
 */
package com.selrelia.android.usermgr.controller;

import com.selrelia.android.usermgr.exception.UserMgrException;

class SendEmailRegisterListener extends UserMgringListener {

    private final Controller controller;

    SendEmailRegisterListener(Controller controller) {
        this.controller = controller;
    }

    @Override
    public void emailRegisterListener(UserMgrException e) {
        Result mResult = controller.mResultMaps.get("sendEmailRegisterDone");

        if (mResult != null) {
            mResult.sendEmailRegisterListener(e);

            controller.mResultMaps.remove("sendEmailRegisterDone");
        }
        super.emailRegisterListener(e);
    }
}
