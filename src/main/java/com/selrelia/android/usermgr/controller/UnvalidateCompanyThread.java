/*
 * Passes null to SharedPreferencesUtils.setBindCompany for the controller's context. It then
 * reports "ok" and true to the callback under "deleteUnValidateCompanyInfo" and removes that
 * callback.
 */
package com.selrelia.android.usermgr.controller;

import com.selrelia.android.usermgr.jar.UserMgrCallback;
import com.selrelia.android.usermgr.utils.SharedPreferencesUtils;

class UnvalidateCompanyThread extends Thread {

    private final Controller controller;

    UnvalidateCompanyThread(Controller controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        SharedPreferencesUtils.setBindCompany(controller.mContext, null);

        UserMgrCallback mUserMgrCallback = controller.mUserMgrCallbackMaps.get("deleteUnValidateCompanyInfo");

        if (mUserMgrCallback != null) {
            // Success is reported unconditionally, because no result from the preference write is
            // checked.
            mUserMgrCallback.actionDeleteUnvalidateBindCompanyResult("ok", true);

            controller.mUserMgrCallbackMaps.remove("deleteUnValidateCompanyInfo");
        }
    }
}
