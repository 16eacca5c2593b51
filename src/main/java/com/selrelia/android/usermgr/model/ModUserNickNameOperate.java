/*
 * Changes the user's nickname on the server with protocol code "0045". When the server returns
 * "0", it also updates the stored nickname and re-registers the account. A null params map or a
 * missing stored session is reported as 1131 with "1151" or "1107", and then no request is sent.
 * Empty or unparseable replies and network failures are reported as 1130 with "1151". Every return
 * code the server gives, success or not, is passed to modNickNameListener.
 */
package com.selrelia.android.usermgr.model;

import android.content.Context;
import android.text.TextUtils;

import com.selrelia.android.usermgr.account.UserAccountMgrImpl;
import com.selrelia.android.usermgr.bean.ModNickNameBean;
import com.selrelia.android.usermgr.controller.UserMgringListener;
import com.selrelia.android.usermgr.exception.UserMgrException;
import com.selrelia.android.usermgr.internet.HttpRequest;
import com.selrelia.android.usermgr.internet.RequestFactory;
import com.selrelia.android.usermgr.protocol.Header;
import com.selrelia.android.usermgr.protocol.Message;
import com.selrelia.android.usermgr.provider.UserMgrBean;
import com.selrelia.android.usermgr.utils.LoginInfo;
import com.selrelia.android.usermgr.utils.ProtocolUtils;
import com.selrelia.android.usermgr.utils.SharedPreferencesUtils;

import java.util.HashMap;
import java.util.Map;

public class ModUserNickNameOperate extends NetOperate {

	@SuppressWarnings("unchecked")
	@Override
	public void open(Context context, Object params,
			UserMgringListener listener) {
		
		if (params == null) {
			// 参数格式不对
			listener.modNickNameListener(new UserMgrException(
					1131, "1151"));
			return;
		}
		
		LoginInfo info = SharedPreferencesUtils.getPreferenceLoginSession(context);

		// The session is needed in the request header; without one the request would not be made.
		if (info == null || TextUtils.isEmpty(info.mSession)) {
			listener.modNickNameListener(new UserMgrException(
					1131, "1107"));
			return;
		}
		// params must be a HashMap holding "UserID" and "NickName"; any other Map type fails this
		// cast with ClassCastException.
		HashMap<String, Object> map = (HashMap<String, Object>)params;
		// 请求头
		Map<String, Object> headerParams = new HashMap<String, Object>();
		headerParams.put("UserGid", map.get("UserID"));
		headerParams.put("ProtocolCode", "0045");
		headerParams.put("Session", info.mSession);
		Header header = ProtocolUtils.getHeader(context, headerParams);
		
		ModNickNameBean bean = new ModNickNameBean();
		bean.setHeader(header);
		bean.mUserId = (String)map.get("UserID");
		bean.mNickName = (String)map.get("NickName");
		
		try {
			String response = RequestFactory.getInstance(context, HttpRequest.class,
					INetUserMgrImpl.SERVER_URL_KEY_WORD, ProtocolUtils.getMessage(context, bean)).open();
			if (TextUtils.isEmpty(response)) {
				if (listener != null) {
					listener.modNickNameListener(new UserMgrException(
							1130,
							"1151"));
				}
			} else {
				ModNickNameBean resBean = Message.getInstance().getResponse(
						response, ModNickNameBean.class);
				if (resBean == null) {
					if (listener != null) {
						listener.modNickNameListener(new UserMgrException(
								1130,
								"1151"));
					}
				}
				else{
					String returnCode = resBean.getRtnCode();
					// A reply without a return code is reported as 1131, unlike the 1130 used for
					// empty or unparseable replies.
					if (TextUtils.isEmpty(returnCode)) {
						listener.modNickNameListener(new UserMgrException(
								1131,"1151"));
					} else{
						// Only "0" updates local data; every other code skips straight to the
						// listener call below.
						if (returnCode.equals("0")) {
							UserMgrBean.UserData data = SharedPreferencesUtils.getUserData(context);
							// With no stored user data, a new record is created that holds only
							// the nickname.
							if (data == null) {
								data = new UserMgrBean.UserData();
							}
							data.mNickName = (String)map.get("NickName");
							SharedPreferencesUtils.setUserData(context, data);
							if(data != null && info != null){
								// update CYaccount
								info.mNickName = data.mNickName;
								SharedPreferencesUtils.setPreferenceLoginSession(context,info);
								
								UserAccountMgrImpl.getAccountMgr().addCYAccount(
										context,
										info.mUserServerId, 
										data.mUserId, 
										info.mPassword, 
										data.mNickName, 
										info.mSession,
										data.mIconUrl);		
							}
						}
						// 返回修改昵称结果
						if (listener != null) {
							// A code that is not numeric makes parseInt throw
							// NumberFormatException, which is not caught here.
							listener.modNickNameListener(new UserMgrException(
									Integer.parseInt(returnCode), returnCode));
						}
					}
				}
			}
		} catch (UserMgrException e) {
			// 网络错误
			if (listener != null) {
				// Request failures thrown as UserMgrException are reported as 1130 with "1151".
				listener.modNickNameListener(new UserMgrException(
						1130, "1151"));
			}
		}		
		
	}

}
