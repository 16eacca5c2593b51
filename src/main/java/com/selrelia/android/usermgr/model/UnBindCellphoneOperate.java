/*
 * Unbinds an account from a user on the server and, on success, clears the matching cached binding
 * in shared preferences. The request header is built from the condition map's UserID and
 * ProtocolCode plus the stored session. Before any request, for AccountType other than "3", it
 * refuses with an error callback to unbind an account name equal to the stored login user ID. Any
 * server reply that carries a code is passed to unBindPhoneListener as a UserMgrException holding
 * that code.
 */
package com.selrelia.android.usermgr.model;

import android.content.Context;
import android.text.TextUtils;

import com.selrelia.android.usermgr.bean.UnbindCellPhoneBean;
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

public class UnBindCellphoneOperate extends NetOperate {
	
	@Override
	public void open(Context context, Object condition, UserMgringListener listener) {
		Message msg = null;
		UnbindCellPhoneBean bean = null;
		// The condition map must supply UserID, PhoneNum, ProtocolCode and AccountType. PhoneNum
		// is sent as the account name whatever the account type is.
		Map<String, Object> map = (Map<String, Object>)condition;
		LoginInfo loginInfo = SharedPreferencesUtils.getLoginInfo(context);
		String userGid = (String)map.get("UserID");
		String accountName = (String)map.get("PhoneNum");
		String protocolCode = (String)map.get("ProtocolCode");
		String accountType = (String)map.get("AccountType");
		HashMap<String, Object> headParam = new HashMap<String, Object>();
		headParam.put("UserGid", userGid);
		headParam.put("ProtocolCode", protocolCode);
		headParam.put("Session", loginInfo.mSession);
		//本地判断，如果解绑的是用户ID的的话，直接返回
		if (loginInfo != null && !accountType.equals("3") && !TextUtils.isEmpty(loginInfo.mUserId)) {
			// The early rejection with 1131/"1154" happens only when a listener exists; without
			// one, execution falls through to the request.
			if (loginInfo.mUserId.equals(accountName) && listener != null) {
				listener.unBindPhoneListener(new UserMgrException(1131, "1154"));
				return ;	
			} 
		}
		
		Header header = ProtocolUtils.getHeader(context, headParam);
		bean = new UnbindCellPhoneBean();
		bean.setHeader(header);
		bean.mUserId = userGid;
		bean.mAccountName = accountName;
		bean.mAccountType = accountType;
		try {
			String retJsonString = RequestFactory.getInstance(
					context, HttpRequest.class, INetUserMgrImpl.SERVER_URL_KEY_WORD,
					ProtocolUtils.getMessage(context, bean)).open();
			if (TextUtils.isEmpty(retJsonString)) {
				listener.unBindPhoneListener(new UserMgrException(1131, "1151"));
				return;
			} else {
				msg = Message.getInstance();
				// The parsed response replaces the request bean in the same variable, so the
				// request bean is not used after this point.
				bean = msg.getResponse(retJsonString, UnbindCellPhoneBean.class);
				if (null == bean) {
					listener.unBindPhoneListener(new UserMgrException(1131, "1151"));
					return;
				}
				String retCode = bean.getRtnCode();
				if (TextUtils.isEmpty(retCode)) {
					listener.unBindPhoneListener(new UserMgrException(1131, "1151"));
					return;
				}
				// The return code is parsed as an integer; zero means success.
				int retFlag = Integer.parseInt(retCode);
				if (retFlag == 0) {
					// On success, the cache for the unbound type is cleared: "0" clears the bound
					// email, "1" clears the bound cell number, "3" blanks the company fields in
					// the stored user data and clears the bound company. Other types leave the
					// cache untouched.
					if ("0".equals(accountType)) {
						SharedPreferencesUtils.setBindEmail(context, null);
					}
					if ("1".equals(accountType)) {
						SharedPreferencesUtils.setBindCell(context, null);
					}
					if ("3".equals(accountType)) {
						// local cache
						UserMgrBean.UserData user = new UserMgrBean.UserData();
						user.mCompanyId = "";
						user.mCompanyName = "";
						SharedPreferencesUtils.setUserData(context, user);
						SharedPreferencesUtils.setBindCompany(context, null);
					}
					// Success is also reported as a UserMgrException, with code 0.
					listener.unBindPhoneListener(new UserMgrException(retFlag, retCode));
				} else {
					listener.unBindPhoneListener(new UserMgrException(retFlag, retCode));
				}
			} 
		} catch (UserMgrException e) {
			// A UserMgrException from the request is replaced by 1131/"1151", so its own code does
			// not reach the listener.
			listener.unBindPhoneListener(new UserMgrException(1131, "1151"));
		}  

	}

}
