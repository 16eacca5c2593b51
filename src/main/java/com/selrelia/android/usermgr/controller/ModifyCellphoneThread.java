package com.selrelia.android.usermgr.controller;

import com.selrelia.android.usermgr.model.INetUserMgrImpl;

/**
 * Sends the cellphone change off the calling thread; the result arrives in ModifyCellphoneListener.
 */
class ModifyCellphoneThread extends Thread {
    final UserIconDownloadCallback this$1;
    private final String userId;
    private final String cellphone;
    private final String oldPhone;
    ModifyCellphoneThread(final UserIconDownloadCallback this$1, final String userId, final String cellphone, final String oldPhone) {
        super();
        this.this$1 = this$1;
        this.userId = userId;
        this.cellphone = cellphone;
        this.oldPhone = oldPhone;
    }

    @Override
    public void run() {
        INetUserMgrImpl.getInstance(this$1.this$0.mContext).sendModifyCellphone(userId, cellphone, oldPhone, new ModifyCellphoneListener(this));
    }
}
