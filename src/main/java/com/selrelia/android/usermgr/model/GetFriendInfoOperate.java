/*
 * Fetches one user's profile by user id from the user-management server with protocol code 0007
 * and turns the reply into an IUserFiendsInfos. open reports the result through the listener's
 * getOnlyFriendsListener callback, while openRE1 sends the same request and returns a status map
 * instead. Both build a UserBaseInfoBean with a header, send it through RequestFactory and parse
 * the reply with Message. They then re-read the mood text straight from the decoded reply via
 * deCode before copying the User fields across.
 */
package com.selrelia.android.usermgr.model;

import android.content.Context;
import android.text.TextUtils;

import com.selrelia.android.usermgr.bean.User;
import com.selrelia.android.usermgr.bean.UserBaseInfoBean;
import com.selrelia.android.usermgr.client.bean.IUserFiendsInfos;
import com.selrelia.android.usermgr.code.Base64;
import com.selrelia.android.usermgr.code.GZipCompress;
import com.selrelia.android.usermgr.controller.UserMgringListener;
import com.selrelia.android.usermgr.exception.UserMgrException;
import com.selrelia.android.usermgr.internet.HttpRequest;
import com.selrelia.android.usermgr.internet.RequestFactory;
import com.selrelia.android.usermgr.protocol.Header;
import com.selrelia.android.usermgr.protocol.Message;
import com.selrelia.android.usermgr.utils.ProtocolUtils;

import java.util.HashMap;

public class GetFriendInfoOperate extends NetOperate {
	
	/**
	 * 解码
	 */
	private String deCode(String src){
		// Reverses the reply encoding: the string's UTF-8 bytes are Base64-decoded, gunzipped and
		// read back as UTF-8 text. Any failure is printed and yields an empty string, which the
		// mood extraction below treats as having no mood tag.
		String result = "";
		try {
			byte[] c = Base64.decodeBase64(src.getBytes("UTF-8"));
			c = GZipCompress.decompress(c);
			result = new String(c,"UTF-8");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return result;
	}

	@Override
	public void open(Context context, Object obj, UserMgringListener listener) {
		// obj must be the user id string; a request is built when the id is non-empty and a
		// context exists.
		String userGid = (String)obj;
		if((!TextUtils.isEmpty(userGid) && context != null) || listener == null){
			UserBaseInfoBean userInfoBean = new UserBaseInfoBean();
			userInfoBean.mUserId = userGid;
			HashMap<String, Object> map = new HashMap<String, Object>();
			// The header map carries the user id and protocol code 0007, which
			// ProtocolUtils.getHeader turns into the header attached to the bean before the bean
			// is passed to getMessage.
			map.put("UserGid", userGid);
			map.put("ProtocolCode", "0007");
			Header header = ProtocolUtils.getHeader(context, map);
			userInfoBean.setHeader(header);
			try {
				String ret = RequestFactory.getInstance(
						context
						,HttpRequest.class
						,INetUserMgrImpl.SERVER_URL_KEY_WORD
						,ProtocolUtils.getMessage(context,userInfoBean)
						).open();
				// A null reply is reported as 1130 with "1151". A reply that parses to a null bean
				// throws at retBean.mUser and ends in the NullPointerException branch below.
				if(ret != null){
					UserBaseInfoBean retBean = Message.getInstance().getResponse(ret, UserBaseInfoBean.class);
					//返回是对象为空
					if(userInfoBean == null && listener != null){
						listener.getOnlyFriendsListener(null, new UserMgrException(1130));
					}else if(retBean.mUser == null && listener != null){
						listener.getOnlyFriendsListener(null, new UserMgrException(1130));
					}else{
						String retCode = retBean.getRtnCode();
						//返回码为空
						if(TextUtils.isEmpty(retCode) && listener != null){
							listener.getOnlyFriendsListener(null, new UserMgrException(1130,"1151"));
						}else{
							IUserFiendsInfos value = null;
							// Only code 0 fills in a result. Any other code reaches the listener
							// with a null value, the code given both as a number and as a string.
							int ret_code = Integer.valueOf(retCode);
							if(ret_code == 0){
								String de = deCode(ret);
								// The parsed mMood is replaced with text cut straight from the
								// decoded reply, taken after the first "<Mood><![CDATA[" up to the
								// next "]]></Mood>". So "<Mood><![CDATA[hi]]></Mood>" gives "hi",
								// and an empty cut keeps the parsed mood.
								if(!TextUtils.isEmpty(de) && de.contains("<Mood><![CDATA[") && de.contains("]]></Mood>")) {
									de = de.substring(de.indexOf("<Mood><![CDATA[") + "<Mood><![CDATA[".length());
									// indexOf runs on the already trimmed text, so it finds the
									// first closing marker after the opening tag rather than an
									// earlier one.
									de = de.substring(0, de.indexOf("]]></Mood>"));
									if(!TextUtils.isEmpty(de)){
										retBean.mUser.mMood = de;
									}
								}else if (de.contains("<Mood>") && de.contains("</Mood>")) {
									de = de.substring(de.indexOf("<Mood>") + "<Mood>".length());
									de = de.substring(0, de.indexOf("</Mood>"));
									if(de == null){
										retBean.mUser.mMood = "";
									}else{
										retBean.mUser.mMood = de;
									}
								}
								User user = retBean.mUser;
								if(user != null){
									// Copies the profile and bound-account fields one to one; the
									// big head url comes from mOnSelfData.
									value = new IUserFiendsInfos();
									value.setAddress(user.mAddress);
									value.setBirthday(user.mBirthDay);
									value.setCity(user.mCityId);
									value.setOccupation(user.mOccupation);
									value.setUserCompany(user.mCompany);
									value.setUserHeadUrl(user.mIconUrl);
									value.setUserVoiceUrl(user.mVoiceUrl);
									value.setUserId(user.mUserId);
									value.setUserMood(user.mMood);
									value.setUserName(user.mName);
									value.setUserPhoneNumber(user.mContactTel);
									value.setUserSchool(user.mCollege);
									value.setUserSex(user.mSex);
									value.setUserEmail(user.mEmail);
									value.setUserPhoneNumber(user.mContactTel);
									value.setUserCyNickName(user.mNickName);
									
									value.setUserAccoutEmail(user.mBindEmail);
									value.setUserAccoutEmailStatus(user.mBindEmailStatus);
									value.setUserAccoutPhone(user.mBindPhoneNum);
									value.setUserAccoutPhoneStatus(user.mBindPhoneNumStatus);
									value.setUserAccountStatus(user.mUserStatus);
									value.setUserHeadUrlBig(user.mOnSelfData);	//对应用户信息管理协议中onselfdata
								}
							}
							if(listener != null){
								// Success and server error codes both arrive here; value is
								// non-null only for code 0 with a user present.
								listener.getOnlyFriendsListener(value, new UserMgrException(ret_code,retCode));
							}
						}
					}								
				}else{
					//返回结果为空
					if(listener != null){
						listener.getOnlyFriendsListener(null, new UserMgrException(1130,"1151"));
					}
				}
			} catch (UserMgrException e) {
				if(listener != null){
					// Failures raised by RequestFactory or getMessage are forwarded unchanged.
					listener.getOnlyFriendsListener(null, e);
				}
			} catch (NullPointerException e){
				if(listener != null && context != null){
					// Covers replies that parse to null or lack expected parts; they are reported
					// as 1131/"1151" only when both a listener and a context exist.
					listener.getOnlyFriendsListener(null, new UserMgrException(1131,"1151"));
				}
			}
		}else{
			listener.getOnlyFriendsListener(null, new UserMgrException(1131));
		}
	}

	/**
	 * Returns a map whose "0" key holds a status string and, on success, whose "friendinfo" key
	 * holds the IUserFiendsInfos built the same way as in open.
	 */
	public HashMap<String, Object> openRE1(Context context, Object obj, UserMgringListener listener) {
		HashMap<String, Object> map = new HashMap<String, Object>();
		String userGid = (String)obj;
		// An empty id or a null context stops before any request with status "1131".
		if((TextUtils.isEmpty(userGid) || context == null)){
			map.put("0", "1131");
			return map;
		}
		UserBaseInfoBean userInfoBean = new UserBaseInfoBean();
		userInfoBean.mUserId = userGid;
		HashMap<String, Object> tempMap = new HashMap<String, Object>();
		tempMap.put("UserGid", userGid);
		tempMap.put("ProtocolCode", "0007");
		Header header = ProtocolUtils.getHeader(context, tempMap);
		userInfoBean.setHeader(header);
		try {
			String ret = RequestFactory.getInstance(
					context
					,HttpRequest.class
					,INetUserMgrImpl.SERVER_URL_KEY_WORD
					,ProtocolUtils.getMessage(context,userInfoBean)
					).open();
			if(ret != null){
				UserBaseInfoBean retBean = Message.getInstance().getResponse(ret, UserBaseInfoBean.class);
				//返回是对象为空
				if(retBean.mUser == null){
					map.put("0", "1130");
				}else{
					String retCode = retBean.getRtnCode();
					//返回码为空
					if(TextUtils.isEmpty(retCode)){
						map.put("0", "1151");
					}else{
						int ret_code = Integer.valueOf(retCode);
						if(ret_code == 0){
							String de = deCode(ret);
							if(!TextUtils.isEmpty(de) && de.contains("<Mood><![CDATA[") && de.contains("]]></Mood>")) {
								de = de.substring(de.indexOf("<Mood><![CDATA[") + "<Mood><![CDATA[".length());
								de = de.substring(0, de.indexOf("]]></Mood>"));
								if(!TextUtils.isEmpty(de)){
									retBean.mUser.mMood = de;
								}
							}else if (de.contains("<Mood>") && de.contains("</Mood>")) {
								de = de.substring(de.indexOf("<Mood>") + "<Mood>".length());
								de = de.substring(0, de.indexOf("</Mood>"));
								if(de == null){
									retBean.mUser.mMood = "";
								}else{
									retBean.mUser.mMood = de;
								}
							}
							
							User user = retBean.mUser;
							IUserFiendsInfos value = new IUserFiendsInfos();
							if(user != null){
								value.setAddress(user.mAddress);
								value.setBirthday(user.mBirthDay);
								value.setCity(user.mCityId);
								value.setOccupation(user.mOccupation);
								value.setUserCompany(user.mCompany);
								value.setUserHeadUrl(user.mIconUrl);
								value.setUserVoiceUrl(user.mVoiceUrl);
								value.setUserId(user.mUserId);
								value.setUserMood(user.mMood);
								value.setUserName(user.mName);
								value.setUserPhoneNumber(user.mContactTel);
								value.setUserSchool(user.mCollege);
								value.setUserSex(user.mSex);
								value.setUserEmail(user.mEmail);
								value.setUserPhoneNumber(user.mContactTel);
								value.setUserCyNickName(user.mNickName);
								
								value.setUserAccoutEmail(user.mBindEmail);
								value.setUserAccoutEmailStatus(user.mBindEmailStatus);
								value.setUserAccoutPhone(user.mBindPhoneNum);
								value.setUserAccoutPhoneStatus(user.mBindPhoneNumStatus);
								value.setUserAccountStatus(user.mUserStatus);
								value.setUserHeadUrlBig(user.mOnSelfData);	//对应用户信息管理协议中onselfdata
								
								// Status "0" together with "friendinfo" is the success shape; a
								// non-zero server code is stored verbatim as the status.
								map.put("0", "0");
								map.put("friendinfo", value);
							}else{
								map.put("0", "-1");
							}
						}else{
							map.put("0", retCode);
						}
					}
				}								
			}else{
				//返回结果为空
				map.put("0", "1151");
			}
		} catch (UserMgrException e) {
			// The exception's message becomes the status string.
			map.put("0", e.getMessage());
		} catch (NullPointerException e){
			map.put("0", "1151");
		}
		return map;
	
	}

}
