/*
 * Hands the bind-email code outcome to the callback under "sendCodeConfigureEmail", with the
 * server message and a success flag (exception type 0), then removes that callback so it fires
 * only once.
 */
package com.selrelia.android.usermgr.controller;

import com.selrelia.android.usermgr.exception.UserMgrException;
import com.selrelia.android.usermgr.jar.UserMgrCallback;

class BindEmailCodeResult extends Result {
    final Controller controller;

    BindEmailCodeResult(Controller controller) {
        this.controller = controller;
    }

    @Override
    public void sendBindEmailCodeListener(UserMgrException e) {
        UserMgrCallback callback = controller.mUserMgrCallbackMaps.get("sendCodeConfigureEmail");
        if (callback != null) {
            callback.actionConBindEmailCodeResult(e.getMessage(), e.getExceptionType() == 0);
            controller.mUserMgrCallbackMaps.remove("sendCodeConfigureEmail");
        }
    }
}
