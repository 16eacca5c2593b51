/*
 * Forwards an email-binding reply to the UserMgrCallback registered under "sendBindEmail", then
 * removes that callback.
 */
package com.selrelia.android.usermgr.controller;

import com.selrelia.android.usermgr.exception.UserMgrException;
import com.selrelia.android.usermgr.jar.UserMgrCallback;

class BindEmailResult extends Result {

    private final Controller controller;

    BindEmailResult(Controller controller) {
        this.controller = controller;
    }

    @Override
    public void sendBindEmailListener(UserMgrException e) {
        // This key differs from the "modifyBindEmail" key under which the listener finds this
        // Result, because the two maps are keyed separately.
        UserMgrCallback mUserMgrCallback = controller.mUserMgrCallbackMaps.get("sendBindEmail");

        if (mUserMgrCallback != null) {
            // The flag is true only when the exception type is 0.
            mUserMgrCallback.actionBindEmailResult(e.getMessage(), e.getExceptionType() == 0);

            controller.mUserMgrCallbackMaps.remove("sendBindEmail");
        }
    }
}
