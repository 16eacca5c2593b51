/*
 * Asks the server whether the session stored on the device is still valid for a given business. It
 * reads the saved login and reports 1151/"1107" without a request when the login, its server ID or
 * its session is missing. Otherwise it sends the session, the server ID and the map's "Business"
 * value under a header built from the map. The server's return code, or a fixed error pair, is
 * delivered to CheckUserSessionListener.
 */
package com.selrelia.android.usermgr.model;

import android.content.Context;
import android.text.TextUtils;

import com.selrelia.android.usermgr.bean.UsermgrBusinessInspectBean;
import com.selrelia.android.usermgr.controller.UserMgringListener;
import com.selrelia.android.usermgr.exception.UserMgrException;
import com.selrelia.android.usermgr.internet.HttpRequest;
import com.selrelia.android.usermgr.internet.RequestFactory;
import com.selrelia.android.usermgr.protocol.Header;
import com.selrelia.android.usermgr.protocol.Message;
import com.selrelia.android.usermgr.utils.LoginInfo;
import com.selrelia.android.usermgr.utils.ProtocolUtils;
import com.selrelia.android.usermgr.utils.SharedPreferencesUtils;

import java.util.HashMap;

public class CheckUserSessionOperate extends NetOperate {

	@Override
	public void open(Context context, Object params,
			UserMgringListener listener) {
		
		// 入参合法检查
		if(context == null || listener == null){
			
			// Only a null context gets here with a listener, and it is told through
			// queryDeviceLoginStateListener with an empty string.
			if(listener != null){
				listener.queryDeviceLoginStateListener(new UserMgrException(1131,"1151"), "");
			}
			
			return;
		}
		
		// 检测当前的设备的用户是否为合法登陆
		LoginInfo loginInfo = SharedPreferencesUtils.getPreferenceLoginSession(context);
		
		// 判断本地数据是否合法
		if(loginInfo == null || TextUtils.isEmpty(loginInfo.mUserServerId) || TextUtils.isEmpty(loginInfo.mSession)){
			listener.CheckUserSessionListener(new UserMgrException(1151,"1107"));
		}
		else{
					
			UsermgrBusinessInspectBean checkUserSessionBean = new UsermgrBusinessInspectBean(); 
			// params is read for the header and for "Business", and nothing is written into it.
			HashMap<String ,Object> map =(HashMap<String ,Object>)params;
	    	
			Header header = ProtocolUtils.getHeader(context, map);
	
			// 请求包头
			checkUserSessionBean.setHeader(header);
			
			checkUserSessionBean.mSession = loginInfo.mSession;
			// 传入业务
			checkUserSessionBean.mBusinessID = (String)map.get("Business");
			
			// 服务器ID
			checkUserSessionBean.mUserId = loginInfo.mUserServerId;
			
			// 获得一个云端验证请求
			String url = INetUserMgrImpl.SERVER_URL_KEY_WORD;

			try {
				HttpRequest httpUserReg = RequestFactory.getInstance(context,
						HttpRequest.class, url, ProtocolUtils.getMessage(context,
								checkUserSessionBean));
				
				// 云端返回消息
				String changeUserInfoMsg = httpUserReg.open();
				// A null reply becomes 1130/"1151". A reply that parses to nothing, or carries an
				// empty code, becomes 1151/"1151".
				if (changeUserInfoMsg != null) {
					
					// 获取返回包结果
					UsermgrBusinessInspectBean tempUserInspectByPasswordBean = Message
							.getInstance().getResponse(changeUserInfoMsg,
									UsermgrBusinessInspectBean.class);

					if (tempUserInspectByPasswordBean == null) {
						listener.CheckUserSessionListener(new UserMgrException(1151,"1151"));
						return;
					}

					// 获取请求代码
					String rtnCode = tempUserInspectByPasswordBean.getRtnCode();

					// 验证请求是否为空
					if (TextUtils.isEmpty(rtnCode)) {
						listener.CheckUserSessionListener(new UserMgrException(1151,"1151"));
						return;
					}

					// 匹配请求代码
					int exceptionType = Integer.valueOf(rtnCode);

					// 匹配结束
					listener.CheckUserSessionListener(new UserMgrException(exceptionType,rtnCode));
					return;
				} 
				else {
					listener.CheckUserSessionListener(new UserMgrException(1130,"1151"));
				}

			} catch (UserMgrException e) {
				listener.CheckUserSessionListener(e);
				return;
			}catch(NullPointerException e){
				listener.CheckUserSessionListener(new UserMgrException(1131,"1151"));
				return;
			}
		}
	}

}
