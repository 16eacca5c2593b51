/*
 * Sends a phone-number bind request and, on success, records the number and a state in shared
 * preferences before notifying bindCellphoneListener. The caller's map supplies UserID, PhoneNum
 * and ProtocolCode, and the protocol code picks the branch. With "0051" the map's InspectCode is
 * sent too and the stored state becomes "1". With "0033" the stored state becomes "0". Any other
 * code only reports. Each reported outcome, success included, reaches the listener as a
 * UserMgrException carrying the server's return code.
 */
package com.selrelia.android.usermgr.model;

import android.content.Context;
import android.text.TextUtils;

import com.selrelia.android.usermgr.bean.BindCellPhoneBean;
import com.selrelia.android.usermgr.controller.UserMgringListener;
import com.selrelia.android.usermgr.exception.UserMgrException;
import com.selrelia.android.usermgr.internet.HttpRequest;
import com.selrelia.android.usermgr.internet.RequestFactory;
import com.selrelia.android.usermgr.protocol.Header;
import com.selrelia.android.usermgr.protocol.Message;
import com.selrelia.android.usermgr.provider.UserMgrBean;
import com.selrelia.android.usermgr.utils.LogUtils;
import com.selrelia.android.usermgr.utils.LoginInfo;
import com.selrelia.android.usermgr.utils.ProtocolUtils;
import com.selrelia.android.usermgr.utils.SharedPreferencesUtils;

import java.util.HashMap;
import java.util.Map;

public class BindCellphoneOperate extends NetOperate {

	@Override
	public void open(Context context, Object data, UserMgringListener mgringListener) {
		Map<String, String> map = (Map<String, String>) data;
		// Read before the null checks because its session goes into the header below, so open
		// needs stored login info.
		LoginInfo mLoginInfo = SharedPreferencesUtils.getLoginInfo(context);
		if (mLoginInfo != null) {
			String sessionId = mLoginInfo.mUserServerId;
		}
		// Without a context or a listener the request is dropped with no report at all.
		if (context == null || mgringListener == null) {
			return;
		}

		String userId = map.get("UserID");
		String mobile = map.get("PhoneNum");
		String operate = map.get("ProtocolCode");

		HashMap<String, Object> sourceMap = new HashMap<String, Object>();
		sourceMap.put("UserGid", userId);
		sourceMap.put("ProtocolCode", operate);
		sourceMap.put("Session", mLoginInfo.mSession);

		Header mheader = ProtocolUtils.getHeader(context, sourceMap);

		BindCellPhoneBean echoRequestBean = new BindCellPhoneBean();
		echoRequestBean.setHeader(mheader);
		echoRequestBean.mUserId = userId;
		echoRequestBean.mPhoneNumber = mobile;
		// ProtocolCode must be present in the map, since equals is called on it here and again
		// after the reply.
		if(operate.equals("0051")) {

			echoRequestBean.mInspectCode = map.get("InspectCode");
		}
		try {
			String msgText = ProtocolUtils.getMessage(context, echoRequestBean);
			String text = RequestFactory.getInstance(context, HttpRequest.class,
					INetUserMgrImpl.SERVER_URL_KEY_WORD, msgText).open();
			// An empty reply, an unparsable reply and an empty return code all end the same way:
			// the listener gets 1151 with "1151" and open returns.
			if (TextUtils.isEmpty(text)) {
				mgringListener.bindCellphoneListener(new UserMgrException(
						1151, "1151"));
				LogUtils.i("thz", "response is null");
				return;
			} else {
				Message message = Message.getInstance();
				BindCellPhoneBean echoResponseBean = message.getResponse(text, BindCellPhoneBean.class);
				if (echoResponseBean == null) {
					mgringListener.bindCellphoneListener(new UserMgrException(
							1151, "1151"));
					LogUtils.i("thz", "bean is null");
					return;
				}
				String rtnCode = echoResponseBean.getRtnCode();
				if (TextUtils.isEmpty(rtnCode)) {
					mgringListener.bindCellphoneListener(new UserMgrException(
							1151, "1151"));
					LogUtils.i("thz", "rtnCode is null");
					return;
				} else {
					// parseInt needs a numeric code; the catch below handles only
					// UserMgrException.
					int rtn = Integer.parseInt(rtnCode);
					if (rtn == 0) {

						// Only a zero return code updates the stored bind info; a non-zero code is
						// just passed to the listener below.
						if (operate.equals("0033")) {

							UserMgrBean.BindInfo mBindInfo = new UserMgrBean.BindInfo();
							mBindInfo.mUserBindTel = mobile;
							// 0表示手机没有激活
							mBindInfo.mBindTelState = "0";
							SharedPreferencesUtils.setBindCell(context,mBindInfo);
							mgringListener.bindCellphoneListener(new UserMgrException(rtn, rtnCode));
						} else if(operate.equals("0051")) {

							
							
							// The inspect-code branch stores the same number with state "1".
							UserMgrBean.BindInfo mBindInfo = new UserMgrBean.BindInfo();
							mBindInfo.mUserBindTel = mobile;
							mBindInfo.mBindTelState = "1";
							SharedPreferencesUtils.setBindCell(context,mBindInfo);
							mgringListener.bindCellphoneListener(new UserMgrException(rtn, rtnCode));

						} else {

							if (null != mgringListener) {
								mgringListener.bindCellphoneListener(new UserMgrException(rtn, rtnCode));
							}
						}
					} else {
						mgringListener.bindCellphoneListener(new UserMgrException(rtn, rtnCode));
					}
				}
			}
		} catch (UserMgrException e) {
			// The original UserMgrException is replaced, so its own code never reaches the
			// listener; 1131 with "1151" is sent instead.
			mgringListener.bindCellphoneListener(new UserMgrException(
					1131, "1151"));
			LogUtils.e("thz", "UserMgrException");
		}
	}
}
