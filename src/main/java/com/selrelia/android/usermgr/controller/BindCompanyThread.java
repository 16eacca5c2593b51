/*
 * Sends the company-binding auth request on its own thread. It passes the user id, the auth code
 * and a BindCompanyListener that starts the two-step relay back to the caller.
 */
package com.selrelia.android.usermgr.controller;

import com.selrelia.android.usermgr.model.INetUserMgrImpl;

class BindCompanyThread extends Thread {

    private final Controller controller;

    private final String value;

    private final String userId;

    /**
     * The authCode argument is stored in the field named value.
     */
    BindCompanyThread(Controller controller, String userId, String authCode) {
        this.controller = controller;
        this.userId = userId;
        this.value = authCode;
    }

    @Override
    public void run() {
        INetUserMgrImpl mPrivateInstance = INetUserMgrImpl.getInstance(controller.mContext);
        mPrivateInstance.sendBindCompanyAuth(userId, value, new BindCompanyListener(controller));
    }

}
