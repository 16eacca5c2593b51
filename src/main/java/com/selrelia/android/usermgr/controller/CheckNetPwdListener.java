/*
 * Passes the result of the network-password check to the callback kept under "checkNetPwd". It
 * reaches the Controller through the owner chain of the GetUserFaceThread it holds, then lets the
 * base listener run.
 */
package com.selrelia.android.usermgr.controller;

import com.selrelia.android.usermgr.exception.UserMgrException;
import com.selrelia.android.usermgr.jar.UserMgrCallback;

class CheckNetPwdListener extends UserMgringListener{
final GetUserFaceThread owner;

	CheckNetPwdListener(GetUserFaceThread owner) {
		super();
		this.owner = owner;
	}
    @Override
    public void CheckUserPwdSessionListener(final UserMgrException userMgrException) {
        // This does a get and then a remove on the answer map. If a new check puts another
        // callback under the key in between, the remove leaves that new callback in place.
        final UserMgrCallback callback = owner.owner.controller.mUserMgrCallbackMaps.get("checkNetPwd");
        if (callback != null) {
            // A throwing callback is logged and ignored, so the entry is still removed and the
            // base listener still runs.
            try {
                callback.checkNetPwdResult(userMgrException.getMessage());
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
            owner.owner.controller.mUserMgrCallbackMaps.remove("checkNetPwd");
        }
        super.CheckUserPwdSessionListener(userMgrException);
    }
}
