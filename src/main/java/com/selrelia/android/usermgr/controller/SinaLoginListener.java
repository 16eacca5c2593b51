/*
 * Handles the outcome of an SNS account login and reports it to the callback the Controller stored
 * under "loginSnsAccount", removing that callback after use. Type 1147 reports a flagged result
 * and saves the jid. Type 0 starts a background status post, clears the saved jid, and then
 * reports failure, sends the Controller's userBean through modifyUserInfo, or fetches user info,
 * depending on the saved login info. Any other type reports the exception message. The follow-up
 * results go to SinaLoginModifyResult and SinaLoginUserInfoResult, which receive this listener.
 */
package com.selrelia.android.usermgr.controller;

import android.text.TextUtils;

import com.selrelia.android.usermgr.bean.ModUserInfoReqBean;
import com.selrelia.android.usermgr.exception.UserMgrException;
import com.selrelia.android.usermgr.jar.UserMgrCallback;
import com.selrelia.android.usermgr.utils.LoginInfo;
import com.selrelia.android.usermgr.utils.SharedPreferencesUtils;

import weibo4j.Weibo;

class SinaLoginListener extends UserMgringListener{
	    final SinaLoginUserFaceResult owner;
	    private final String jid;
	    private final String text;
	    private final String path;
	    private final Weibo weibo;
	    SinaLoginListener(final SinaLoginUserFaceResult owner, final String jid, final String text, final String path, final Weibo weibo) {
	        super();
	        this.owner = owner;
	        this.jid = jid;
	        this.text = text;
	        this.path = path;
	        this.weibo = weibo;
	    }

	    @Override
	    public void loginSNSAccountListener(final UserMgrException userMgrException) {
	        try {
	            // For type 1147 the callback gets an empty message with the second flag true, and
	            // the jid is saved to shared preferences; a later type-0 result overwrites it with
	            // an empty string.
	            if (userMgrException.getExceptionType() == 1147) {
	                final UserMgrCallback callback = owner.controller.mUserMgrCallbackMaps.get("loginSnsAccount");
	                if (callback != null) {
	                    callback.actionLoginSinaResult("", true, false);
	                    owner.controller.mUserMgrCallbackMaps.remove("loginSnsAccount");
	                }
	                SharedPreferencesUtils.setSNSJid(owner.controller.mContext, jid);
	                return;
	            }
	            if (userMgrException.getExceptionType() == 0) {
	                // The status post runs on its own thread and is not awaited, so what follows
	                // is reported whether or not posting succeeds.
	                new SinaLoginStatusThread(this, text, path, weibo).start();
	                SharedPreferencesUtils.setSNSJid(owner.controller.mContext, "");
	                final LoginInfo loginInfo = SharedPreferencesUtils.getLoginInfo(owner.controller.mContext);
	                // Missing login info or a null session ends the flow with both flags false and
	                // no further request.
	                if (loginInfo == null) {
	                    final UserMgrCallback callback = owner.controller.mUserMgrCallbackMaps.get("loginSnsAccount");
	                    if (callback != null) {
	                        callback.actionLoginSinaResult("", false, false);
	                        owner.controller.mUserMgrCallbackMaps.remove("loginSnsAccount");
	                    }
	                }
	                else if (loginInfo.mSession == null) {
	                    final UserMgrCallback callback = owner.controller.mUserMgrCallbackMaps.get("loginSnsAccount");
	                    if (callback != null) {
	                        callback.actionLoginSinaResult("", false, false);
	                        owner.controller.mUserMgrCallbackMaps.remove("loginSnsAccount");
	                    }
	                }
	                else if ("1".equals(loginInfo.mFirstLogin) || TextUtils.isEmpty(loginInfo.mFirstLogin)) {
	                    final ModUserInfoReqBean modUserInfoReqBean = new ModUserInfoReqBean();
	                    if (owner.controller.userBean != null) {
	                        modUserInfoReqBean.mUser = owner.controller.userBean;
	                        // Final reporting is left to SinaLoginModifyResult, so the callback
	                        // stays in the map on this path.
	                        owner.controller.modifyUserInfo(modUserInfoReqBean, new SinaLoginModifyResult(this));
	                    }
	                    else {
	                        final UserMgrCallback callback = owner.controller.mUserMgrCallbackMaps.get("loginSnsAccount");
	                        if (callback != null) {
	                            callback.actionLoginSinaResult("", false, false);
	                            owner.controller.mUserMgrCallbackMaps.remove("loginSnsAccount");
	                        }
	                    }
	                }
	                else {
	                	// Any other mFirstLogin value fetches user info for the saved server id,
	                	// and SinaLoginUserInfoResult is left to consume the callback.
	                	owner.controller.getUserInfo(loginInfo.mUserServerId, false, new SinaLoginUserInfoResult(this));
	                }
	                return;
	            }
	            final UserMgrCallback callback = owner.controller.mUserMgrCallbackMaps.get("loginSnsAccount");
	            if (callback != null) {
	                // This line is reached only for types other than 0 and 1147, so the third
	                // argument always evaluates to false.
	                callback.actionLoginSinaResult(userMgrException.getMessage(), false, (userMgrException.getExceptionType() == 0) ? true : false);
	                owner.controller.mUserMgrCallbackMaps.remove("loginSnsAccount");
	            }
	        }catch (Exception e) {
				e.printStackTrace();
			}
	    }
	}
