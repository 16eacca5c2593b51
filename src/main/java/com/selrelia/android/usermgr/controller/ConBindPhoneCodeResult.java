/*
 * Passes the result of the phone-binding code check to the callback kept under
 * "conBindPhoneNumberCode", then to the base Result.
 */
package com.selrelia.android.usermgr.controller;

import com.selrelia.android.usermgr.exception.UserMgrException;
import com.selrelia.android.usermgr.jar.UserMgrCallback;

class ConBindPhoneCodeResult extends Result {
  final Controller controller;

	ConBindPhoneCodeResult(Controller controller) {
		super();
		this.controller = controller;
	}
    @Override
    public void bindPhoneNumberCallback(UserMgrException userMgrException, int type) {
        final UserMgrCallback callback = controller.mUserMgrCallbackMaps.get("conBindPhoneNumberCode");
        if (callback != null) {
            // Success means an exception type of 0, and the exception's message is the code handed
            // on. The exception is dereferenced, so this answer needs a non-null exception.
            callback.actionConBindTelCodeResult(userMgrException.getMessage(), (userMgrException.getExceptionType() == 0) ? true : false);
            controller.mUserMgrCallbackMaps.remove("conBindPhoneNumberCode");
        }
        super.bindPhoneNumberCallback(userMgrException, type);
    }
}
