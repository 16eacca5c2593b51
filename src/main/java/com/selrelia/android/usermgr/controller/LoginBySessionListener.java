/*
 * Delivers the outcome of a login by user id and session to the callback registered under
 * "loginByUIDAndSession", reaching the controller through the thread that started the request.
 */
package com.selrelia.android.usermgr.controller;

import com.selrelia.android.usermgr.exception.UserMgrException;
import com.selrelia.android.usermgr.jar.UserMgrCallback;

class LoginBySessionListener extends UserMgringListener {

    private final LoginBySessionThread thread;

    LoginBySessionListener(LoginBySessionThread loginBySessionThread) {
        this.thread = loginBySessionThread;
    }

    static LoginBySessionThread getThread(LoginBySessionListener listener) {
        return listener.thread;
    }

    @Override
    public void loginByUIDAndSessionListener(UserMgrException exception) {
        UserMgrCallback callback = thread.runnable.controller.mUserMgrCallbackMaps.get("loginByUIDAndSession");
        if (callback != null) {
            callback.actionLoginByUIDAndSession(exception.getMessage());
            // Removing the entry makes the callback one-shot, so a second result finds nothing to
            // call.
            thread.runnable.controller.mUserMgrCallbackMaps.remove("loginByUIDAndSession");
        }
        // The base handling runs whether or not a callback was registered.
        super.kyhLoginListener(exception);
    }
}
