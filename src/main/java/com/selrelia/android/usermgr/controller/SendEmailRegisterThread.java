/*
 * Submits the finished email registration on its own thread. It hands nickname, password and
 * account to the network layer along with a SendEmailRegisterListener that routes the reply back.
 */
package com.selrelia.android.usermgr.controller;

import com.selrelia.android.usermgr.model.INetUserMgrImpl;

class SendEmailRegisterThread extends Thread {

    private final Controller controller;

    private final String nickName;

    private final String password;

    private final String account;

    /**
     * The constructor takes nickName, password, account in the same order that run() passes them
     * on.
     */
    SendEmailRegisterThread(Controller controller, String nickName, String password, String account) {
        this.controller = controller;
        this.nickName = nickName;
        this.password = password;
        this.account = account;
    }

    @Override
    public void run() {
        INetUserMgrImpl mPrivateInstance = INetUserMgrImpl.getInstance(controller.mContext);
        mPrivateInstance.sendEamilRegisterDone(nickName, password, account, new SendEmailRegisterListener(controller));
    }

}
