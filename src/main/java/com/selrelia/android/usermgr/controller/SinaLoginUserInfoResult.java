/*
 * Turns the user-info reply after a Sina account login into one actionLoginSinaResult call on the
 * callback stored under "loginSnsAccount", then removes that callback. Type 0 reports the message
 * with flags (false, true). Type 408 is settled by whether a session is stored. Any other type
 * first wipes the stored login session, then reports (message, false, false). The controller and
 * its callback map are reached through owner.owner.controller.
 */
package com.selrelia.android.usermgr.controller;

import android.text.TextUtils;

import com.selrelia.android.usermgr.exception.UserMgrException;
import com.selrelia.android.usermgr.jar.UserMgrCallback;
import com.selrelia.android.usermgr.utils.LoginInfo;
import com.selrelia.android.usermgr.utils.SharedPreferencesUtils;

class SinaLoginUserInfoResult extends Result{
	final SinaLoginListener owner;

		SinaLoginUserInfoResult(SinaLoginListener owner) {
			super();
			this.owner = owner;
		}
	    @Override
	    public void getUserInfoCallback(final UserMgrException userMgrException, final int activityId) {
	        // The callback may be null, so every branch checks it before use.
	        final UserMgrCallback callback = owner.owner.controller.mUserMgrCallbackMaps.get("loginSnsAccount");
	        if (userMgrException.getExceptionType() != 0) {
	            // Type 408 still counts as logged in when a non-empty session is stored ("0",
	            // true, true); without one the callback gets "1151".
	            if (userMgrException.getExceptionType() == 408) {
	                // With no callback, the 408 case ends here and leaves the stored session as it
	                // is.
	                if (callback == null) {
	                    return;
	                }
	                final LoginInfo preferenceLoginSession = SharedPreferencesUtils.getPreferenceLoginSession(owner.owner.controller.mContext);
	                if (preferenceLoginSession != null && !TextUtils.isEmpty(preferenceLoginSession.mSession)) {
	                    callback.actionLoginSinaResult("0", true, true);
	                    owner.owner.controller.mUserMgrCallbackMaps.remove("loginSnsAccount");
	                }
	                else {
	                	callback.actionLoginSinaResult("1151", true, false);
	                    owner.owner.controller.mUserMgrCallbackMaps.remove("loginSnsAccount");
	                }
	            }
	            else {
	                // This runs before the callback check, so the session is reset to a blank
	                // LoginInfo even when no callback is waiting.
	                SharedPreferencesUtils.setPreferenceLoginSession(owner.owner.controller.mContext, new LoginInfo());
	                if (callback != null) {
	                    // The third argument is always false here, because this branch is only
	                    // reached for a non-zero type.
	                    callback.actionLoginSinaResult(userMgrException.getMessage(), false, userMgrException.getExceptionType() == 0);
	                    owner.owner.controller.mUserMgrCallbackMaps.remove("loginSnsAccount");
	                }
	            }
	        }
	        else {
	            if (callback != null) {
	                // Only type 0 reaches this branch, so the call is always (message, false,
	                // true).
	                callback.actionLoginSinaResult(userMgrException.getMessage(), false, userMgrException.getExceptionType() == 0);
	                owner.owner.controller.mUserMgrCallbackMaps.remove("loginSnsAccount");
	            }
	        }
	    }
	}
