/*
 * Reaches the context through the owning UserIconDownloadCallback's controller. It hands the user
 * id, the new number and the old number to the network layer's sendModifyCellphone.
 */
package com.selrelia.android.usermgr.controller;

import com.selrelia.android.usermgr.model.INetUserMgrImpl;

/**
 * Sends the cellphone change off the calling thread; the result arrives in ModifyCellphoneListener.
 */
class ModifyCellphoneThread extends Thread {
    final UserIconDownloadCallback owner;
    private final String userId;
    private final String cellphone;
    private final String oldPhone;
    ModifyCellphoneThread(final UserIconDownloadCallback owner, final String userId, final String cellphone, final String oldPhone) {
        super();
        this.owner = owner;
        this.userId = userId;
        this.cellphone = cellphone;
        this.oldPhone = oldPhone;
    }

    @Override
    public void run() {
        // Each run makes a new ModifyCellphoneListener tied to this thread, and that listener
        // reads the "modifyPhoneNumber" callback through owner.owner.controller.
        INetUserMgrImpl.getInstance(owner.controller.mContext).sendModifyCellphone(userId, cellphone, oldPhone, new ModifyCellphoneListener(this));
    }
}
