package com.selrelia.android.usermgr.controller;

import com.selrelia.android.usermgr.exception.UserMgrException;
import com.selrelia.android.usermgr.jar.UserMgrCallback;

class SinaLoginModifyResult extends Result{
final SinaLoginListener this$2;

	SinaLoginModifyResult(SinaLoginListener owner) {
		super();
		this$2 = owner;
	}
    @Override
    public void modifyUserInfoCallback(final UserMgrException userMgrException, final int activityId) {
        super.modifyUserInfoCallback(userMgrException, activityId);
        final UserMgrCallback callback = this$2.this$1.this$0.mUserMgrCallbackMaps.get("loginSnsAccount");
        if (callback != null) {
            callback.actionLoginSinaResult("", false, userMgrException.getExceptionType() == 0);
            this$2.this$1.this$0.mUserMgrCallbackMaps.remove("loginSnsAccount");
        }
    }
}
