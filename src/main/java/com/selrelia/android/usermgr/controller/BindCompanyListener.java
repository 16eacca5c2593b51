/*
 * Relays the company-binding reply to the Result stored under "sendBindCompany", calling it with
 * the exception and removing the entry so it runs once. It then calls the parent's
 * sendAuthCodeListener.
 */
package com.selrelia.android.usermgr.controller;

import com.selrelia.android.usermgr.exception.UserMgrException;

class BindCompanyListener extends UserMgringListener {

    private final Controller controller;

    BindCompanyListener(Controller controller) {
        this.controller = controller;
    }

    @Override
    public void bindCompanyListener(UserMgrException e) {
        Result mResult = controller.mResultMaps.get("sendBindCompany");

        if (mResult != null) {
            mResult.sendBindCompanyListener(e);

            controller.mResultMaps.remove("sendBindCompany");
        }
        super.sendAuthCodeListener(e);
    }
}
