package com.selrelia.android.usermgr.controller;

import com.selrelia.android.usermgr.exception.UserMgrException;
import com.selrelia.android.usermgr.jar.UserMgrCallback;

class ConBindPhoneCodeResult extends Result {
  final Controller this$0;

	ConBindPhoneCodeResult(Controller controller) {
		super();
		this$0 = controller;
	}
    @Override
    public void bindPhoneNumberCallback(UserMgrException userMgrException, int type) {
        final UserMgrCallback callback = this$0.mUserMgrCallbackMaps.get("conBindPhoneNumberCode");
        if (callback != null) {
            callback.actionConBindTelCodeResult(userMgrException.getMessage(), (userMgrException.getExceptionType() == 0) ? true : false);
            this$0.mUserMgrCallbackMaps.remove("conBindPhoneNumberCode");
        }
        super.bindPhoneNumberCallback(userMgrException, type);
    }
}
