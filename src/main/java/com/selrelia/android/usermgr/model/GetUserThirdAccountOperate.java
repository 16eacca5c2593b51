/*
 * Queries the server for the third-party accounts bound to the logged-in user and reports them
 * through the listener's getThirdAccountListener callback. open first requires a context, a
 * request map and a stored login with a non-empty user id. It then builds a protocol-0087 request
 * from the map's UserID entry and sends it synchronously over HttpRequest. On return code 0 the
 * account list is turned into IUserThirdInfo objects with base64-decoded passwords and is also
 * saved to shared preferences as an <sns> XML string, and a background thread broadcasts an
 * INFO_MODIFY notice. Every failure path calls the listener with a null login info.
 */
package com.selrelia.android.usermgr.model;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.selrelia.android.usermgr.bean.QueryThirdPartyAccountBean;
import com.selrelia.android.usermgr.bean.ThirdParty;
import com.selrelia.android.usermgr.client.bean.ILoginUserInfo;
import com.selrelia.android.usermgr.client.bean.IUserThirdInfo;
import com.selrelia.android.usermgr.code.Base64;
import com.selrelia.android.usermgr.controller.UserMgringListener;
import com.selrelia.android.usermgr.exception.UserMgrException;
import com.selrelia.android.usermgr.internet.HttpRequest;
import com.selrelia.android.usermgr.internet.RequestFactory;
import com.selrelia.android.usermgr.protocol.Message;
import com.selrelia.android.usermgr.utils.ConstantUtils;
import com.selrelia.android.usermgr.utils.LoginInfo;
import com.selrelia.android.usermgr.utils.ProtocolUtils;
import com.selrelia.android.usermgr.utils.SharedPreferencesUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;

public class GetUserThirdAccountOperate extends NetOperate {
	@Override
	public void open(final Context context, Object data, UserMgringListener listener) {
		
		// Missing context or data skips the request entirely and reports error 1131 through the
		// final else branch.
		if(context != null && data != null){
			
			LoginInfo info = SharedPreferencesUtils.getLoginInfo(context);
			if(info != null && !TextUtils.isEmpty(info.mUserId)){
				
				String serverLoginId = info.mUserServerId; 
				
				// The caller must pass a HashMap<String, Object>; any other type throws
				// ClassCastException, which neither catch block below handles.
				HashMap<String, Object> usermgrdata = (HashMap<String, Object>) data;
				QueryThirdPartyAccountBean bean = new  QueryThirdPartyAccountBean();
				// String.valueOf turns a missing UserID entry into the text "null" instead of
				// throwing.
				bean.mUserId = String.valueOf(usermgrdata.get("UserID"));
				
				// The protocol code is written into the caller's own map before the header is
				// built, so ProtocolUtils.getHeader sees it and the caller's map is changed as a
				// side effect.
				usermgrdata.put("ProtocolCode", "0087");
				bean.setHeader(ProtocolUtils.getHeader(context, usermgrdata));
				
				String response;
				try {
					// Blocks the calling thread until the server answers; a null response, a null
					// parsed bean or an empty return code each end in error 1130.
					response = RequestFactory.getInstance(context, HttpRequest.class, INetUserMgrImpl.SERVER_URL_KEY_WORD, ProtocolUtils.getMessage(context, bean)).open();
					if (response != null) {
						QueryThirdPartyAccountBean resultBean = Message.getInstance().getResponse(response, QueryThirdPartyAccountBean.class);
						
						if(resultBean != null){
							String  rtnCode = resultBean.getRtnCode();
							if (TextUtils.isEmpty(rtnCode)) {
								listener.getThirdAccountListener(new UserMgrException(1130, "1151"), null);
								return;
							}						
							// Integer.valueOf throws NumberFormatException for a non-numeric code,
							// and only UserMgrException and NullPointerException are caught below.
							int result = Integer.valueOf(rtnCode);
							
							// Created for every parsed numeric reply, but it only receives the
							// third-party list when the code is 0 and the list is non-empty;
							// otherwise the listener gets an empty ILoginUserInfo.
							ILoginUserInfo loginInfo = new ILoginUserInfo();
							ArrayList<IUserThirdInfo> userThirdInfos = new ArrayList<IUserThirdInfo>();
							
							if (result == 0){
								StringBuffer buffer = null;
								// A null or empty list leaves buffer null, so the stored SNS
								// string is left as it was rather than cleared.
								if (resultBean.mAccountList != null && resultBean.mAccountList.size() > 0) {
									buffer = new StringBuffer();
									buffer.append("<sns>");
									
									for (int i = 0; i < resultBean.mAccountList.size(); i++) {
										ThirdParty thirdParty = resultBean.mAccountList.get(i);
										// The password attribute keeps the server's still-encoded
										// value; two accounts, for example, give <sns><item
										// .../><item .../></sns>.
										buffer.append("<item type=\""+ thirdParty.mThirdPartyType + "\" SNSUserId=\""+ thirdParty.mThirdPartyID+ "\" SNSName=\""+ thirdParty.mThirdPartyUserName+ "\" SNSPassword=\""+ thirdParty.mThirdPatryPassword+ "\"/>");
										
										IUserThirdInfo userThird = new IUserThirdInfo();
										userThird.thirdUserId = thirdParty.mThirdPartyID;
										userThird.thirdUserName = thirdParty.mThirdPartyUserName;
										userThird.type= thirdParty.mThirdPartyType;
										// Empty or null passwords become "" so this field is never
										// null for callers.
										if(TextUtils.isEmpty(thirdParty.mThirdPatryPassword)){
											userThird.thirdUserPassword = "";
										}else{
											try {
												// The password's UTF-8 bytes are base64-decoded, and
												// the resulting bytes become a String in the
												// platform default charset.
												userThird.thirdUserPassword  = new String(Base64.decodeBase64(thirdParty.mThirdPatryPassword.getBytes ("UTF-8")));
											} catch (UnsupportedEncodingException e) {
												
												e.printStackTrace();
												userThird.thirdUserPassword = "";
											}
										}
										
										
										userThirdInfos.add(userThird);
									}
									loginInfo.setUerThirdInfos(userThirdInfos);
								}
								if(buffer != null)
								{
									buffer.append("</sns>");
									
									SharedPreferencesUtils.setBindSnsAccount(context, buffer.toString());
								}
								
								// The thread waits 100 ms and then rereads login info from
								// preferences; if that info is now null, no broadcast is sent.
								new Thread(){
									@Override
									public void run() {
										try {
											sleep(100);
										} catch (InterruptedException e) {
											e.printStackTrace();
										}
										
										LoginInfo loginInfo = SharedPreferencesUtils.getLoginInfo(context);
										Intent intent = new Intent("com.selrelia.android.usermgr.INFO_MODIFY");
										intent.putExtra("type", "user_third_account");
										if(loginInfo != null){
											intent.putExtra("data1", loginInfo.mUserServerId);
											// Only receivers holding
											// ConstantUtils.PERMISSION_ACCOUNT_BROADCAST get the
											// notice, which carries the server-side user id.
											context.sendBroadcast(intent, ConstantUtils.PERMISSION_ACCOUNT_BROADCAST);
										}
									}
								}.start();
							}
							// Reached for any parsed numeric code, success or not; the exception
							// object carries the server code, with 0 taken as success above.
							listener.getThirdAccountListener(new UserMgrException(result, rtnCode), loginInfo);
						}else {
							listener.getThirdAccountListener(new UserMgrException(1130, "1151"), null);
						}
					}else {
						listener.getThirdAccountListener(new UserMgrException(1130, "1151"), null);
					}
				} catch (UserMgrException e) {
					listener.getThirdAccountListener(e, null);
				} catch (NullPointerException e) {
					// A NullPointerException anywhere in the request or parsing is reported as
					// error 1131 instead of propagating.
					listener.getThirdAccountListener(new UserMgrException(1131, "1151"), null);
				}
			}else {
				listener.getThirdAccountListener(new UserMgrException(1131, "1151"), null);
			}
		}else {
			listener.getThirdAccountListener(new UserMgrException(1131, "1151"), null);
		}
	}
}
