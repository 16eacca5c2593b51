/*
 * Relays an email-binding reply to the Result stored under "modifyBindEmail", calling its
 * sendBindEmailListener and removing the entry so it runs once. It then calls the parent's
 * sendAuthCodeListener.
 */
package com.selrelia.android.usermgr.controller;

import com.selrelia.android.usermgr.exception.UserMgrException;

class BindEmailListener extends UserMgringListener {

    private final Controller controller;

    BindEmailListener(Controller controller) {
        this.controller = controller;
    }

    @Override
    public void bindEmailListener(UserMgrException e) {
        Result mResult = controller.mResultMaps.get("modifyBindEmail");

        if (mResult != null) {
            mResult.sendBindEmailListener(e);

            controller.mResultMaps.remove("modifyBindEmail");
        }
        super.sendAuthCodeListener(e);
    }
}
