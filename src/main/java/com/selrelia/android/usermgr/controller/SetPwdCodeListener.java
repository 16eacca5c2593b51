/*
 * Reports the result of setting a password with a code to the "setPwdCode" callback, then removes
 * the callback. The controller is reached through the thread's SocketGetOutTask.
 */
package com.selrelia.android.usermgr.controller;

import com.selrelia.android.usermgr.exception.UserMgrException;
import com.selrelia.android.usermgr.jar.UserMgrCallback;

class SetPwdCodeListener extends UserMgringListener {
    private final SetPwdCodeThread thread;

    SetPwdCodeListener(SetPwdCodeThread thread) {
        this.thread = thread;
    }

    @Override
    public void SetPwdCodeListener(UserMgrException exception) {
        UserMgrCallback callback = SocketGetOutTask.getController(thread.task).mUserMgrCallbackMaps.get("setPwdCode");
        if (callback == null) {
            return;
        }
        // The flag is true only for exception type 0.
        callback.actionSetPwdCodeResult(exception.getMessage(), exception.getExceptionType() == 0);
        SocketGetOutTask.getController(thread.task).mUserMgrCallbackMaps.remove("setPwdCode");
    }
}
