/*
 * Unbinds a third-party (SNS) account from the logged-in user. It sends a relate request with
 * handle type "1" and protocol code "0085", and on a zero reply it rewrites the locally stored SNS
 * binding list without that account. The local list is kept in shared preferences as a small XML
 * string. getLocalList parses that string into IUserThirdInfo entries and decodes Base64
 * passwords; setBindList writes the entries back, re-encoding passwords and escaping attributes.
 * Results go to bindSNSAccountListener: success carries code 0, and a nonzero server code arrives
 * as 1131 with the server code as message.
 */
package com.selrelia.android.usermgr.model;

import android.content.Context;
import android.text.TextUtils;
import android.util.Xml;

import com.selrelia.android.usermgr.bean.RelateSNSAccountBean;
import com.selrelia.android.usermgr.client.bean.ILoginUserInfo;
import com.selrelia.android.usermgr.client.bean.IUserThirdInfo;
import com.selrelia.android.usermgr.code.Base64;
import com.selrelia.android.usermgr.controller.UserMgringListener;
import com.selrelia.android.usermgr.exception.UserMgrException;
import com.selrelia.android.usermgr.internet.HttpRequest;
import com.selrelia.android.usermgr.internet.RequestFactory;
import com.selrelia.android.usermgr.protocol.Header;
import com.selrelia.android.usermgr.protocol.Message;
import com.selrelia.android.usermgr.utils.LoginInfo;
import com.selrelia.android.usermgr.utils.ProtocolUtils;
import com.selrelia.android.usermgr.utils.SharedPreferencesUtils;
import com.selrelia.android.usermgr.utils.SystemUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class UnBindSNSAccountOperate extends NetOperate {
	@Override
	public void open(Context context, Object condition,
			UserMgringListener listener) {
		// Empty defaults, so userGid stays "" when no login info is stored.
		String userGid = "";
		String thirdPartyId = "";
		String thirdPartyType = "";
		String thirdPartyUserName = "";
		Header header = null;
		RelateSNSAccountBean bean = null;
		// The condition map supplies ThirdPartyType, ThirdPartyID and ThirdPartyUserName. The user
		// ID comes from the stored login info, not from the map.
		Map<String, Object> map = (Map<String, Object>)condition;
		LoginInfo loginInfo = SharedPreferencesUtils.getLoginInfo(context);
		if(loginInfo!=null)
		{
			userGid = loginInfo.mUserServerId;
		}
		thirdPartyType = (String)map.get("ThirdPartyType");
		thirdPartyId = (String)map.get("ThirdPartyID");
		thirdPartyUserName = (String)map.get("ThirdPartyUserName");
		HashMap<String, Object> headParam = new HashMap<String, Object>();
		headParam.put("UserGid", userGid);
		headParam.put("ProtocolCode", "0085");
		headParam.put("Session", loginInfo.mSession);
		header =ProtocolUtils.getHeader(context, headParam);		
		bean = new RelateSNSAccountBean();
		
		bean.setHeader(header);
		bean.mUserId = userGid;
		bean.mThirdPartyID = thirdPartyId;
		bean.mThirdPartyUserName = thirdPartyUserName;
		bean.mThirdPartyType = thirdPartyType;
		// This class sends handle type "1" for the unbind request.
		bean.mHandleType = "1";
		try {
			String retJsonString = RequestFactory.getInstance(
					context, HttpRequest.class, INetUserMgrImpl.SERVER_URL_KEY_WORD,
					ProtocolUtils.getMessage(context, bean)).open();
			if (TextUtils.isEmpty(retJsonString)) {
				listener.bindSNSAccountListener(new UserMgrException(1131, "1151"));
				return;
			} else {
				Message msg = Message.getInstance();
				bean = msg.getResponse(retJsonString, RelateSNSAccountBean.class);
				// A null parsed bean is treated the same as a missing return code.
				String retCode = bean == null ? null : bean.getRtnCode();
				if (TextUtils.isEmpty(retCode)) {
					listener.bindSNSAccountListener(new UserMgrException(1131, "1151"));
				} else {
					int code = Integer.parseInt(retCode);
					if (code == 0) {
						ArrayList<IUserThirdInfo> localInfo = getLocalList(context);
						// If there is no stored list, or it parses to no entries, the stored
						// string is set to empty.
						if (localInfo == null || localInfo.size() == 0) {
							SharedPreferencesUtils.setBindSnsAccount(context, "");
						} else {
							// Drops the local entry whose thirdUserId matches the unbound
							// third-party ID before the list is saved back.
							for(int i=0;i<localInfo.size();i++){
								if(localInfo.get(i).thirdUserId.equals(thirdPartyId)){
									localInfo.remove(i);
								}
							}
							String bindList = setBindList(localInfo,context);
							// If the list is empty after removal, setBindList returns "", so the
							// stored value becomes empty.
							if(bindList==null){
								SharedPreferencesUtils.setBindSnsAccount(context, "");
							}else{
								SharedPreferencesUtils.setBindSnsAccount(context, bindList);
							}
							
						}
						listener.bindSNSAccountListener(new UserMgrException(0, retCode));
					} else {
						// A nonzero server code is reported as 1131 with the server code as
						// message, unlike the sibling operations here, which pass the numeric code
						// itself.
						listener.bindSNSAccountListener(new UserMgrException(1131, retCode));
					}
				}
			}
		} catch (UserMgrException e) {
			listener.bindSNSAccountListener(new UserMgrException(1131, "1151"));
		}
		
	}
	/**
	 * Builds "<sns>…</sns>" with one item element per entry, or returns "" for a null or empty
	 * list. The attribute order type, SNSUserId, SNSName, SNSPassword must stay fixed, because
	 * getLocalList reads the attributes by position. For example, type "1", id "a", name "b" and
	 * no password give <sns><item type="1" SNSUserId="a" SNSName="b" SNSPassword=""/></sns>.
	 */
	private String setBindList(ArrayList<IUserThirdInfo> localInfo,Context context) {
		String bindList = "";
		StringBuffer sb = new StringBuffer();
		if(localInfo!=null && localInfo.size()!=0){
			if (localInfo != null && localInfo.size() > 0) {
				
				sb = new StringBuffer();
				sb.append("<sns>");
				for (int i = 0; i < localInfo.size(); i++) {
					IUserThirdInfo userInfo = localInfo.get(i);
					String encode = "";
					// A null or empty password is written as "". Otherwise its UTF-8 bytes are
					// Base64-encoded before escaping.
					if (!TextUtils.isEmpty(userInfo.thirdUserPassword)) {
						try {
							encode = new String(Base64.encodeBase64(userInfo.thirdUserPassword.getBytes("UTF-8")), "UTF-8");
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
					}
					// attribute values are escaped so that quotes or brackets keep the stored XML valid
					sb.append("<item type=\"" + TextUtils.htmlEncode(String.valueOf(userInfo.type)) + "\" SNSUserId=\""
							+ TextUtils.htmlEncode(String.valueOf(userInfo.thirdUserId)) + "\" SNSName=\""
							+ TextUtils.htmlEncode(String.valueOf(userInfo.thirdUserName)) + "\" SNSPassword=\""
							+ TextUtils.htmlEncode(encode) + "\"/>");
				}
			}
			if (null != sb) {
				sb.append("</sns>");
			}
			bindList = sb.toString();
		}
		
		return bindList;
	}

	/**
	 * Returns null when nothing is stored. Otherwise it returns a list, possibly empty, with one
	 * entry per item tag, whose four attributes are read by index in the order setBindList writes
	 * them.
	 */
	private ArrayList<IUserThirdInfo> getLocalList(Context context) {
		ArrayList<IUserThirdInfo> list=null;
		String local= SharedPreferencesUtils.getBindSnsAccount(context);
		if (TextUtils.isEmpty(local)) {

		} else {
			ILoginUserInfo loginInfo = new ILoginUserInfo();
			list = new ArrayList<IUserThirdInfo>();
			XmlPullParser parser = Xml.newPullParser(); 
			try {
	             parser.setInput(SystemUtils.getInputStreamFromString(local), "UTF-8"); 
	             int type = parser.getEventType();
	             while (type != XmlPullParser.END_DOCUMENT) {
	                 switch (type) {
	                     case XmlPullParser.START_TAG:
	                    	 if (parser.getName().equals("item")) {
	                    		IUserThirdInfo thirdInfo = new IUserThirdInfo();
	                    		thirdInfo.type = parser.getAttributeValue(0);
	                    		thirdInfo.thirdUserId = parser.getAttributeValue(1);
	                    		thirdInfo.thirdUserName = parser.getAttributeValue(2);
	                    		thirdInfo.thirdUserPassword = parser.getAttributeValue(3);
	                    		String decode = "";
		       	    			 // An empty stored password stays "". A non-empty one is
		       	    			 // Base64-decoded and turned into a string with the platform
		       	    			 // default charset.
		       	    			 if (!TextUtils.isEmpty(thirdInfo.thirdUserPassword)) {
									try {
										decode = new String(
												Base64.decodeBase64(thirdInfo.thirdUserPassword
														.getBytes("UTF-8")));
									} catch (UnsupportedEncodingException e) {
										e.printStackTrace();
									}
		       	    			 }
		       	    			thirdInfo.thirdUserPassword = decode;
		       	    			 list.add(thirdInfo);
	                         }
	                         break;
	                     case XmlPullParser.END_TAG:
	                    	 if ("sns".equals(parser.getName())) {
	                        	 loginInfo.setUerThirdInfos(list);
	                         }
	                         
	                         break;
	                     case XmlPullParser.TEXT:
	                         break;
	                 }
	                 try {
						// An IOException while advancing stops the loop, and the entries parsed so
						// far are returned.
						type = parser.next();
					} catch (IOException e) {
						e.printStackTrace();
						break;
					}
	                 
	             }
	         } catch (XmlPullParserException e) {
				e.printStackTrace();
			}
		}
		return list;
	}
}
