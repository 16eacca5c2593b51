/*
 * Maps a user-info result to the "loginSnsAccount" callback, reaching the controller through the
 * SinaSetPasswordUserInfoResult and its listener. Type 0 reports success. Type 408 falls back to
 * the locally stored session. Any other type clears the stored session before reporting failure.
 */
package com.selrelia.android.usermgr.controller;

import android.text.TextUtils;

import com.selrelia.android.usermgr.exception.UserMgrException;
import com.selrelia.android.usermgr.jar.UserMgrCallback;
import com.selrelia.android.usermgr.utils.LoginInfo;
import com.selrelia.android.usermgr.utils.SharedPreferencesUtils;

class SinaSetPasswordLoginResult extends Result {
	
	final SinaSetPasswordUserInfoResult result;
	
	SinaSetPasswordLoginResult(SinaSetPasswordUserInfoResult result) {
		this.result = result;
	}

	@Override
	public void getUserInfoCallback(UserMgrException exception, int type) {
		UserMgrCallback callback = result.listener.controller.mUserMgrCallbackMaps
				.get("loginSnsAccount");
		if (exception.getExceptionType() == 0) {
			if (callback != null) {
				callback.actionLoginSinaResult(exception.getMessage(), 
						false, exception.getExceptionType() == 0);
				result.listener.controller.mUserMgrCallbackMaps.remove("loginSnsAccount");
			}
		} else if (exception.getExceptionType() == 408) {
			LoginInfo loginInfo = SharedPreferencesUtils.getPreferenceLoginSession(result.listener.controller.mContext);
			// No stored session, or an empty one, reports ("1151", true, false). A non-empty
			// session reports ("0", true, true).
			if(loginInfo==null||TextUtils.isEmpty(loginInfo.mSession)){//没登录
				// In the 408 branch the entry is removed even when no callback is registered. The
				// other branches remove it only after a report.
				if (callback != null) callback.actionLoginSinaResult("1151", true,
						false);
				result.listener.controller.mUserMgrCallbackMaps.remove("loginSnsAccount");
			}else{//有本地缓存的session
				if (callback != null) callback.actionLoginSinaResult("0",
						true, true);
				result.listener.controller.mUserMgrCallbackMaps.remove("loginSnsAccount");
			}
		} else {
			SharedPreferencesUtils.setPreferenceLoginSession(result.listener.controller.mContext, new LoginInfo());
			if (callback != null) {
				callback.actionLoginSinaResult(exception.getMessage(), 
						false, exception.getExceptionType() == 0);
				result.listener.controller.mUserMgrCallbackMaps.remove("loginSnsAccount");
			}
		}

	}
}
