/*
 * Sends the UpdateUserVersionBean given as condition to the server and, on code 0, stores the app
 * version from that request's header in shared preferences. The outcome goes to
 * updateVersionListener as a UserMgrException carrying the server code, where 0 means success.
 */
package com.selrelia.android.usermgr.model;

import android.content.Context;
import android.text.TextUtils;

import com.selrelia.android.usermgr.bean.UpdateUserVersionBean;
import com.selrelia.android.usermgr.controller.UserMgringListener;
import com.selrelia.android.usermgr.exception.UserMgrException;
import com.selrelia.android.usermgr.internet.HttpRequest;
import com.selrelia.android.usermgr.internet.RequestFactory;
import com.selrelia.android.usermgr.protocol.Message;
import com.selrelia.android.usermgr.utils.ProtocolUtils;
import com.selrelia.android.usermgr.utils.SharedPreferencesUtils;

public class UpdateVersionOperate extends NetOperate {

	
	@Override
	public void open(Context context, Object condition, UserMgringListener listener) {
		if (condition == null || listener == null) {
			if (listener != null) {
				listener.updateVersionListener(new UserMgrException(1131, "1151"));
			}
			return;
		}
		// The condition must already be a filled UpdateUserVersionBean with its header set; it is
		// serialized as is.
		UpdateUserVersionBean bean = (UpdateUserVersionBean)condition;
		try {
			String response = RequestFactory.getInstance(
					context,
					HttpRequest.class, INetUserMgrImpl.SERVER_URL_KEY_WORD,
					ProtocolUtils.getMessage(context, bean)).open();
			if (response != null) {
				Message msg = Message.getInstance(); 
				UpdateUserVersionBean responseBean = msg.getResponse(response,UpdateUserVersionBean.class); 
				String rtnCode = responseBean.getRtnCode();
				if (TextUtils.isEmpty(rtnCode)) {
					listener.updateVersionListener(new UserMgrException(1131, "1151"));
				} else {
					int code = Integer.valueOf(rtnCode);
					if (code == 0) {
						// The version saved comes from the sent bean's header, not from the
						// response.
						SharedPreferencesUtils.setAppVersionInfo(context, bean
								.getHeader().mAppVersion);
					}
					listener.updateVersionListener(new UserMgrException(code, rtnCode));
				}
			} else {
				// A null response is reported with 1130, while the other failures use 1131.
				listener.updateVersionListener(new UserMgrException(1130, "1151"));
			}
		} catch (UserMgrException e) {
			listener.updateVersionListener(e);
		} catch (NullPointerException e) {
			// A null parsed response bean fails at getRtnCode and is reported here as the generic
			// error.
			listener.updateVersionListener(new UserMgrException(1131, "1151"));
		}
	}

}
