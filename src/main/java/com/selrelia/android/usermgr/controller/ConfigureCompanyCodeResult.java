/*
 * Final step of the company auth-code reply. ConfigureCompanyCodeListener invokes it through
 * sendBindCompanyListener, and it passes the message and a success flag to the callback under
 * "sendCodeConfigureCompany" before removing that callback.
 */
package com.selrelia.android.usermgr.controller;

import com.selrelia.android.usermgr.exception.UserMgrException;
import com.selrelia.android.usermgr.jar.UserMgrCallback;

class ConfigureCompanyCodeResult extends Result {

    private final Controller controller;

    ConfigureCompanyCodeResult(Controller controller) {
        this.controller = controller;
    }

    @Override
    public void sendBindCompanyListener(UserMgrException e) {
        UserMgrCallback mUserMgrCallback = controller.mUserMgrCallbackMaps.get("sendCodeConfigureCompany");

        if (mUserMgrCallback != null) {
            // The flag is true only when the exception type is 0.
            mUserMgrCallback.actionConBindCompanyCodeResult(e.getMessage(),
                    e.getExceptionType() == 0);

            controller.mUserMgrCallbackMaps.remove("sendCodeConfigureCompany");
        }
    }
}
