/*
 * Looks up users by label name and business id with protocol code 0223 and hands the server's user
 * list to getUserInfoByLabelNameListener. obj is a string map read for "LabelName" and
 * "BusinessID", and the header map carries only the protocol code. The parsed reply's lUsers and
 * its return code go to the listener together.
 */
package com.selrelia.android.usermgr.model;

import android.content.Context;
import android.text.TextUtils;

import com.selrelia.android.usermgr.bean.GetInfoByLabelNameBean;
import com.selrelia.android.usermgr.controller.UserMgringListener;
import com.selrelia.android.usermgr.exception.UserMgrException;
import com.selrelia.android.usermgr.internet.HttpRequest;
import com.selrelia.android.usermgr.internet.RequestFactory;
import com.selrelia.android.usermgr.protocol.Header;
import com.selrelia.android.usermgr.protocol.Message;
import com.selrelia.android.usermgr.utils.ProtocolUtils;

import java.util.HashMap;

public class GetInfoByLabelNameOperate extends NetOperate {

	@Override
	public void open(Context context, Object obj, UserMgringListener listener) {
		HashMap<String, String> dataMap = (HashMap)obj;
		// A missing map or context reports 1131 before any request is built.
		if((dataMap == null || context == null) && listener != null){
			listener.getUserInfoByLabelNameListener(null, new UserMgrException(1131));			
		}else{
			String labelName = dataMap.get("LabelName");
			String businessId = dataMap.get("BusinessID");
			GetInfoByLabelNameBean bean = new GetInfoByLabelNameBean();
			bean.mLableName = labelName;
			bean.mBusinessId = businessId;
			Header header = null;
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("ProtocolCode", "0223");	
			header = ProtocolUtils.getHeader(context, map);
			bean.setHeader(header);
			try {
				String ret = RequestFactory.getInstance(
						context
						,HttpRequest.class
						,INetUserMgrImpl.SERVER_URL_KEY_WORD
						,ProtocolUtils.getMessage(context,bean)
						).open();
				if(ret != null){
					GetInfoByLabelNameBean retBean = Message.getInstance().getResponse(ret, GetInfoByLabelNameBean.class);
					if(retBean == null && listener != null){
						listener.getUserInfoByLabelNameListener(null, new UserMgrException(1130));
					}else{
						String retCode = retBean.getRtnCode();
						if(TextUtils.isEmpty(retCode) && listener != null){
							listener.getUserInfoByLabelNameListener(null, new UserMgrException(1130,"1151"));
						}else{
							// The numeric code is passed on with whatever list came back, so a
							// non-zero code still delivers lUsers when present. A null list is
							// reported as 1130/"1151" whatever the code.
							int ret_code = Integer.valueOf(retCode);
							if(retBean.lUsers == null && listener != null){
								listener.getUserInfoByLabelNameListener(null, new UserMgrException(1130,"1151"));
							}else if(listener != null){
								listener.getUserInfoByLabelNameListener(retBean.lUsers, new UserMgrException(ret_code,retCode));
							}
						}
					}								
				}else{
					if(listener != null){
						// No reply at all is reported as 1130/"1151".
						listener.getUserInfoByLabelNameListener(null, new UserMgrException(1130,"1151"));
					}
				}
			} catch (UserMgrException e) {
				if(listener != null){
					listener.getUserInfoByLabelNameListener(null, e);
				}
			}catch (NullPointerException e){
				// A NullPointerException is reported as 1131/"1151" only when both a listener and
				// a context exist.
				if(listener != null && context != null){
					listener.getUserInfoByLabelNameListener(null, new UserMgrException(1131,"1151"));
				}
			}
		}
	}

}
