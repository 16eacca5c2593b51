/*
 * Decides the "loginSnsAccount" report from a user-info result tied to a LogoutThread, branching
 * three ways on the exception type. Type 0 reports success. Type 408 falls back to the locally
 * stored session. Any other type clears the stored session and then reports failure.
 */
package com.selrelia.android.usermgr.controller;

import android.text.TextUtils;

import com.selrelia.android.usermgr.exception.UserMgrException;
import com.selrelia.android.usermgr.jar.UserMgrCallback;
import com.selrelia.android.usermgr.utils.LoginInfo;
import com.selrelia.android.usermgr.utils.SharedPreferencesUtils;

class LogoutUserInfoResult extends Result {

	final LogoutThread thread;
	
	LogoutUserInfoResult(LogoutThread thread) {
		this.thread = thread;
	}
	@Override
	public void getUserInfoCallback(final UserMgrException exception, int type) {
		UserMgrCallback callback = thread.runnable.controller.mUserMgrCallbackMaps
				.get("loginSnsAccount");
		if(exception.getExceptionType()==0){
			if (callback != null) {
				callback.actionLoginSinaResult(exception.getMessage(), 
						false, exception.getExceptionType() == 0);
				thread.runnable.controller.mUserMgrCallbackMaps.remove("loginSnsAccount");
			}
		}else if(exception.getExceptionType() == 408){
			// For type 408 with no waiting callback nothing happens, and the stored session is
			// kept.
			if (callback == null) {
				return;
			}
			LoginInfo loginInfo = SharedPreferencesUtils.getPreferenceLoginSession(thread.runnable.controller.mContext);
			// A missing or empty stored session reports code "1151" with flags (true, false). A
			// non-empty session reports "0" with (true, true).
			if(loginInfo==null||TextUtils.isEmpty(loginInfo.mSession)){//没登录
				callback.actionLoginSinaResult("1151", true, 
						false);
				thread.runnable.controller.mUserMgrCallbackMaps.remove("loginSnsAccount");
			}else{//有本地缓存的session
				callback.actionLoginSinaResult("0", 
						true, true);
				thread.runnable.controller.mUserMgrCallbackMaps.remove("loginSnsAccount");
			}
		}else{
			SharedPreferencesUtils.setPreferenceLoginSession(thread.runnable.controller.mContext, new LoginInfo());
			if (callback != null) {
				callback.actionLoginSinaResult(exception.getMessage(), 
						false, exception.getExceptionType() == 0);
				thread.runnable.controller.mUserMgrCallbackMaps.remove("loginSnsAccount");
			}
		}
	}
}
