package com.selrelia.android.usermgr.controller;

import com.selrelia.android.usermgr.exception.UserMgrException;
import com.selrelia.android.usermgr.model.INetUserMgrImpl;

class BindEmailThread extends Thread {
    private final DisableDeviceResult parent;

    BindEmailThread(DisableDeviceResult parent, String userId, String email) {
        this.parent = parent;
        this.userId = userId;
        this.email = email;
    }

    private final String userId;
    private final String email;

    @Override
    public void run() {
        INetUserMgrImpl.getInstance(parent.controller.mContext).sendBindEmail(userId, email, new UserMgringListener() {
            @Override
            public void bindEmailListener(UserMgrException e) {
                Result result = parent.controller.mResultMaps.get("modifyBindEmail");
                if (result != null) {
                    result.sendBindEmailListener(e);
                    parent.controller.mResultMaps.remove("modifyBindEmail");
                }
                super.sendAuthCodeListener(e);
            }
        });
    }
}
