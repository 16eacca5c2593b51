/*
 * Sends the email-registration validation request on its own thread. It passes null as the first
 * argument, then the code and the value, plus an EmailRegisterValidateListener built from this
 * thread.
 */
package com.selrelia.android.usermgr.controller;

import com.selrelia.android.usermgr.model.INetUserMgrImpl;

class SendEmailValidateThread extends Thread {

    /**
     * Not private, unlike the other fields, so other classes in the package that hold this thread
     * can read it.
     */
    final Controller controller;

    private final String value;

    private final String code;

    SendEmailValidateThread(Controller controller, String code,String value) {
        this.controller = controller;
        this.code = code;
        this.value = value;
    }

    @Override
    public void run() {
        INetUserMgrImpl mPrivateInstance = INetUserMgrImpl.getInstance(controller.mContext);
        mPrivateInstance.sendEamilRegisterValidate(null, code,value, new EmailRegisterValidateListener(this));
    }

}
