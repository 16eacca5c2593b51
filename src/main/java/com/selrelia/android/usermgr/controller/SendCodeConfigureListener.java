/*
 * Reports the code-configuration response straight to the callback under "sendCodeConfigureJar",
 * without going through the result map, with the message and a success flag (exception type 0).
 * Removing the callback afterwards means a repeated response is ignored.
 */
package com.selrelia.android.usermgr.controller;

import com.selrelia.android.usermgr.exception.UserMgrException;
import com.selrelia.android.usermgr.jar.UserMgrCallback;

class SendCodeConfigureListener extends UserMgringListener {
    final SendCodeConfigureThread thread;

    SendCodeConfigureListener(SendCodeConfigureThread thread) {
        this.thread = thread;
    }

    @Override
    public void sendAuthCodeListener(UserMgrException e) {
        UserMgrCallback callback = thread.parent.controller.mUserMgrCallbackMaps.get("sendCodeConfigureJar");
        if (callback != null) {
            callback.actionConActiveCodeResult(e.getMessage(), e.getExceptionType() == 0);
            thread.parent.controller.mUserMgrCallbackMaps.remove("sendCodeConfigureJar");
        }
    }
}
