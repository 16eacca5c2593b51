/*
 * Calls uninit for the business id on its own thread, using the context of the controller reached
 * through the parent runnable. Nothing reports back when it finishes.
 */
package com.selrelia.android.usermgr.controller;

import com.selrelia.android.usermgr.model.INetUserMgrImpl;

class UninitThread extends Thread {
    final UninitRunnable parent;

    UninitThread(UninitRunnable parent, String businessId) {
        this.parent = parent;
        this.businessId = businessId;
    }

    private final String businessId;

    @Override
    public void run() {
        INetUserMgrImpl.getInstance(parent.controller.mContext).uninit(businessId);
    }
}
