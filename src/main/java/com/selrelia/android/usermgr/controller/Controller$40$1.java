package com.selrelia.android.usermgr.controller;

import com.selrelia.android.usermgr.exception.UserMgrException;
import com.selrelia.android.usermgr.jar.UserMgrCallback;
import com.selrelia.android.usermgr.utils.SharedPreferencesUtils;

class Controller$40$1 extends Result{
final Controller$40 this$1;

	Controller$40$1(Controller$40 controller$40) {
		super();
		this$1 = controller$40;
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
