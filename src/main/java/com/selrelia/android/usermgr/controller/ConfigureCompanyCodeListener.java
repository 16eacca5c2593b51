/*
 * Handles the reply to the company auth-code request. It looks up the Result under
 * "sendCodeConfigureCompany", calls its sendBindCompanyListener, removes it, and then runs the
 * parent's sendAuthCodeListener.
 */
package com.selrelia.android.usermgr.controller;

import com.selrelia.android.usermgr.exception.UserMgrException;

class ConfigureCompanyCodeListener extends UserMgringListener {

    private final Controller controller;

    ConfigureCompanyCodeListener(Controller controller) {
        this.controller = controller;
    }

    @Override
    public void sendAuthCodeListener(UserMgrException e) {
        Result mResult = controller.mResultMaps.get("sendCodeConfigureCompany");

        // A missing entry skips the relay, but the parent call still runs.
        if (mResult != null) {
            mResult.sendBindCompanyListener(e);

            controller.mResultMaps.remove("sendCodeConfigureCompany");
        }
        super.sendAuthCodeListener(e);
    }
}
