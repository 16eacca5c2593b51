/*
 * Binds a third-party account to a user under protocol code "0085". The password from the caller's
 * map is Base64-encoded over its UTF-8 bytes and sent with the other third-party fields. On a zero
 * return code an item element for the account is added to the SNS list kept in shared preferences.
 * Results go to bindSNSAccountListener as a UserMgrException, and failures before a return code is
 * known are reported as 1131 with "1151".
 */
package com.selrelia.android.usermgr.model;

import android.content.Context;
import android.text.TextUtils;

import com.selrelia.android.usermgr.bean.RelateSNSAccountBean;
import com.selrelia.android.usermgr.code.Base64;
import com.selrelia.android.usermgr.controller.UserMgringListener;
import com.selrelia.android.usermgr.exception.UserMgrException;
import com.selrelia.android.usermgr.internet.HttpRequest;
import com.selrelia.android.usermgr.internet.RequestFactory;
import com.selrelia.android.usermgr.protocol.Header;
import com.selrelia.android.usermgr.protocol.Message;
import com.selrelia.android.usermgr.utils.ProtocolUtils;
import com.selrelia.android.usermgr.utils.SharedPreferencesUtils;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public class BindSNSAccountOperate extends NetOperate {

	public BindSNSAccountOperate() {
		
	}
	@Override
	public void open(Context context, Object data, UserMgringListener mgringListener) {
		// data must be a non-null map holding ThirdPartyType, ThirdPartyID, ThirdPartyUserName,
		// ThirdPartyPassword and UserID; a missing password fails at getBytes below.
		Map<String, String> map = (Map<String, String>) data;
		
		String ThirdPartyType = map.get("ThirdPartyType");
		String ThirdPartyID = map.get("ThirdPartyID");
		String ThirdPartyUserName = map.get("ThirdPartyUserName");
		String ThirdPartyPassword = map.get("ThirdPartyPassword");
		String UserID = map.get("UserID");
		
		HashMap<String, Object> sourceMap = new HashMap<String, Object>();
		sourceMap.put("UserGid", UserID);
		sourceMap.put("ProtocolCode", "0085");
		Header mheader = ProtocolUtils.getHeader(context, sourceMap);
		RelateSNSAccountBean bindBean = new RelateSNSAccountBean();
		bindBean.setHeader(mheader);
		bindBean.mUserId = UserID;
		bindBean.mThirdPartyID = ThirdPartyID;
		bindBean.mThirdPartyUserName = ThirdPartyUserName;
		bindBean.mThirdPartyType = ThirdPartyType;
		
		//Base64字符串
		String pwd_String = "";
		try {
			// If UTF-8 is reported unsupported, pwd_String stays empty, and the check below then
			// rejects the request.
			pwd_String = new String(Base64.encodeBase64((ThirdPartyPassword.getBytes("UTF-8"))), "UTF-8");
		} catch (UnsupportedEncodingException e2) {
			e2.printStackTrace();
		}
		// An empty encoded password sends nothing and reports 1131.
		if (TextUtils.isEmpty(pwd_String)) {
			mgringListener.bindSNSAccountListener(new UserMgrException(1131, "1151"));
			
		} else {
			bindBean.mThirdPartyPassword = pwd_String;
			bindBean.mHandleType = "0";
			
			try {
				String sendMessage = ProtocolUtils.getMessage(context, bindBean);
				String res = RequestFactory.getInstance(context, HttpRequest.class,
						INetUserMgrImpl.SERVER_URL_KEY_WORD, sendMessage).open();
				
				if (TextUtils.isEmpty(res)) {
					mgringListener.bindSNSAccountListener(new UserMgrException(
							1131,
							"1151"));
					return;
				} else {
					Message message = Message.getInstance();
					RelateSNSAccountBean responseBean = message.getResponse(res, RelateSNSAccountBean.class);
					if (responseBean == null) {
						mgringListener.bindSNSAccountListener(new UserMgrException(
								1131,
								"1151"));
						return;
					}
					
					String rtnCode = responseBean.getRtnCode();
					if (TextUtils.isEmpty(rtnCode)) {
						mgringListener.bindSNSAccountListener(new UserMgrException(
								1131,
								"1151"));
						return;
					} else {
						
						int rtn = Integer.parseInt(rtnCode);
						if (rtn == 0) {
							// Builds one element, e.g. type "1", id "42", name "bob" and encoded
							// password P give <item type="1" SNSUserId="42" SNSName="bob"
							// SNSPassword="P"/>. The stored password is the Base64 form, not the
							// raw one.
							StringBuilder newItem = new StringBuilder();
							newItem.append("<").append("item ");
							newItem.append("type").append("=");
							newItem.append("\"").append(ThirdPartyType).append("\"");
							newItem.append(" SNSUserId").append("=");
							newItem.append("\"").append(ThirdPartyID).append("\"");
							newItem.append(" SNSName").append("=");
							newItem.append("\"").append(ThirdPartyUserName).append("\"");
							newItem.append(" SNSPassword").append("=");
							newItem.append("\"").append(pwd_String).append("\"");
							newItem.append("/>");
							
							String oldItems = SharedPreferencesUtils.getBindSnsAccount(context);
							
							StringBuilder builder = new StringBuilder();
							
							// With nothing stored, the result is <sns><item .../></sns>. Otherwise
							// the item is placed before the last </sns> so it stays inside the
							// root, e.g. <sns><item A/></sns> becomes <sns><item A/><item
							// B/></sns>.
							if (TextUtils.isEmpty(oldItems)) {
								builder.append("<").append("sns>").append(newItem.toString()).append("</sns>");
							} else {
								int index = oldItems.lastIndexOf("</sns>");
								if (index > -1) {
									builder.append(oldItems.substring(0, oldItems.lastIndexOf("</sns>")));
									builder.append(newItem.toString()).append("</sns>");
								} else {
									// Stored text without </sns> just gets the item appended. No
									// check for an existing entry is made, so binding the same
									// account twice stores two items.
									builder.append(oldItems);
									builder.append(newItem.toString());
								}
							}
							
							SharedPreferencesUtils.setBindSnsAccount(context, builder.toString());
							
							mgringListener.bindSNSAccountListener(new UserMgrException(rtn, rtnCode));
						} else {
							mgringListener.bindSNSAccountListener(new UserMgrException(rtn, rtnCode));
						}
					}
				}
			} catch (UserMgrException e) {
				// A UserMgrException from building or sending is replaced by 1131 with "1151", so
				// its own code is not reported.
				mgringListener.bindSNSAccountListener(new UserMgrException(
						1131,
						"1151"));
			}
		}
	}
	
}
