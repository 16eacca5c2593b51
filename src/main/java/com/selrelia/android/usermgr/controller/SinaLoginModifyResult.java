/*
 * Finishes a first-time SNS login after the profile update that SinaLoginListener requests. It
 * runs the base Result handling first, then tells the "loginSnsAccount" callback whether the
 * update's exception type was 0, and removes that entry.
 */
package com.selrelia.android.usermgr.controller;

import com.selrelia.android.usermgr.exception.UserMgrException;
import com.selrelia.android.usermgr.jar.UserMgrCallback;

class SinaLoginModifyResult extends Result{
final SinaLoginListener owner;

	SinaLoginModifyResult(SinaLoginListener owner) {
		super();
		this.owner = owner;
	}
    @Override
    public void modifyUserInfoCallback(final UserMgrException userMgrException, final int activityId) {
        super.modifyUserInfoCallback(userMgrException, activityId);
        final UserMgrCallback callback = owner.owner.controller.mUserMgrCallbackMaps.get("loginSnsAccount");
        if (callback != null) {
            callback.actionLoginSinaResult("", false, userMgrException.getExceptionType() == 0);
            owner.owner.controller.mUserMgrCallbackMaps.remove("loginSnsAccount");
        }
    }
}
