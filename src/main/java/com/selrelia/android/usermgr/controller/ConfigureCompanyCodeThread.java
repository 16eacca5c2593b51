/*
 * Runs the company auth-code submission on its own thread. It sends the user id, code and value
 * together with a ConfigureCompanyCodeListener, which carries the reply back through the
 * controller's maps.
 */
package com.selrelia.android.usermgr.controller;

import com.selrelia.android.usermgr.model.INetUserMgrImpl;

class ConfigureCompanyCodeThread extends Thread {

    private final Controller controller;

    private final String value;

    private final String userId;

    private final String code;

    /**
     * The arguments arrive as userId, code, value, and run() passes them on in that same order.
     */
    ConfigureCompanyCodeThread(Controller controller, String userId, String code, String value) {
        this.controller = controller;
        this.userId = userId;
        this.code = code;
        this.value = value;
    }

    @Override
    public void run() {
        INetUserMgrImpl mPrivateInstance = INetUserMgrImpl.getInstance(controller.mContext);
        mPrivateInstance.sendBindCompanyAuthCode(userId, code, value, new ConfigureCompanyCodeListener(controller));
    }

}
