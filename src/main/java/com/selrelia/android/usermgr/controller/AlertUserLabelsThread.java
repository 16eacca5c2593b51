/*
 * Performs the label-change request on its own thread. It obtains the INetUserMgrImpl instance for
 * the controller's context and passes it the stored arguments together with a new
 * AlertUserLabelsListener. That listener carries the reply back to the callback the caller
 * registered in the controller's map.
 */
package com.selrelia.android.usermgr.controller;

import com.selrelia.android.usermgr.model.INetUserMgrImpl;

import java.util.ArrayList;

class AlertUserLabelsThread extends Thread {

    private final Controller controller;

    private final String businessId;

    private final String userId;

    private final String type;

    private final ArrayList labels;

    AlertUserLabelsThread(Controller controller, String businessId, String userId, String type, ArrayList labels) {
        this.controller = controller;
        this.businessId = businessId;
        this.userId = userId;
        this.type = type;
        this.labels = labels;
    }

    @Override
    public void run() {
        INetUserMgrImpl mPrivateInstance = INetUserMgrImpl.getInstance(controller.mContext);
        mPrivateInstance.alertUserLabel(businessId, userId, type, labels, new AlertUserLabelsListener(controller));
    }

}
