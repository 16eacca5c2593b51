/*
 * Worker thread that sends the business id and message for offline user activation through
 * INetUserMgrImpl, with an OffLineUserActiveListener tied to this thread receiving the reply.
 */
package com.selrelia.android.usermgr.controller;

import com.selrelia.android.usermgr.model.INetUserMgrImpl;

class OffLineUserActiveThread extends Thread {

    private final String businessId;
    private final String message;
    /**
     * Read by the listener to reach the controller.
     */
    final OffLineUserActiveRunnable runnable;

    OffLineUserActiveThread(OffLineUserActiveRunnable runnable, String businessId, String message) {
        this.runnable = runnable;
        this.businessId = businessId;
        this.message = message;
    }

    @Override
    public void run() {
        INetUserMgrImpl.getInstance(runnable.controller.mContext).offLineUserActive(businessId, message, new OffLineUserActiveListener(this));
    }
}
