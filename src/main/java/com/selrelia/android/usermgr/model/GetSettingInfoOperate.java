/*
 * Fetches a user's setting properties and wraps them as IUserSettingInfo entries inside an
 * ILoginUserInfo for getSettingInfoListener. obj is one map used twice: its "UserID" and
 * "PropertyType" fill the query bean, and the whole map is also handed to getHeader to build the
 * request header.
 */
package com.selrelia.android.usermgr.model;

import android.content.Context;
import android.text.TextUtils;

import com.selrelia.android.usermgr.bean.PropertyItem;
import com.selrelia.android.usermgr.bean.QuerySettingInfoBean;
import com.selrelia.android.usermgr.client.bean.ILoginUserInfo;
import com.selrelia.android.usermgr.client.bean.IUserSettingInfo;
import com.selrelia.android.usermgr.controller.UserMgringListener;
import com.selrelia.android.usermgr.exception.UserMgrException;
import com.selrelia.android.usermgr.internet.HttpRequest;
import com.selrelia.android.usermgr.internet.RequestFactory;
import com.selrelia.android.usermgr.protocol.Header;
import com.selrelia.android.usermgr.protocol.Message;
import com.selrelia.android.usermgr.utils.ProtocolUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class GetSettingInfoOperate extends NetOperate {

	@Override
	public void open(Context context, Object obj, UserMgringListener listener) {
		// Nothing is reported without a listener; a missing map gives 1131/"1151".
		if(obj == null || listener == null){
			if(listener != null){
				listener.getSettingInfoListener(null, new UserMgrException(1131,"1151"));
			}
		}else{
			QuerySettingInfoBean queryInfoBean = new QuerySettingInfoBean();
			HashMap<String, Object> map = (HashMap<String, Object>)obj;
			queryInfoBean.mUserId = (String)map.get("UserID");
			queryInfoBean.mPropertyType = (String)map.get("PropertyType");
			Header header = ProtocolUtils.getHeader(context, map);
			queryInfoBean.setHeader(header);
			try {
				String ret = RequestFactory.getInstance(
						context
						,HttpRequest.class
						,INetUserMgrImpl.SERVER_URL_KEY_WORD
						,ProtocolUtils.getMessage(context,queryInfoBean)
						).open();
				if(ret != null){
					QuerySettingInfoBean retBean = Message.getInstance().getResponse (ret, QuerySettingInfoBean.class);
					// A reply that parses to null throws here and ends in the NullPointerException
					// branch as 1131/"1151".
					String retCode = retBean.getRtnCode();
					if(TextUtils.isEmpty(retCode)){
						listener.getSettingInfoListener(null, new UserMgrException(1131,"1151"));
					}else{
						int ret_code = Integer.valueOf(retCode);
						if(ret_code == 0){
							ILoginUserInfo loginInfo = null;
							ArrayList<PropertyItem> propertyItems = retBean.mPropertyItems;
							// Code 0 without properties delivers a null ILoginUserInfo alongside a
							// success code, so a success code alone does not guarantee a value.
							if(propertyItems == null){
								listener.getSettingInfoListener(loginInfo, new UserMgrException(ret_code,retCode));
								return;
							}
							ArrayList<IUserSettingInfo> infos = null;
							 loginInfo = new ILoginUserInfo();
							 infos = new ArrayList<IUserSettingInfo>();
							 // Each property's name becomes type and its value becomes value, in
							 // reply order.
							 for(PropertyItem proItem : propertyItems){
								IUserSettingInfo info = new IUserSettingInfo();
								info.type = proItem.mPropertyName;
								info.value = proItem.mPropertyValue;
								infos.add(info);
							 }
							 loginInfo.setSettingInfos(infos);
							listener.getSettingInfoListener(loginInfo, new UserMgrException(ret_code,retCode));
						}else{
							// A non-zero code is passed on with a null value; no reply at all
							// gives 1130/"1151".
							listener.getSettingInfoListener(null, new UserMgrException(ret_code,retCode));
						}
					}								
				}else{
					listener.getSettingInfoListener(null, new UserMgrException(1130,"1151"));
				}
			} catch (UserMgrException e) {
				listener.getSettingInfoListener(null, e);
			} catch(NullPointerException e){
				listener.getSettingInfoListener(null, new UserMgrException(1131,"1151"));
			}
		}
	}

}
