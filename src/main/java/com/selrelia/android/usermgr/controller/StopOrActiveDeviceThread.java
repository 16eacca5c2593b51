/*
 * Asks the server, on a worker thread, to stop or activate one device of a user; the status string
 * is passed on as the request type. The response goes to the Result under "stopOrActiveDevice",
 * which is removed after one use, and then to the base listener. The parent DevicesResult serves
 * only to reach the controller.
 */
package com.selrelia.android.usermgr.controller;

import com.selrelia.android.usermgr.exception.UserMgrException;
import com.selrelia.android.usermgr.model.INetUserMgrImpl;

class StopOrActiveDeviceThread extends Thread {
    final DevicesResult parent;

    StopOrActiveDeviceThread(DevicesResult parent, String userId, String device, String status) {
        this.parent = parent;
        this.userId = userId;
        this.device = device;
        this.type = status;
    }

    private final String userId;
    private final String device;
    private final String type;

    @Override
    public void run() {
        INetUserMgrImpl.getInstance(parent.controller.mContext).stopOrActiveDevice(
                userId, device, type,
                new UserMgringListener() {
                    @Override
                    public void stopOrActiveDeviceListener(UserMgrException e) {
                        Result result = parent.controller.mResultMaps.get("stopOrActiveDevice");
                        if (result != null) {
                            result.stopOrActiveDeviceListener(e);
                            parent.controller.mResultMaps.remove("stopOrActiveDevice");
                        }
                        super.stopOrActiveDeviceListener(e);
                    }
                }
        );
    }
}
