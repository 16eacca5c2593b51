/*
 * Sends a batch of user settings to the server in one request and reports the outcome through the
 * listener's setSettingInfoListener callback. The caller must fill the public infos list before
 * calling open, and condition must be a map carrying UserID, PropertyType and the header
 * parameters. Each setting's type and value become one property item on a request bean, which is
 * serialized and posted. The returned code is then wrapped in a UserMgrException that is delivered
 * even on success.
 */
package com.selrelia.android.usermgr.model;

import android.content.Context;
import android.text.TextUtils;

import com.selrelia.android.usermgr.bean.PropertyItem;
import com.selrelia.android.usermgr.bean.setPropertyBean;
import com.selrelia.android.usermgr.client.bean.IUserSettingInfo;
import com.selrelia.android.usermgr.controller.UserMgringListener;
import com.selrelia.android.usermgr.exception.UserMgrException;
import com.selrelia.android.usermgr.internet.HttpRequest;
import com.selrelia.android.usermgr.internet.RequestFactory;
import com.selrelia.android.usermgr.protocol.Message;
import com.selrelia.android.usermgr.utils.ProtocolUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class SetSettingInfoOperate extends NetOperate {
	/**
	 * Settings to send. A null or empty list ends open with an error callback, and no request is
	 * made.
	 */
	public ArrayList<IUserSettingInfo> infos;
	
	@Override
	public void open(Context context, Object condition, UserMgringListener listener) {
		// Invalid input is reported only when a listener exists; with no listener the call just
		// returns.
		if(condition==null || listener==null || infos==null || infos.size()==0) {
			if (listener != null) {
				listener.setSettingInfoListener(new UserMgrException(1131, "1151"));
			}
			return;
		}
		setPropertyBean bean = new setPropertyBean();
		// The same map also feeds the header built below, so it must hold whatever keys
		// ProtocolUtils.getHeader reads as well as UserID and PropertyType.
		HashMap<String, Object> map = (HashMap<String, Object>)condition;
		bean.mUserId = (String) map.get("UserID");
		bean.mPropertyType = (String) map.get("PropertyType");
		ArrayList<PropertyItem> propertyItems = new ArrayList<PropertyItem>();
		// One property item per setting, in list order; for example, two settings give two items.
		for(IUserSettingInfo info : infos) {
			PropertyItem item = new PropertyItem();
			item.mPropertyName = info.type;
			item.mPropertyValue = info.value;
			propertyItems.add(item);
		}
		bean.mPropertyItems = propertyItems;
		bean.setHeader(ProtocolUtils.getHeader(context, map));
		try {
			String response = RequestFactory.getInstance(
					context,
					HttpRequest.class, INetUserMgrImpl.SERVER_URL_KEY_WORD,
					ProtocolUtils.getMessage(context, bean)).open();
			if (response != null) {
				Message msg = Message.getInstance(); 
				setPropertyBean responseBean = msg.getResponse(response,setPropertyBean.class); 
				String rtnCode = responseBean.getRtnCode();
				if (TextUtils.isEmpty(rtnCode)) {
					listener.setSettingInfoListener(new UserMgrException(1131, "1151"));
				} else {
					// Any nonempty code, including "0", is delivered with that number as the
					// exception code, so the listener tells success from failure by the code.
					int code = Integer.valueOf(rtnCode);
					listener.setSettingInfoListener(new UserMgrException(code, rtnCode));
				}
			} else {
				// A null response is reported with 1130, while the other failures here use 1131.
				listener.setSettingInfoListener(new UserMgrException(1130, "1151"));
			}
		} catch (UserMgrException e) {
			listener.setSettingInfoListener(e);
		} catch (NullPointerException e) {
			// A parsed response bean of null fails at getRtnCode and is reported here as the
			// generic error.
			listener.setSettingInfoListener(new UserMgrException(1131, "1151"));
		}
	}

}
