/*
 * Worker thread that packs the business id, user id and session into a LoginByUidAndSesIdBean. It
 * sends the login through INetUserMgrImpl, and a LoginBySessionListener bound to this thread
 * receives the reply.
 */
package com.selrelia.android.usermgr.controller;

import com.selrelia.android.usermgr.bean.LoginByUidAndSesIdBean;
import com.selrelia.android.usermgr.model.INetUserMgrImpl;

class LoginBySessionThread extends Thread {
    private final String businessId;
    /**
     * Exposed to the listener, which follows it back to the controller's callback map.
     */
    final LoginBySessionRunnable runnable;
    private final String userId;
    private final String session;

    LoginBySessionThread(LoginBySessionRunnable runnable, String businessId, String userId, String session) {
        this.runnable = runnable;
        this.businessId = businessId;
        this.userId = userId;
        this.session = session;
    }

    @Override
    public void run() {
        LoginByUidAndSesIdBean bean = new LoginByUidAndSesIdBean();
        bean.mBusinessID = businessId;
        bean.mUserId = userId;
        bean.mSession = session;
        INetUserMgrImpl.getInstance(runnable.controller.mContext).loginByUidAndSession(bean, new LoginBySessionListener(this));
    }
}
