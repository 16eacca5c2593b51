package com.selrelia.android.usermgr.controller;

import com.selrelia.android.usermgr.exception.UserMgrException;
import com.selrelia.android.usermgr.jar.UserMgrCallback;

class CheckNetPwdListener extends UserMgringListener{
final GetUserFaceThread this$2;

	CheckNetPwdListener(GetUserFaceThread owner) {
		super();
		this$2 = owner;
	}
    @Override
    public void CheckUserPwdSessionListener(final UserMgrException userMgrException) {
        final UserMgrCallback callback = this$2.this$1.this$0.mUserMgrCallbackMaps.get("checkNetPwd");
        if (callback != null) {
            // A throwing callback is logged and ignored, so the entry is still removed and the
            // base listener still runs.
            try {
                callback.checkNetPwdResult(userMgrException.getMessage());
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
            this$2.this$1.this$0.mUserMgrCallbackMaps.remove("checkNetPwd");
        }
        super.CheckUserPwdSessionListener(userMgrException);
    }
}
