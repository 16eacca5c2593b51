/*
 * Verifies the user's password against the server, using the session stored on the device. If
 * there is no stored login, or it lacks a server ID or session, it reports 1151/"1107" without
 * sending a request. Otherwise it adds the stored session to the caller's map, builds the header,
 * and fills the request either from the map (Type "1", password hashed with MD5) or from the
 * stored login. The server's return code goes to CheckUserPwdSessionListener, and a successful
 * Type "1" check also rewrites the stored password.
 */
package com.selrelia.android.usermgr.model;

import android.content.Context;
import android.text.TextUtils;

import com.selrelia.android.usermgr.bean.UserInspectByPasswordBean;
import com.selrelia.android.usermgr.code.EncryptUtils;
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

/**
 * 检查用户密码
 * 	 Type 为 "1" 时使用传入的 UserID 和 Password 校验,校验成功后更新本地保存的密码;
 *   否则使用本地保存的登录信息校验。
 */
public class CheckUserPwdSessionOperate extends NetOperate {

	@Override
	public void open(Context context, Object params,
			UserMgringListener listener) {
		
		// 入参合法检查
		if(context == null || listener == null){
			
			// Reaching here means context is null, and the failure goes to
			// queryDeviceLoginStateListener rather than to the password-check callback.
			if(listener != null){
				listener.queryDeviceLoginStateListener(new UserMgrException(1131,"1151"), "");
			}
			
			return;
		}
		
		// 检测当前的设备的用户是否为合法登陆
		LoginInfo loginInfo = SharedPreferencesUtils.getPreferenceLoginSession(context);
		
		// 判断本地数据是否合法
		if(loginInfo == null || TextUtils.isEmpty(loginInfo.mUserServerId) || TextUtils.isEmpty(loginInfo.mSession)){
			listener.CheckUserPwdSessionListener(new UserMgrException(1151,"1107"));
		}
		else{
			UserInspectByPasswordBean checkUserPwdBean = new UserInspectByPasswordBean();
			
			HashMap<String ,Object> map =(HashMap<String ,Object>)params;
			// This writes into the caller's own map before the header is built, so the header is
			// built from a map that now holds the stored session.
			map.put("Session", loginInfo.mSession);
	    	
			Header header = ProtocolUtils.getHeader(context, map);
	
			// 请求包头
			checkUserPwdBean.setHeader(header);
			
			String type = (String)map.get("Type");
			checkUserPwdBean.mMD5avalible = false;
			// Type "1" checks a password and user ID supplied in the map. Any other value,
			// including a missing one, re-checks the stored login and sends its stored password as
			// it is, without hashing it again.
			if(TextUtils.isEmpty(type) == false && "1".equals(type)){
				checkUserPwdBean.mBusinessId = (String)map.get("Business");
				checkUserPwdBean.mType = (String)map.get("Type");
				checkUserPwdBean.mPasswords = EncryptUtils.getMD5String((String)map.get("Password"));
				checkUserPwdBean.mUserId = (String)map.get("UserID");
			}else{
				checkUserPwdBean.mBusinessId = (String)map.get("Business");
				checkUserPwdBean.mType = (String)map.get("Type");
				checkUserPwdBean.mPasswords = loginInfo.mPassword;
				checkUserPwdBean.mUserId = loginInfo.mUserServerId;
			}
			
			// 获得一个云端验证请求
			String url = INetUserMgrImpl.SERVER_URL_KEY_WORD;

			try {
				HttpRequest httpUserReg = RequestFactory.getInstance(context,
						HttpRequest.class, url, ProtocolUtils.getMessage(context,
								checkUserPwdBean));
				
				// 云端返回消息
				String changeUserInfoMsg = httpUserReg.open();
				// A null reply is reported as 1130/"1151" in the else branch, while an empty but
				// non-null reply still goes to the parser.
				if (changeUserInfoMsg != null) {
					
					// 获取返回包结果
					UserInspectByPasswordBean tempUserInspectByPasswordBean = Message
							.getInstance().getResponse(changeUserInfoMsg,
									UserInspectByPasswordBean.class);

					if (tempUserInspectByPasswordBean == null) {
						listener.CheckUserPwdSessionListener(new UserMgrException(1151,"1151"));
						return;
					}

					// 获取请求代码
					String rtnCode = tempUserInspectByPasswordBean.getRtnCode();

					// 验证请求是否为空
					if (TextUtils.isEmpty(rtnCode)) {
						listener.CheckUserPwdSessionListener(new UserMgrException(1151,"1151"));
						return;
					}

					// 匹配请求代码
					int exceptionType = Integer.valueOf(rtnCode);
					
					// 校验成功且使用传入密码时,更新本地保存的密码
					if(exceptionType == 0 && "1".equals(type)){
						String md5PWD = EncryptUtils.getMD5String((String)map.get("Password"));
						LoginInfo loginInfoEx = SharedPreferencesUtils.getPreferenceLoginSession(context);
						if(loginInfoEx != null){
							loginInfoEx.mPassword = md5PWD;
							SharedPreferencesUtils.setPreferenceLoginSession(context, loginInfoEx);
						}
					}

					// 匹配结束
					listener.CheckUserPwdSessionListener(new UserMgrException(exceptionType,rtnCode));
					return;
				} 
				
				else {
					listener.CheckUserPwdSessionListener(new UserMgrException(1130,"1151"));
				}

			} catch (UserMgrException e) {
				// Errors raised by the request layer reach the listener exactly as thrown.
				listener.CheckUserPwdSessionListener(e);
				return;
			}catch(NullPointerException e){
				listener.CheckUserPwdSessionListener(new UserMgrException(1131,"1151"));
				return;
			}
		}
	}

}
