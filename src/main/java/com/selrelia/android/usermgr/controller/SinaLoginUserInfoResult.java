package com.selrelia.android.usermgr.controller;

import android.text.TextUtils;

import com.selrelia.android.usermgr.exception.UserMgrException;
import com.selrelia.android.usermgr.jar.UserMgrCallback;
import com.selrelia.android.usermgr.utils.LoginInfo;
import com.selrelia.android.usermgr.utils.SharedPreferencesUtils;

class SinaLoginUserInfoResult extends Result{
	final SinaLoginListener this$2;

		SinaLoginUserInfoResult(SinaLoginListener owner) {
			super();
			this$2 = owner;
		}
	    @Override
	    public void getUserInfoCallback(final UserMgrException userMgrException, final int activityId) {
	        final UserMgrCallback callback = this$2.this$1.this$0.mUserMgrCallbackMaps.get("loginSnsAccount");
	        if (userMgrException.getExceptionType() != 0) {
	            // Type 408 still counts as logged in when a non-empty session is stored ("0",
	            // true, true); without one the callback gets "1151".
	            if (userMgrException.getExceptionType() == 408) {
	                if (callback == null) {
	                    return;
	                }
	                final LoginInfo preferenceLoginSession = SharedPreferencesUtils.getPreferenceLoginSession(this$2.this$1.this$0.mContext);
	                if (preferenceLoginSession != null && !TextUtils.isEmpty(preferenceLoginSession.mSession)) {
	                    callback.actionLoginSinaResult("0", true, true);
	                    this$2.this$1.this$0.mUserMgrCallbackMaps.remove("loginSnsAccount");
	                }
	                else {
	                	callback.actionLoginSinaResult("1151", true, false);
	                    this$2.this$1.this$0.mUserMgrCallbackMaps.remove("loginSnsAccount");
	                }
	            }
	            else {
	                SharedPreferencesUtils.setPreferenceLoginSession(this$2.this$1.this$0.mContext, new LoginInfo());
	                if (callback != null) {
	                    callback.actionLoginSinaResult(userMgrException.getMessage(), false, userMgrException.getExceptionType() == 0);
	                    this$2.this$1.this$0.mUserMgrCallbackMaps.remove("loginSnsAccount");
	                }
	            }
	        }
	        else {
	            if (callback != null) {
	                callback.actionLoginSinaResult(userMgrException.getMessage(), false, userMgrException.getExceptionType() == 0);
	                this$2.this$1.this$0.mUserMgrCallbackMaps.remove("loginSnsAccount");
	            }
	        }
	    }
	}
