/*
 * Unbinds a third-party account for one user on a worker thread. The outcome goes to the callback
 * under "unBindSnsAccount", which is removed after one use.
 */
package com.selrelia.android.usermgr.controller;

import com.selrelia.android.usermgr.exception.UserMgrException;
import com.selrelia.android.usermgr.jar.UserMgrCallback;
import com.selrelia.android.usermgr.model.INetUserMgrImpl;

class UnbindSnsThread extends Thread {
    final LocalThirdAccountThread parent;

    UnbindSnsThread(LocalThirdAccountThread parent, String userServerId, String userId) {
        this.parent = parent;
        this.userServerId = userServerId;
        this.userId = userId;
    }

    private final String userServerId;
    private final String userId;

    @Override
    public void run() {
        // The same userId fills two argument slots, with the fixed "0" between them. The response
        // comes back through the bindSNSAccountListener hook, which then also calls the base
        // handler.
        INetUserMgrImpl.getInstance(parent.controller.mContext).unBindSnsAccount(
                userServerId, userId, "0", userId, new UserMgringListener() {
                    @Override
                    public void bindSNSAccountListener(UserMgrException e) {
                        UserMgrCallback callback = parent.controller.mUserMgrCallbackMaps.get("unBindSnsAccount");
                        if (callback != null) {
                            callback.actionUnBindSinaResult(e.getMessage(), e.getExceptionType() == 0);
                            parent.controller.mUserMgrCallbackMaps.remove("unBindSnsAccount");
                        }
                        super.bindSNSAccountListener(e);
                    }

                }
        );
    }
}
