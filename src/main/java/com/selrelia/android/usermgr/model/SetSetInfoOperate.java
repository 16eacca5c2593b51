/*
 * Uploads a set of user properties with protocol code 0091. The caller sets mBusinessId and items,
 * then passes a String array holding the user id, property type, start time and end time in that
 * order. open sends everything in one setPropertyBean and reports the server's return code, or a
 * fixed error code, through setUserSetInfoListener.
 */
package com.selrelia.android.usermgr.model;

import android.content.Context;
import android.text.TextUtils;

import com.selrelia.android.usermgr.bean.PropertyItem;
import com.selrelia.android.usermgr.bean.setPropertyBean;
import com.selrelia.android.usermgr.controller.UserMgringListener;
import com.selrelia.android.usermgr.exception.UserMgrException;
import com.selrelia.android.usermgr.internet.HttpRequest;
import com.selrelia.android.usermgr.internet.RequestFactory;
import com.selrelia.android.usermgr.protocol.Header;
import com.selrelia.android.usermgr.protocol.Message;
import com.selrelia.android.usermgr.utils.ProtocolUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class SetSetInfoOperate extends NetOperate
{
	public String mBusinessId;

	/**
	 * The property items are sent as given and must be set before open.
	 */
	public ArrayList<PropertyItem> items;

	
	
	@Override
	public void open(Context context, Object data, UserMgringListener lis) 
	{
		// Without a listener the call returns with nothing reported.
		if (null == data || lis == null)
		{
			if (lis != null)
			{
				lis.setUserSetInfoListener(new UserMgrException(1131, "1151"));
			}
			return ;
		}
		
		// The array must hold at least four elements in the order user id, property type, start
		// time, end time; the user id also fills the header.
		String[] arg = (String[])data;
		String result;
		setPropertyBean bodyBean = new setPropertyBean();
		
		bodyBean.mUserId      = arg[0];
		bodyBean.mPropertyType= arg[1];
		bodyBean.mStartTime   = arg[2];
		bodyBean.mEndTime     = arg[3];
		bodyBean.mPropertyItems   = items;
		bodyBean.mBusinessId = mBusinessId;
		
		HashMap<String,Object> map = new HashMap<String,Object>();
		map.put("UserGid", arg[0]);
		map.put("ProtocolCode","0091");
		Header header = ProtocolUtils.getHeader(context, map);
		
		bodyBean.setHeader(header);
		
		try 
		{
			result = RequestFactory.getInstance(context, HttpRequest.class, 
					INetUserMgrImpl.SERVER_URL_KEY_WORD, ProtocolUtils.getMessage(context, bodyBean)).open();
			// A null reply reports 1130, while an unparsable reply or one without a return code
			// reports 1151.
			if (result != null) 
			{
				setPropertyBean resultDate = Message.getInstance().getResponse(result, setPropertyBean.class);
				
				if (resultDate == null)
				{
					lis.setUserSetInfoListener(new UserMgrException(1151, "1151"));
				}
				else
				{
					String strRt = resultDate.getRtnCode();
					
					if (TextUtils.isEmpty(strRt))
					{
						lis.setUserSetInfoListener(new UserMgrException(1151, "1151"));
						return;
					}
					
					int rtnCode = Integer.valueOf(strRt);
					// Any numeric code, zero or not, goes to the listener as both the type and the
					// message; for example "0" gives type 0.
					lis.setUserSetInfoListener(new UserMgrException(rtnCode, strRt));
				}
			}
			else
			{
			  lis.setUserSetInfoListener(new UserMgrException(1130, "1151"));
			}
		} 
		catch (UserMgrException e)
		{
			// A request failure passes through as thrown, while a NullPointerException or an index
			// error inside the try reports 1131.
			lis.setUserSetInfoListener(e);
		}
		catch(NullPointerException ne)
		{
			lis.setUserSetInfoListener(new UserMgrException(1131, "1151"));
		}
		catch(IndexOutOfBoundsException e)
		{
			lis.setUserSetInfoListener(new UserMgrException(1131, "1151"));
		}
	}
}
