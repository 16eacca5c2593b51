package com.selrelia.android.usermgr.controller;

import com.selrelia.android.usermgr.model.INetUserMgrImpl;

/**
 * Sends the cellphone change off the calling thread; the result arrives in Controller$23$1$1.
 */
class Controller$23$1 extends Thread {
    final Controller$23 this$1;
    private final String userId;
    private final String cellphone;
    private final String oldPhone;
    Controller$23$1(final Controller$23 this$1, final String userId, final String cellphone, final String oldPhone) {
        super();
        this.this$1 = this$1;
        this.userId = userId;
        this.cellphone = cellphone;
        this.oldPhone = oldPhone;
    }

    @Override
    public void run() {
        INetUserMgrImpl.getInstance(this$1.this$0.mContext).sendModifyCellphone(userId, cellphone, oldPhone, new Controller$23$1$1(this));
    }
}
