/*
 * Sends a change-password request for the logged-in user and, on success, updates the locally
 * stored credentials. open() builds a protocol header from the saved login session, sets it on the
 * ModPasswordReqBean, wraps the bean into a message and sends it through the HttpRequest made by
 * RequestFactory. It then parses the reply's return code. Results reach
 * listener.modifyPasswordListener as a UserMgrException carrying either the server code or a local
 * error code. On code 0 the MD5 of the new password replaces the stored one in the user data and
 * the login session, the account manager is told, and an INFO_MODIFY broadcast is sent.
 */
package com.selrelia.android.usermgr.model;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.selrelia.android.usermgr.account.UserAccountMgrImpl;
import com.selrelia.android.usermgr.bean.ModPasswordReqBean;
import com.selrelia.android.usermgr.code.EncryptUtils;
import com.selrelia.android.usermgr.controller.UserMgringListener;
import com.selrelia.android.usermgr.exception.UserMgrException;
import com.selrelia.android.usermgr.internet.HttpRequest;
import com.selrelia.android.usermgr.internet.RequestFactory;
import com.selrelia.android.usermgr.protocol.Message;
import com.selrelia.android.usermgr.provider.UserMgrBean;
import com.selrelia.android.usermgr.utils.ConstantUtils;
import com.selrelia.android.usermgr.utils.LoginInfo;
import com.selrelia.android.usermgr.utils.ProtocolUtils;
import com.selrelia.android.usermgr.utils.SharedPreferencesUtils;

import java.util.HashMap;

public class ModifyPasswordOperate extends NetOperate {

	public ModifyPasswordOperate() {
	}
	
	@Override
	public void open(Context context, Object value, UserMgringListener listener) {
		// Without a listener there is nowhere to report, so the call returns silently; with a
		// listener but no request bean it gets the 1131 error.
		if (value == null || listener == null) {
			if (listener != null) {
				listener.modifyPasswordListener(new UserMgrException(1131, "1151"));
			}
			return;
		}
		ModPasswordReqBean handler = (ModPasswordReqBean) value;
		// The saved login info supplies the session and the server user id; a null result means no
		// one is logged in, and the request is not sent.
		LoginInfo loginInfo = SharedPreferencesUtils.getLoginInfo(context);
		String userServerId = "";
		if (loginInfo != null) {
			userServerId = loginInfo.mUserServerId;
		}
		//未登录
		if (loginInfo == null) {
			listener.modifyPasswordListener(new UserMgrException(1131, "1151"));
			return;
		}
		
		String account = handler.mNewPassword;
		HashMap<String, Object> head = new HashMap<String, Object>();
		// UserGid is taken from the request bean's mUserId rather than from the login info, so the
		// caller must fill that field.
		head.put("UserGid", handler.mUserId);
		head.put("Session", loginInfo.mSession);
		head.put("ProtocolCode", "0019");//修改用户密码
		
		handler.setHeader(ProtocolUtils.getHeader(context, head));
		try {
			// The message is built from the bean after its header is set, so setHeader has to run
			// first.
			com.selrelia.android.usermgr.internet.Request request = RequestFactory.getInstance(context, HttpRequest.class, INetUserMgrImpl.SERVER_URL_KEY_WORD, ProtocolUtils.getMessage(context, handler));
			String response = request.open();
			int result;
			String result_str;
			if (response != null) {
				ModPasswordReqBean modPasswordRes = Message.getInstance().getResponse(response, ModPasswordReqBean.class);
				result_str = modPasswordRes.getRtnCode();
				// An empty return code counts as a failure and is reported as 1131 instead of
				// being parsed.
				if (TextUtils.isEmpty(result_str)) {
					listener.modifyPasswordListener(new UserMgrException(1131, "1151"));
					return;
				}
				result = Integer.valueOf(result_str);
				if (result == 0) {
					//保存本地密码
					UserMgrBean.UserData userdata = SharedPreferencesUtils.getUserData(context);
					// Stored data is rewritten only when user data exists; the listener is still
					// told of success either way.
					if (userdata != null) {
						userdata.mPassword = handler.mNewPassword;
						userdata.mPassword = EncryptUtils.getMD5String(handler.mNewPassword);
						SharedPreferencesUtils.setUserData(context, userdata);
						loginInfo.mPassword = EncryptUtils.getMD5String(handler.mNewPassword);
						SharedPreferencesUtils.setPreferenceLoginSession(context, loginInfo);
					}
					listener.modifyPasswordListener(new UserMgrException(result, result_str));
					// The account manager receives the plain new password, while the preferences
					// and the broadcast carry only its MD5.
					UserAccountMgrImpl.getAccountMgr().setAccountPassword(context, account);
					
					Intent intent = new Intent("com.selrelia.android.usermgr.INFO_MODIFY");
					intent.putExtra("type", "password_modify_local");
					intent.putExtra("data3", userServerId);
					intent.putExtra("data1", loginInfo.mUserId);
					intent.putExtra("data2", EncryptUtils.getMD5String(handler.mNewPassword));
					// The broadcast reaches only receivers holding
					// ConstantUtils.PERMISSION_ACCOUNT_BROADCAST, and it carries the user ids and
					// the password hash.
					context.sendBroadcast(intent, ConstantUtils.PERMISSION_ACCOUNT_BROADCAST);
				} else {
					listener.modifyPasswordListener(new UserMgrException(result, result_str));
				}
			} else {
				// A null response from request.open() is reported as 1130, which differs from the
				// 1131 used for bad input.
				listener.modifyPasswordListener(new UserMgrException(1130, "1151"));
			}
		} catch (UserMgrException e) {
			listener.modifyPasswordListener(e);
		} catch(NullPointerException e) {
			listener.modifyPasswordListener(new UserMgrException(1131, "1151"));
		}
	}
}
