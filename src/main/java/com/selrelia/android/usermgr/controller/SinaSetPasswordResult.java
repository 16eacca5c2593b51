/*
 * Reports the outcome of setting an SNS account password to the callback under
 * "setSnsAccountPassword", passing true only for exception type 0. The callback is removed after
 * that single call.
 */
package com.selrelia.android.usermgr.controller;

import com.selrelia.android.usermgr.exception.UserMgrException;
import com.selrelia.android.usermgr.jar.UserMgrCallback;
import com.selrelia.android.usermgr.utils.SharedPreferencesUtils;

class SinaSetPasswordResult extends Result{
final GetUserFaceResult owner;

	SinaSetPasswordResult(GetUserFaceResult owner) {
		super();
		this.owner = owner;
	}
   @Override
   public void getUserInfoCallback(final UserMgrException userMgrException, final int activityId) {
        final UserMgrCallback callback = owner.controller.mUserMgrCallbackMaps.get("setSnsAccountPassword");
        if (callback != null) {
            if (userMgrException.getExceptionType() == 0) {
                // On success the stored SNS jid is blanked. Preferences are left alone on failure
                // or when no callback is waiting.
                SharedPreferencesUtils.setSNSJid(owner.controller.mContext, "");
            }
            callback.actionSetSinaPasswordResult(userMgrException.getMessage(), (userMgrException.getExceptionType() == 0) ? true : false);
            owner.controller.mUserMgrCallbackMaps.remove("setSnsAccountPassword");
        }
    }
}
