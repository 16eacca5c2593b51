package com.selrelia.android.usermgr.controller;

import com.selrelia.android.usermgr.exception.UserMgrException;

class EmailRegisterValidateListener extends UserMgringListener {
    private final EmailRegisterValidateThread thread;

    EmailRegisterValidateListener(EmailRegisterValidateThread thread) {
        this.thread = thread;
    }

    @Override
    public void sendAuthCodeListener(UserMgrException e) {
        Result result = thread.parent.controller.mResultMaps.get("sendEmailRegisterValidate");
        if (result != null) {
            result.sendEmailRegisterListener(e);
            thread.parent.controller.mResultMaps.remove("sendEmailRegisterValidate");
        }
        super.emailRegisterListener(e);
    }
}
