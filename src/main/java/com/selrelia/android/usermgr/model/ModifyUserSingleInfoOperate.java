/*
 * Changes one profile field of the logged-in user on the server and mirrors the change locally.
 * open() takes an UpdateUserInfoBean whose mType names the field and whose mValue holds the new
 * value, sends it with protocol code 0233 and the saved session, and parses the return code. On
 * code 0 the matching field of the stored user data is replaced and the data is saved. The
 * listener is then told through modifyUserInfoListener and an INFO_MODIFY broadcast is sent.
 * Finally the login session and the account manager entry are refreshed with the stored nickname.
 */
package com.selrelia.android.usermgr.model;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.selrelia.android.usermgr.account.UserAccountMgrImpl;
import com.selrelia.android.usermgr.bean.ModUserInfoReqBean;
import com.selrelia.android.usermgr.bean.UpdateUserInfoBean;
import com.selrelia.android.usermgr.controller.UserMgringListener;
import com.selrelia.android.usermgr.exception.UserMgrException;
import com.selrelia.android.usermgr.internet.HttpRequest;
import com.selrelia.android.usermgr.internet.Request;
import com.selrelia.android.usermgr.internet.RequestFactory;
import com.selrelia.android.usermgr.protocol.Message;
import com.selrelia.android.usermgr.provider.UserMgrBean;
import com.selrelia.android.usermgr.utils.LoginInfo;
import com.selrelia.android.usermgr.utils.ProtocolUtils;
import com.selrelia.android.usermgr.utils.SharedPreferencesUtils;

import java.util.HashMap;

public class ModifyUserSingleInfoOperate extends NetOperate {

	public ModifyUserSingleInfoOperate() {
	}

	@Override
	public void open(Context context, Object value, UserMgringListener listener) {
		if (value == null) {
			listener.modifyUserInfoListener(new UserMgrException(1131, "1151"));
			return;
		}
		LoginInfo loginInfo = SharedPreferencesUtils.getLoginInfo(context);
		String userServerId = "";
		if (loginInfo != null) {
			userServerId = loginInfo.mUserServerId;
		}
		//未登录
		if (loginInfo == null  || loginInfo.mSession == null) {
			listener.modifyUserInfoListener(new UserMgrException(1107, "1151"));
			return;
		}
		UpdateUserInfoBean handler = (UpdateUserInfoBean) value;
		HashMap<String, Object> head = new HashMap<String, Object>();
		head.put("UserGid", userServerId);
		head.put("Session", loginInfo.mSession);
		head.put("ProtocolCode", "0233");//修改用户信息
		
		handler.setHeader(ProtocolUtils.getHeader(context, head));
		try {
			Request request = RequestFactory.getInstance(context, HttpRequest.class, INetUserMgrImpl.SERVER_URL_KEY_WORD, ProtocolUtils.getMessage(context, handler));
			Log.v("JIANGWEI", " mType = " + handler.mType + " mValue = " + handler.mValue);
			String response = request.open();
			int result;
			String result_str;
			if (response != null) {
				ModUserInfoReqBean modUserRes = Message.getInstance().getResponse(response, ModUserInfoReqBean.class);
				result_str = modUserRes.getRtnCode();
				// The reply is parsed as a ModUserInfoReqBean, the same reply type as the full
				// profile update, and only its return code is used.
				result = Integer.valueOf(result_str);
				Log.v("JIANGWEI", " rtnCode = " + result_str);
				if (result == 0) {
					UserMgrBean.UserData userdata = SharedPreferencesUtils.getUserData(context);
					// When nothing is stored yet, a fresh UserData is created so that the single
					// field can still be saved.
					if (userdata == null) {
						userdata = new UserMgrBean.UserData();
					}
					// Only the first character of mType selects the field, so "1" and "12" both
					// update the nickname; an unknown character changes no field, but the data is
					// still saved and the broadcast still sent.
					switch (handler.mType.charAt(0)) {
					case '1':
						userdata.mNickName = handler.mValue;
						break;
					case '2':
						userdata.mHeart = handler.mValue;
						break;
					case '3':
						userdata.mSex = handler.mValue;
						break;
					case '4':
						userdata.mBirthday = handler.mValue;
						break;
					case '5':
						userdata.mSchool = handler.mValue;
						break;
					case '6':
						userdata.mCompany = handler.mValue;
						break;
					default:
						break;
					}
					SharedPreferencesUtils.setUserData(context, userdata);
					Intent intent = new Intent("com.selrelia.android.usermgr.INFO_MODIFY");
					// The listener is notified before the broadcast and before the session
					// refresh, so it runs while the login info still holds the old nickname.
					listener.modifyUserInfoListener(new UserMgrException(result, result_str));
					intent.putExtra("type", "userinfo_modify");
					context.sendBroadcast(intent);
					if (userdata != null && loginInfo != null) {
						// Copying the nickname into the login info keeps the session's name in
						// step after a type '1' change; for other types it copies whatever
						// nickname the user data already holds.
						loginInfo.mNickName = userdata.mNickName;
						SharedPreferencesUtils.setPreferenceLoginSession(context, loginInfo);
						// addCYAccount takes the server id, password and session from the login
						// info, and the user id, nickname and icon from the user data.
						UserAccountMgrImpl.getAccountMgr().addCYAccount(context, loginInfo.mUserServerId, 
								userdata.mUserId, loginInfo.mPassword, 
								userdata.mNickName, loginInfo.mSession, userdata.mIconUrl);
					}
				} else {
					listener.modifyUserInfoListener(new UserMgrException(result, result_str));
				}
			} else {
				listener.modifyUserInfoListener(new UserMgrException(1130, "1151"));
			}
		} catch (UserMgrException e) {
			listener.modifyUserInfoListener(e);
		} catch(NullPointerException e) {
			listener.modifyUserInfoListener(new UserMgrException(1131, "1151"));
		}
	}
}
