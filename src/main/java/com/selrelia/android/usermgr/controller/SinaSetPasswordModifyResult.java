/*
 * After the base modify-user-info handling runs, reports to the "loginSnsAccount" callback with an
 * empty message, a false first flag, and success meaning exception type 0. The entry is then
 * removed, so it fires once.
 */
package com.selrelia.android.usermgr.controller;

import com.selrelia.android.usermgr.exception.UserMgrException;
import com.selrelia.android.usermgr.jar.UserMgrCallback;

class SinaSetPasswordModifyResult extends Result {

	final SinaSetPasswordUserInfoResult result;
	
	SinaSetPasswordModifyResult(SinaSetPasswordUserInfoResult result) {
		this.result = result;
	}
	@Override
	public void modifyUserInfoCallback(UserMgrException exception, int type) {
		super.modifyUserInfoCallback(exception, type);
		UserMgrCallback callback = result.listener.controller.mUserMgrCallbackMaps
				.get("loginSnsAccount");//登录sina帐号
		if (callback != null) {
			callback.actionLoginSinaResult("", 
					false, exception.getExceptionType() == 0);
			result.listener.controller.mUserMgrCallbackMaps.remove("loginSnsAccount");
		}	
	}
}
