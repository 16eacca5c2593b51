/*
 * Passes the bind-email response to the Result stored under "sendBindEmail" and removes that entry
 * so it is used once. It then hands the exception to the base listener's auth-code handler.
 */
package com.selrelia.android.usermgr.controller;

import com.selrelia.android.usermgr.exception.UserMgrException;

class SendBindEmailListener extends UserMgringListener {
    private final SendBindEmailThread thread;

    SendBindEmailListener(SendBindEmailThread thread) {
        this.thread = thread;
    }

    @Override
    public void bindEmailListener(UserMgrException e) {
        Result result = thread.parent.controller.mResultMaps.get("sendBindEmail");
        if (result != null) {
            result.sendBindEmailListener(e);
            thread.parent.controller.mResultMaps.remove("sendBindEmail");
        }
        super.sendAuthCodeListener(e);
    }
}
