/*
 * Sends the logged-in user's edited profile to the server and, on success, merges it into the
 * locally stored user data. open() checks for a saved session, sets a header with protocol code
 * 0009 on the ModUserInfoReqBean passed in value, sends it and parses the return code. On code 0,
 * the fields that are non-null in handler.mUser are merged by getDaoUser and saved. The listener
 * is then told, and an INFO_MODIFY broadcast of type userinfo_modify is sent. Other outcomes reach
 * only the listener.
 */
package com.selrelia.android.usermgr.model;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.selrelia.android.usermgr.bean.ModUserInfoReqBean;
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

public class ModifyUserInfoOperate extends NetOperate {

	public ModifyUserInfoOperate() {
	}

	@Override
	public void open(Context context, Object value, UserMgringListener listener) {
		// The listener is not null-checked, so a null listener throws here or at the next report.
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
		ModUserInfoReqBean handler = (ModUserInfoReqBean) value;
		HashMap<String, Object> head = new HashMap<String, Object>();
		head.put("UserGid", userServerId);
		head.put("Session", loginInfo.mSession);
		head.put("ProtocolCode", "0009");//修改用户信息
		
		handler.setHeader(ProtocolUtils.getHeader(context, head));
		try {
			Request request = RequestFactory.getInstance(context, HttpRequest.class, INetUserMgrImpl.SERVER_URL_KEY_WORD, ProtocolUtils.getMessage(context, handler));
			// handler.mUser is dereferenced here, so a bean without a user throws
			// NullPointerException, which the catch below reports as 1131.
			Log.v("JIANGWEI", " mMood = " + handler.mUser.mMood);
			Log.v("JIANGWEI", " mCompany = " + handler.mUser.mCompany);
			String response = request.open();
			int result;
			String result_str;
			if (response != null) {
				ModUserInfoReqBean modUserRes = Message.getInstance().getResponse(response, ModUserInfoReqBean.class);
				result_str = modUserRes.getRtnCode();
				result = Integer.valueOf(result_str);
				Log.v("JIANGWEI", " rtnCode = " + result_str);
				if (result == 0) {
					UserMgrBean.UserData userdata = SharedPreferencesUtils.getUserData(context);
					String oldMood = userdata != null ? userdata.mHeart : null;
					String newMood = handler.mUser.mMood;
					// getDaoUser starts from the stored user data and overwrites only the fields
					// the request supplied, so fields left null keep their saved values.
					userdata = getDaoUser(context, handler.mUser);
					SharedPreferencesUtils.setUserData(context, userdata);
					listener.modifyUserInfoListener(new UserMgrException(result, result_str));
					Intent intent = new Intent("com.selrelia.android.usermgr.INFO_MODIFY");
					intent.putExtra("type", "userinfo_modify");
					// This broadcast has no receiver permission and carries no extras besides the
					// type.
					context.sendBroadcast(intent);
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
