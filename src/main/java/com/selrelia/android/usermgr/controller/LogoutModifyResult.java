/*
 * Handles a modify-user-info result for a flow that reports to the "loginSnsAccount" callback. The
 * base handling runs first. Then any failure other than type 1157 overwrites the stored login
 * session with an empty LoginInfo. Finally the outcome is reported once, with a false second flag,
 * and the entry is removed.
 */
package com.selrelia.android.usermgr.controller;

import com.selrelia.android.usermgr.exception.UserMgrException;
import com.selrelia.android.usermgr.jar.UserMgrCallback;
import com.selrelia.android.usermgr.utils.LoginInfo;
import com.selrelia.android.usermgr.utils.SharedPreferencesUtils;

class LogoutModifyResult extends Result {

	final LogoutThread thread;
	
	LogoutModifyResult(LogoutThread thread) {
		this.thread = thread;
	}
	@Override
	public void modifyUserInfoCallback(final UserMgrException exception, int type) {
		super.modifyUserInfoCallback(exception, type);
		UserMgrCallback callback = thread.runnable.controller.mUserMgrCallbackMaps
				.get("loginSnsAccount");
		if (callback != null) {
			if(exception.getExceptionType() != 0 && exception.getExceptionType() != 1157){
				SharedPreferencesUtils.setPreferenceLoginSession(thread.runnable.controller.mContext, new LoginInfo());
			}
			callback.actionLoginSinaResult(exception.getMessage(), 
					false, exception.getExceptionType() == 0);
			thread.runnable.controller.mUserMgrCallbackMaps.remove("loginSnsAccount");
		}
	}
}
