/*
 * Queries a user's setting properties with protocol code 0089 and converts them into an
 * IUserSetInfo for getUserSetInfoListener, whose first argument is the status exception. obj is a
 * String array holding the user id then the property type, and mBusinessId is set on the instance
 * beforehand. Each returned PropertyItem becomes one IUserSetItem, and the reply's start and end
 * times are copied across.
 */
package com.selrelia.android.usermgr.model;

import android.content.Context;
import android.text.TextUtils;

import com.selrelia.android.usermgr.bean.PropertyItem;
import com.selrelia.android.usermgr.bean.QuerySettingInfoBean;
import com.selrelia.android.usermgr.client.bean.IUserSetInfo;
import com.selrelia.android.usermgr.client.bean.IUserSetItem;
import com.selrelia.android.usermgr.controller.UserMgringListener;
import com.selrelia.android.usermgr.exception.UserMgrException;
import com.selrelia.android.usermgr.internet.HttpRequest;
import com.selrelia.android.usermgr.internet.RequestFactory;
import com.selrelia.android.usermgr.protocol.Header;
import com.selrelia.android.usermgr.protocol.Message;
import com.selrelia.android.usermgr.utils.ProtocolUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class GetSetInfoOperate extends NetOperate {
	public String mBusinessId;
	@Override
	public void open(Context context, Object obj, UserMgringListener listener) {
		// With no listener the call does nothing at all; with no array it reports 1131/"1151".
		if(obj == null ||listener == null){
			if(listener != null){
				listener.getUserSetInfoListener(new UserMgrException(1131,"1151"),null);
			}
		}else{
			String[] value = (String[])obj;
			QuerySettingInfoBean queryInfoBean = new QuerySettingInfoBean();
			// An array shorter than two elements throws here and is reported as 1131/"1151" by the
			// IndexOutOfBoundsException catch.
			queryInfoBean.mUserId = value[0];
			queryInfoBean.mPropertyType = value[1];
			queryInfoBean.mBusinessId = mBusinessId;
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("UserGid", value[0]);
			map.put("ProtocolCode", "0089");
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
					//返回对象为空
					if(retBean == null){
						// A reply that parses to nothing, or that has no code, is reported as 1151
						// and the method returns.
						listener.getUserSetInfoListener(new UserMgrException(1151,"1151"),null);
						return;
					}
					//返回码为空
					String retCode = retBean.getRtnCode();
					if(TextUtils.isEmpty(retCode)){
						listener.getUserSetInfoListener(new UserMgrException(1151,"1151"),null);
						return;
					}
					int ret_code = Integer.valueOf(retCode);
					if(ret_code == 0){
						IUserSetInfo info = new IUserSetInfo();
						info.mEndTime = retBean.mEndTime;
						info.mStartTime = retBean.mStartTime;
						ArrayList<IUserSetItem> itemsInfo = new ArrayList<IUserSetItem>();
						ArrayList<PropertyItem> properties = retBean.mPropertyItems;
						// A null property list still yields an info object, with an empty item
						// list.
						if(properties != null){
							for(PropertyItem pro : properties){
								IUserSetItem item = new IUserSetItem();
								item.mType = pro.mPropertyName;
								item.mValue = pro.mPropertyValue;
								itemsInfo.add(item);
							}
						}
						info.items = itemsInfo;
						listener.getUserSetInfoListener(new UserMgrException(ret_code,retCode), info);
					}else{
						// A non-zero code is passed on with a null info.
						listener.getUserSetInfoListener(new UserMgrException(ret_code,retCode), null);
					}
				}else{
					// No reply at all gives 1130/"1151".
					listener.getUserSetInfoListener(new UserMgrException(1130,"1151"),null);
				}
			} catch (UserMgrException e) {
				listener.getUserSetInfoListener(e,null);
			} catch (NullPointerException e){
				listener.getUserSetInfoListener(new UserMgrException(1131,"1151"),null);
			} catch (IndexOutOfBoundsException e) {
				listener.getUserSetInfoListener(new UserMgrException(1131,"1151"),null);
			}
		}
	}

}
