/*
 * Delivers the device login-state reply straight to the UserMgrCallback under
 * "queryDeviceLoginState", with no Result step in between. It passes the message and the result
 * string, then removes the callback.
 */
package com.selrelia.android.usermgr.controller;

import com.selrelia.android.usermgr.exception.UserMgrException;
import com.selrelia.android.usermgr.jar.UserMgrCallback;

class QueryDeviceLoginListener extends UserMgringListener {

    private final Controller controller;

    QueryDeviceLoginListener(Controller controller) {
        this.controller = controller;
    }

    @Override
    public void queryDeviceLoginStateListener(UserMgrException e, String result) {
        UserMgrCallback mUserMgrCallback = controller.mUserMgrCallbackMaps.get("queryDeviceLoginState");

        if (mUserMgrCallback != null) {
            mUserMgrCallback.queryDeviceLoginStateResult(e.getMessage(), result);

            controller.mUserMgrCallbackMaps.remove("queryDeviceLoginState");
        }
        // The parent's handler runs whether or not a callback was registered.
        super.queryDeviceLoginStateListener(e, result);
    }
}
