/*
 * Asks the server to replace the user's phone number with protocol code "0053", sending UserID,
 * PhoneNum and OLD_PHONE from the params map together with the stored session. The result goes to
 * modifyCellphoneListener. No local data is changed. The reply is parsed as a BindCellPhoneBean
 * only to read its return code.
 */
package com.selrelia.android.usermgr.model;

import android.content.Context;
import android.text.TextUtils;

import com.selrelia.android.usermgr.bean.BindCellPhoneBean;
import com.selrelia.android.usermgr.bean.ModifyCellPhoneBean;
import com.selrelia.android.usermgr.controller.UserMgringListener;
import com.selrelia.android.usermgr.exception.UserMgrException;
import com.selrelia.android.usermgr.internet.HttpRequest;
import com.selrelia.android.usermgr.internet.RequestFactory;
import com.selrelia.android.usermgr.protocol.Header;
import com.selrelia.android.usermgr.protocol.Message;
import com.selrelia.android.usermgr.utils.LogUtils;
import com.selrelia.android.usermgr.utils.LoginInfo;
import com.selrelia.android.usermgr.utils.ProtocolUtils;
import com.selrelia.android.usermgr.utils.SharedPreferencesUtils;

import java.util.HashMap;
import java.util.Map;

public class ModifyCellphoneOperate extends NetOperate {
	
	@SuppressWarnings("unchecked")
	@Override
	public void open(Context context, Object params, UserMgringListener listener) {

		// params must be a Map of String to String; absent keys give null values in the request.
		Map<String, String> data = (Map<String, String>) params;
        
		LoginInfo loginInfo = SharedPreferencesUtils.getLoginInfo(context);
		String userServerId = "";
		if(loginInfo != null) {
			userServerId = loginInfo.mUserServerId;
		}
		// With no context or listener the method returns without sending a request or reporting
		// anything.
		if (context == null || listener == null) {
			return;
		}

		String userId = data.get("UserID");
		String phoneNum = data.get("PhoneNum");
		String oldPhone = data.get("OLD_PHONE");

		// 请求头
		Map<String, Object> headerParams = new HashMap<String, Object>();
		headerParams.put("UserGid", userId);
		headerParams.put("ProtocolCode", "0053");
		// The session comes from the stored login info; the server id read above is not sent.
		headerParams.put("Session", loginInfo.mSession);
		Header header = ProtocolUtils.getHeader(context, headerParams);

		ModifyCellPhoneBean bean = new ModifyCellPhoneBean();
		bean.setHeader(header);
		bean.mUserId = userId;
		bean.mNewPhoneNumber = phoneNum;
		bean.mOldPhoneNumber = oldPhone;
		try {
			String response = RequestFactory.getInstance(context,
					HttpRequest.class, INetUserMgrImpl.SERVER_URL_KEY_WORD,ProtocolUtils.getMessage(context, bean)).open();
			// Empty replies, unparseable replies and missing return codes all report 1151 with
			// "1151" and log which case occurred.
			if (TextUtils.isEmpty(response)) {
				listener.modifyCellphoneListener(new UserMgrException(
						1151,
						String.valueOf(1151)));
				LogUtils.i("UserMgrNet", "response is null");
			} else {
				// 解析
				BindCellPhoneBean loginResBean = Message.getInstance()
						.getResponse(response, BindCellPhoneBean.class);
				if (loginResBean == null) {
					listener.modifyCellphoneListener(new UserMgrException(
							1151,
							"1151"));
					LogUtils.i("UserMgrNet", "bean is null");
				} else {
					// 返回返回码
					String returnCode = loginResBean.getRtnCode();
					if (TextUtils.isEmpty(returnCode)) {
						listener.modifyCellphoneListener(new UserMgrException(
								1151,"1151"));
						LogUtils.i("UserMgrNet", "rtnCode is null");
					} else{

						// A non-numeric code makes parseInt throw NumberFormatException. Otherwise
						// 0 is reported as success, and any other value is passed on unchanged.
						int returnCodeInt = Integer.parseInt(returnCode);
						if (returnCodeInt == 0) {
							if (listener != null) {
								listener.modifyCellphoneListener(new UserMgrException(
										0,returnCode));
							}
						}
						else {
							listener.modifyCellphoneListener(new UserMgrException(
									returnCodeInt,returnCode));
						}
					}
				}
			}
		} catch (UserMgrException e) {
			// Request failures are reported as 1131 with "1151", unlike the 1151 code used for bad
			// replies.
			listener.modifyCellphoneListener(new UserMgrException(
					1131, "1151"));
			LogUtils.e("UserMgrNet", "UserMgrException");
		}
	
	}
}
