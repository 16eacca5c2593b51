/*
 * Second step of the company-binding reply: BindCompanyListener calls this Result, which forwards
 * the message to the UserMgrCallback under "sendBindCompany" and then removes that callback.
 */
package com.selrelia.android.usermgr.controller;

import com.selrelia.android.usermgr.exception.UserMgrException;
import com.selrelia.android.usermgr.jar.UserMgrCallback;

class BindCompanyResult extends Result {

    private final Controller controller;

    BindCompanyResult(Controller controller) {
        this.controller = controller;
    }

    @Override
    public void sendBindCompanyListener(UserMgrException e) {
        UserMgrCallback mUserMgrCallback = controller.mUserMgrCallbackMaps.get("sendBindCompany");

        if (mUserMgrCallback != null) {
            // The flag is true only when the exception type is 0; any other type gives false.
            mUserMgrCallback.actionBindCompanyResult(e.getMessage(),
                    e.getExceptionType() == 0);

            controller.mUserMgrCallbackMaps.remove("sendBindCompany");
        }
    }
}
