package com.selrelia.android.usermgr.controller;

import com.selrelia.android.usermgr.exception.UserMgrException;
import com.selrelia.android.usermgr.jar.UserMgrCallback;
import com.selrelia.android.usermgr.utils.SharedPreferencesUtils;

class SinaSetPasswordResult extends Result{
final GetUserFaceResult this$1;

	SinaSetPasswordResult(GetUserFaceResult owner) {
		super();
		this$1 = owner;
	}
   @Override
   public void getUserInfoCallback(final UserMgrException userMgrException, final int activityId) {
        final UserMgrCallback callback = this$1.this$0.mUserMgrCallbackMaps.get("setSnsAccountPassword");
        if (callback != null) {
            if (userMgrException.getExceptionType() == 0) {
                SharedPreferencesUtils.setSNSJid(this$1.this$0.mContext, "");
            }
            callback.actionSetSinaPasswordResult(userMgrException.getMessage(), (userMgrException.getExceptionType() == 0) ? true : false);
            this$1.this$0.mUserMgrCallbackMaps.remove("setSnsAccountPassword");
        }
    }
}
