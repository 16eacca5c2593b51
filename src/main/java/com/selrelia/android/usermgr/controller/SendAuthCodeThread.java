/*
 * Sends an auth code for one user on a worker thread. The response goes to the Result stored under
 * "sendCodeConfigure" in the controller's result map, which is removed after one use, and then to
 * the base listener. The parent thread serves only to reach the controller.
 */
package com.selrelia.android.usermgr.controller;

import com.selrelia.android.usermgr.exception.UserMgrException;
import com.selrelia.android.usermgr.model.INetUserMgrImpl;

class SendAuthCodeThread extends Thread {
    final CheckPasswordThread parent;

    SendAuthCodeThread(CheckPasswordThread parent, String userId, String code) {
        this.parent = parent;
        this.userId = userId;
        this.code = code;
    }

    private final String userId;
    private final String code;

    @Override
    public void run() {
        INetUserMgrImpl.getInstance(parent.controller.mContext).sendAuthCode(userId, code, new UserMgringListener() {
            @Override
            public void sendAuthCodeListener(UserMgrException e) {
                Result result = parent.controller.mResultMaps.get("sendCodeConfigure");
                if (result != null) {
                    result.sendCodeListener(e);
                    parent.controller.mResultMaps.remove("sendCodeConfigure");
                }
                super.sendAuthCodeListener(e);
            }
        });
    }
}
