/*
 * Checks a phone verification code with the server. The caller sets userId and codeString and then
 * calls open, which sends them with protocol code 0073 and reports the server's numeric return
 * code through sendCellCodeListener. data is only tested for null; its contents are not read.
 */
package com.selrelia.android.usermgr.model;

import android.content.Context;
import android.text.TextUtils;

import com.selrelia.android.usermgr.bean.InspectAuthCodeCellBean;
import com.selrelia.android.usermgr.controller.UserMgringListener;
import com.selrelia.android.usermgr.exception.UserMgrException;
import com.selrelia.android.usermgr.internet.HttpRequest;
import com.selrelia.android.usermgr.internet.RequestFactory;
import com.selrelia.android.usermgr.protocol.Header;
import com.selrelia.android.usermgr.protocol.Message;
import com.selrelia.android.usermgr.utils.ProtocolUtils;

import java.util.HashMap;


public class SendCellCodeConOperate extends NetOperate {
	/**
	 * Both fields must be set before open: userId fills the body and the header's UserGid, and
	 * codeString fills the body's auth code.
	 */
	public String userId;
	public String codeString;

	@Override
	public void open(Context context, Object data, UserMgringListener lis) 
	{
		if (null == data || context == null)
		{
			// A null data or context reports 1131 before any request is built.
			lis.sendCellCodeListener(new UserMgrException(1131));
			return ;
		}
		String result;
		InspectAuthCodeCellBean bodyBean = new InspectAuthCodeCellBean();
		bodyBean.mUserId = userId;
		bodyBean.mAuthCode = codeString;

		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("UserGid", userId);
		map.put("ProtocolCode", "0073");
		Header header = ProtocolUtils.getHeader(context, map);
		bodyBean.setHeader(header);
		try 
		{
			result = 
				RequestFactory.getInstance(context, HttpRequest.class, 
			            INetUserMgrImpl.SERVER_URL_KEY_WORD, 
			            ProtocolUtils.getMessage(context, bodyBean)).open();
			if (TextUtils.isEmpty(result)) 
			{
				lis.sendCellCodeListener(new UserMgrException(1130, "1151"));
				return ;
			}
			
			InspectAuthCodeCellBean resultBean = Message.getInstance()
					.getResponse(result, InspectAuthCodeCellBean.class);
			// An empty reply, an unparsable reply and a reply without a return code all report
			// 1130.
			if (null == resultBean) 
			{
				lis.sendCellCodeListener(new UserMgrException(1130, "1151"));
			}
			else 
			{
				String resultCode = resultBean.getRtnCode();
				if (TextUtils.isEmpty(resultCode)) 
				{
					lis.sendCellCodeListener(new UserMgrException(1130, "1151"));
				} 
				else 
				{
					int rtnCode = Integer.valueOf(resultCode);
					// Both branches of the conditional build the same exception, so success and
					// failure alike reach the listener as the code itself; for example "0" gives
					// type 0.
					lis.sendCellCodeListener(rtnCode == 0 ? new UserMgrException(rtnCode, resultCode) : 
												  			new UserMgrException(rtnCode, resultCode));
				}
			}

		} 
		catch (UserMgrException e)
		{
			lis.sendCellCodeListener(new UserMgrException(1130, "1151"));
		}
		catch(NullPointerException ne)
		{
			// A NullPointerException on the request path is reported as 1131, unlike the 1130 used
			// for the other failures.
			lis.sendCellCodeListener(new UserMgrException(1131, "1151"));
		}
		
	}
}
