/*
 * Reports a stop-or-activate device outcome to the callback under "disableDevice", the same key
 * DisableDeviceResult uses. Whichever runs first consumes the callback and the other finds
 * nothing. The exception then goes to the base handler.
 */
package com.selrelia.android.usermgr.controller;

import com.selrelia.android.usermgr.exception.UserMgrException;
import com.selrelia.android.usermgr.jar.UserMgrCallback;

class StopOrActiveDeviceResult extends Result {
    final Controller controller;

    StopOrActiveDeviceResult(Controller controller) {
        this.controller = controller;
    }

    @Override
    public void stopOrActiveDeviceListener(UserMgrException e) {
        UserMgrCallback callback = controller.mUserMgrCallbackMaps.get("disableDevice");
        if (callback != null) {
            callback.actionStopOrActiveDevices(e.getMessage(), e.getExceptionType() == 0);
            controller.mUserMgrCallbackMaps.remove("disableDevice");
        }
        super.stopOrActiveDeviceListener(e);
    }
}
