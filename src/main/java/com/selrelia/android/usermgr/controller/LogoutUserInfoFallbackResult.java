/*
 * Handles a user-info result tied to a LogoutThread and reports to the "loginSnsAccount" callback.
 * Any failure first clears the stored login session, even when no callback is waiting.
 */
package com.selrelia.android.usermgr.controller;

import com.selrelia.android.usermgr.exception.UserMgrException;
import com.selrelia.android.usermgr.jar.UserMgrCallback;
import com.selrelia.android.usermgr.utils.LoginInfo;
import com.selrelia.android.usermgr.utils.SharedPreferencesUtils;

class LogoutUserInfoFallbackResult extends Result {

	final LogoutThread thread;
	
	LogoutUserInfoFallbackResult(LogoutThread thread) {
		this.thread = thread;
	}
	@Override
	public void getUserInfoCallback(final UserMgrException exception, int type) {
		UserMgrCallback callback = thread.runnable.controller.mUserMgrCallbackMaps
				.get("loginSnsAccount");
		if(exception.getExceptionType()!=0){
			SharedPreferencesUtils.setPreferenceLoginSession(thread.runnable.controller.mContext, new LoginInfo());
		}
		if (callback != null) {
			// On success the fixed code "1157" is passed instead of the exception message, with
			// flags (false, true). A failure passes the message with (false, false).
			if(exception.getExceptionType()==0)
				callback.actionLoginSinaResult("1157", 
						false, true);
			else
				callback.actionLoginSinaResult(exception.getMessage(), 
						false, exception.getExceptionType() == 0);
			thread.runnable.controller.mUserMgrCallbackMaps.remove("loginSnsAccount");
		}
	}
}
