/*
 * Sends a protocol 0075 request that carries the string data as both the body's mUserId and the
 * header's UserID. It reports the outcome through listener.registerCellListener as a
 * UserMgrException. An empty response, a failed parse, a missing rtnCode, and request or
 * null-pointer failures each map to a fixed code; otherwise the parsed rtnCode is passed on.
 */
package com.selrelia.android.usermgr.model;

import android.content.Context;
import android.text.TextUtils;

import com.selrelia.android.usermgr.bean.RegisterAuthCodeCellBean;
import com.selrelia.android.usermgr.controller.UserMgringListener;
import com.selrelia.android.usermgr.exception.UserMgrException;
import com.selrelia.android.usermgr.internet.HttpRequest;
import com.selrelia.android.usermgr.internet.Request;
import com.selrelia.android.usermgr.internet.RequestFactory;
import com.selrelia.android.usermgr.protocol.Header;
import com.selrelia.android.usermgr.protocol.Message;
import com.selrelia.android.usermgr.utils.LogUtils;
import com.selrelia.android.usermgr.utils.ProtocolUtils;

import java.util.HashMap;

/**
 * @Function:
 * 注册码验证;　
 * 接口中，参数为userId,返回值(回调)为UserMgringListener类
 * 
 */
public class RegisterCellOperate extends NetOperate {
	private static final int USER_1128 = 1128;
	
	@Override
	public void open(Context context, Object data, UserMgringListener listener) {
		if(data == null || context == null){
			listener.registerCellListener(new UserMgrException(1131, "1151"));
			return;
		}
		
		// data must be a String; it is sent as the user id in both the body and the header.
		String authCode = (String)data;
		Request factory = null;
		String message = null;
		HashMap<String,Object> sendHeadMap = new HashMap<String, Object>();
		RegisterAuthCodeCellBean sendMessage = new RegisterAuthCodeCellBean();
		
		sendMessage.mUserId = authCode;
		sendHeadMap.put("UserID",authCode);
		sendHeadMap.put("ProtocolCode", "0075");
		
		Header header = ProtocolUtils.getHeader(context, sendHeadMap);
		sendMessage.setHeader(header);
		
		try {
			// 填充post消息
			message = ProtocolUtils.getMessage(context, sendMessage);
			factory = RequestFactory.getInstance(context,HttpRequest.class, INetUserMgrImpl.SERVER_URL_KEY_WORD, message);
			// 获取服务器返回数据
			String response = factory.open();
			// An empty body gives 1130/1151, a body that parses to null gives 1130 alone, and a
			// missing rtnCode gives 1131/1151.
			if (TextUtils.isEmpty(response)) {
				listener.registerCellListener(new UserMgrException(1130, "1151"));
				LogUtils.i("umlog", "response is null");
			} else {
				RegisterAuthCodeCellBean responseBean = null;
				Message msg = Message.getInstance();

				responseBean = msg.getResponse(response,RegisterAuthCodeCellBean.class);
				if (responseBean == null) {
					listener.registerCellListener(new UserMgrException(1130));
					LogUtils.i("umlog", "responseBean is null");
				} else {
					String rtnCode = responseBean.getRtnCode();
					if (TextUtils.isEmpty(rtnCode)) {
						listener.registerCellListener(new UserMgrException(1131, "1151"));
						LogUtils.i("umlog", "rtnCode is null");
					} else {
						LogUtils.i("umlog", "rtnCode is " + rtnCode);
						int result = Integer.valueOf(rtnCode).intValue();
						// All three branches report the same way, so 0, 1128 and any other code
						// each reach the listener as UserMgrException(code, rtnCode).
						if (result == 0) {
							listener.registerCellListener(new UserMgrException(result, rtnCode));
						} else if (result == USER_1128) {
							listener.registerCellListener(new UserMgrException(result, rtnCode));
						} else {
							listener.registerCellListener(new UserMgrException(result, rtnCode));
						}
					}
				}
			}
		} catch (UserMgrException e) {
			// A UserMgrException from building, sending or parsing is passed to the listener
			// unchanged.
			listener.registerCellListener(e);
			LogUtils.e("umlog", "UserMgrException");
		} catch (NullPointerException e) {
			listener.registerCellListener(new UserMgrException(1131, "1151"));
			LogUtils.e("umlog", "NullPointerException");
		}
	}

}
