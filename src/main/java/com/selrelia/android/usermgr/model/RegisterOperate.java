/*
 * Registers a user. The caller's RegisterReqBean is itself the request body, stamped with a
 * protocol 0003 header (the bean's mUserId as UserGid, an empty Session) and with the register
 * type held by this instance. The server's rtnCode is parsed and reported through
 * listener.registerListener.
 */
package com.selrelia.android.usermgr.model;

import android.content.Context;
import android.text.TextUtils;

import com.selrelia.android.usermgr.bean.RegisterReqBean;
import com.selrelia.android.usermgr.controller.UserMgringListener;
import com.selrelia.android.usermgr.exception.UserMgrException;
import com.selrelia.android.usermgr.internet.HttpRequest;
import com.selrelia.android.usermgr.internet.Request;
import com.selrelia.android.usermgr.internet.RequestFactory;
import com.selrelia.android.usermgr.protocol.Header;
import com.selrelia.android.usermgr.protocol.Message;
import com.selrelia.android.usermgr.utils.ProtocolUtils;

import java.util.HashMap;

/**
 * @Function:
 * 注册用户接口;　
 * 接口中，参数为RegisterReqBean,返回值(回调)为UserMgringListener类
 */
//注册用户接口-0003
public class RegisterOperate extends NetOperate {

	/**
	 * The register type sent with every request. It defaults to 0 and is replaced by
	 * setRegistType, so it must be set before open to take effect.
	 */
	private String mRegisterType = "0";

	@Override
	public void open(Context context, Object data,UserMgringListener listener) {
		if(data == null){
			listener.registerListener(new UserMgrException(1131,"1151"));
			return;
		}
		
		Request factory = null;
		String message = null;
		// The caller's bean is modified in place: its mRegisterType and header are overwritten
		// before sending.
		RegisterReqBean sendMessage = (RegisterReqBean)data;
		HashMap<String,Object> sendHeadMap = new HashMap<String, Object>();
		
		sendHeadMap.put("UserGid", sendMessage.mUserId);
		sendHeadMap.put("Session", "");
		sendHeadMap.put("ProtocolCode", "0003");
		Header header = ProtocolUtils.getHeader(context, sendHeadMap);
        sendMessage.mRegisterType = mRegisterType;
	    sendMessage.setHeader(header);
		
		try {
			// 填充post消息
			message = ProtocolUtils.getMessage(context, sendMessage);
			factory = RequestFactory.getInstance(context,HttpRequest.class, INetUserMgrImpl.SERVER_URL_KEY_WORD, message);
			// 获取服务器返回数据
			String response = factory.open();
			if (response == null) {
				listener.registerListener(new UserMgrException(1130,"1151"));
			} else {
				RegisterReqBean responseBean = null;
				Message msg = Message.getInstance();
				responseBean = msg.getResponse(
						response, RegisterReqBean.class);
				String rtnCode = responseBean.getRtnCode();
				// rtnCode值为空，返回参数异常
				if (TextUtils.isEmpty(rtnCode)) {
					listener.registerListener(new UserMgrException(1131,"1151"));
				} else {
					// rtnCode值可以转换成int，返回rtnCode对应的异常信息
					int result = 0;
					// A non-numeric rtnCode such as abc is reported as 1130/1151, and the method
					// returns.
					try{
						result = Integer.valueOf(rtnCode).intValue();
					}catch(Exception e){
						//处理返回rtnCode格式异常
						listener.registerListener(new UserMgrException(1130,"1151"));
						return;
					}
					listener.registerListener(new UserMgrException(result, rtnCode));
				}
			}
		} catch (UserMgrException e) {
			listener.registerListener(e);
		}catch(NullPointerException e){
			// Any NullPointerException in the block, including one from a null parse result, is
			// reported as 1131/1151.
			listener.registerListener(new UserMgrException(1131,"1151"));
		}
	}

	/**
	 * The new type is used from the next open call on.
	 */
	public void setRegistType(String registType) {
		mRegisterType = registType;
	}
}
