/*
 * Receives the label-change reply from the network layer and hands the exception's message to the
 * callback registered under "alertUserLables".
 */
package com.selrelia.android.usermgr.controller;

import com.selrelia.android.usermgr.exception.UserMgrException;
import com.selrelia.android.usermgr.jar.UserMgrCallback;

class AlertUserLabelsListener extends UserMgringListener {

    private final Controller controller;

    AlertUserLabelsListener(Controller controller) {
        this.controller = controller;
    }

    @Override
    public void alertUserLabelListener(UserMgrException e) {
        UserMgrCallback mUserMgrCallback = controller.mUserMgrCallbackMaps.get("alertUserLables");

        if (mUserMgrCallback != null) {
            // The callback is removed after it is called, so a second reply for the same key finds
            // nothing and does nothing.
            mUserMgrCallback.actionAlertUserLabelsResult(e.getMessage());
            controller.mUserMgrCallbackMaps.remove("alertUserLables");
        }
    }
}
