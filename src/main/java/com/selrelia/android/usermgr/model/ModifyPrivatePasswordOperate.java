/*
 * Sends a request that sets or clears the user's private password and, when the server accepts it,
 * stores an MD5 of it in shared preferences. The caller assigns the public userId and
 * privatePassword fields before calling open(), and passes the protocol header fields as a HashMap
 * in value. The outcome, success or not, goes to listener.modifyPrivatePasswordListener as a
 * UserMgrException.
 */
package com.selrelia.android.usermgr.model;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.selrelia.android.usermgr.bean.ModifyPrivatePasswordBean;
import com.selrelia.android.usermgr.code.EncryptUtils;
import com.selrelia.android.usermgr.controller.UserMgringListener;
import com.selrelia.android.usermgr.exception.UserMgrException;
import com.selrelia.android.usermgr.internet.HttpRequest;
import com.selrelia.android.usermgr.internet.RequestFactory;
import com.selrelia.android.usermgr.protocol.Message;
import com.selrelia.android.usermgr.utils.ProtocolUtils;
import com.selrelia.android.usermgr.utils.SharedPreferencesUtils;

import java.util.HashMap;

public class ModifyPrivatePasswordOperate extends NetOperate {

	/**
	 * Both fields are copied into a new request bean at the start of open(), so they must be
	 * assigned before each call.
	 */
	public String userId = "";
	public String privatePassword = "";

	public ModifyPrivatePasswordOperate() {
	}

	@Override
	public void open(Context context, Object value, UserMgringListener listener) {
		if (value == null || listener == null) {
			if (listener != null) {
				listener.modifyPrivatePasswordListener(new UserMgrException(1131, "1151"));
			}
			return;
		}
		ModifyPrivatePasswordBean handler = new ModifyPrivatePasswordBean();
		handler.mPrivatePassword = privatePassword;
		handler.mUserId = userId;

		// value is cast to a HashMap of header fields, so any other type throws ClassCastException
		// here.
		handler.setHeader(ProtocolUtils.getHeader(context, (HashMap) value));
		try {
			com.selrelia.android.usermgr.internet.Request request = RequestFactory.getInstance(context,
					HttpRequest.class, INetUserMgrImpl.SERVER_URL_KEY_WORD, ProtocolUtils.getMessage(context, handler));
			String response = request.open();
			int result;
			String result_str;
			if (response != null) {
				ModifyPrivatePasswordBean modPasswordRes = Message.getInstance()
						.getResponse(response, ModifyPrivatePasswordBean.class);
				result_str = modPasswordRes.getRtnCode();
				// The return code is parsed as a decimal integer; 0 is success, and any other
				// value is passed on unchanged.
				result = Integer.valueOf(result_str);
				if (result == 0) {
					Log.v("JIANGWEI", "modPasswordRes: updating private password");
					// An empty private password is stored as the MD5 of the marker "-1" rather
					// than as the MD5 of the empty string.
					if (TextUtils.isEmpty(privatePassword)) {
						SharedPreferencesUtils.setPrivatePassword(context, EncryptUtils.getMD5String("-1"));
					} else {
						SharedPreferencesUtils.setPrivatePassword(context,
								EncryptUtils.getMD5String(privatePassword));
					}
					Log.v("JIANGWEI", "modPasswordRes: private password saved");
				}
				// The listener receives the server's code on success and on failure alike.
				listener.modifyPrivatePasswordListener(new UserMgrException(result, result_str));
			} else {
				listener.modifyPrivatePasswordListener(new UserMgrException(1130, "1151"));
			}
		} catch (UserMgrException e) {
			listener.modifyPrivatePasswordListener(e);
		} catch (NullPointerException e) {
			listener.modifyPrivatePasswordListener(new UserMgrException(1131, "1151"));
		}
	}
}
