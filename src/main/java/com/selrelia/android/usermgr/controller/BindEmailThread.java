/*
 * Sends a request to bind an email address to a user id on its own thread, so the code that starts
 * it does not wait for the request.
 */
package com.selrelia.android.usermgr.controller;

import com.selrelia.android.usermgr.model.INetUserMgrImpl;

class BindEmailThread extends Thread {

    private final Controller controller;

    private final String email;

    private final String userId;

    BindEmailThread(Controller controller, String userId, String email) {
        this.controller = controller;
        this.userId = userId;
        this.email = email;
    }

    @Override
    public void run() {
        INetUserMgrImpl mPrivateInstance = INetUserMgrImpl.getInstance(controller.mContext);
        // The outcome goes back to the controller through a BindEmailListener built from it, since
        // run returns nothing.
        mPrivateInstance.sendBindEmail(userId, email, new BindEmailListener(controller));
    }

}
