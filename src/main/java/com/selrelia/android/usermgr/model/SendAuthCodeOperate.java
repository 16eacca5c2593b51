/*
 * Sends an authentication code to the server and, when the server returns code 0 and a login is
 * stored, updates locally saved user or binding state according to mActiveType. The caller sets
 * mActiveType, and email for type 10 or the fallback type, before calling open, because open reads
 * both. open builds a Header from the map's UserID and ProtocolCode and puts it with the AuthCode
 * into a SendAuthCodeBean. It sends that bean through RequestFactory, parses the reply into the
 * same bean type and reports the outcome through sendAuthCodeListener as a UserMgrException.
 */
package com.selrelia.android.usermgr.model;

import android.content.Context;
import android.text.TextUtils;

import com.selrelia.android.usermgr.bean.SendAuthCodeBean;
import com.selrelia.android.usermgr.controller.UserMgringListener;
import com.selrelia.android.usermgr.exception.UserMgrException;
import com.selrelia.android.usermgr.internet.HttpRequest;
import com.selrelia.android.usermgr.internet.RequestFactory;
import com.selrelia.android.usermgr.protocol.Header;
import com.selrelia.android.usermgr.protocol.Message;
import com.selrelia.android.usermgr.provider.UserMgrBean;
import com.selrelia.android.usermgr.utils.LogUtils;
import com.selrelia.android.usermgr.utils.ProtocolUtils;
import com.selrelia.android.usermgr.utils.SharedPreferencesUtils;

import java.util.HashMap;

public class SendAuthCodeOperate extends NetOperate 
{
	/**
	 * Chooses which stored record a successful reply updates. It is compared as text against 0, 2,
	 * 3 and 10, and any other value falls to the bound-email branch; it defaults to 0.
	 */
	public String mActiveType = "0";
	/**
	 * Address written into the stored binding record on success for type 10 or the fallback type;
	 * it stays empty unless the caller sets it.
	 */
	public String email = "";
	

	
	@Override
	public void open(Context context, Object data, UserMgringListener lis) 
	{
		// Without a map there is nothing to send, so this case goes to getActivateLinkListener
		// with code 1131 and no request is made.
		if (null == data)
		{
			lis.getActivateLinkListener(new UserMgrException(1131, "1151"));
			return;
		}
		
		// The map is expected to carry UserID, ProtocolCode and AuthCode; a missing key only puts
		// null into the header or body.
		HashMap<String, String> map = (HashMap<String, String>)data;
		
		HashMap<String, Object> headerMap = new HashMap<String, Object>();
		headerMap.put("UserGid", map.get("UserID"));
		headerMap.put("ProtocolCode", map.get("ProtocolCode"));
		Header header = ProtocolUtils.getHeader(context, headerMap);
		
		SendAuthCodeBean authCodeBean = new SendAuthCodeBean();
		authCodeBean.setHeader(header);
		authCodeBean.mAuthCode = map.get("AuthCode");
		// The body's user id is read back from the built header rather than taken from the map.
		authCodeBean.mUserId = header.mUserGid;
		authCodeBean.mActiveType = mActiveType;

		try 
		{
			// open returns the raw reply text; a UserMgrException thrown while sending is handled
			// by the catch at the end.
			String result = 
				RequestFactory.getInstance(context, HttpRequest.class, 
						            INetUserMgrImpl.SERVER_URL_KEY_WORD, 
						            ProtocolUtils.getMessage(context, authCodeBean)).open();
			if (TextUtils.isEmpty(result))
			{
				if (null != lis)
				{
					lis.sendAuthCodeListener(new UserMgrException(1130, "1151"));
				}
				return;
			}
			SendAuthCodeBean webDate = Message.getInstance().getResponse(result, SendAuthCodeBean.class);
			
			// A reply that cannot be parsed and a reply without a return code are treated alike,
			// and both report 1130.
			String strRt = webDate == null ? null : webDate.getRtnCode();
			if (TextUtils.isEmpty(strRt))
			{
				lis.sendAuthCodeListener(new UserMgrException(1130, "1151"));
				return;
			}
			
			int rt = Integer.valueOf(strRt);
			
			// the activation type decides which locally stored state is updated on success
			if ((rt == 0) && (SharedPreferencesUtils.getLoginInfo(context) != null))
			{
				// Type 0 marks the stored user as activated and then falls through to the shared
				// report below with code 0.
				if ("0".equals(mActiveType))
				{
					UserMgrBean.UserData user = SharedPreferencesUtils.getUserData(context);
					if (null != user)
					{
						user.mActivate = "1";
						SharedPreferencesUtils.setUserData(context, user);
					}
				}
				else if ("2".equals(mActiveType))
				{
					// Type 2 makes the same activation update as type 0 and also reaches the
					// shared report.
					UserMgrBean.UserData user = SharedPreferencesUtils.getUserData(context);
					if (null != user)
					{
						user.mActivate = "1";
						SharedPreferencesUtils.setUserData(context, user);
					}
					LogUtils.e("xyz", "con tel code success !!");
				}
				else if ("10".equals(mActiveType))
				{
					// Type 10 records email as the bound company address with state 1 and copies
					// the company id and name from the reply into the stored user, then reports 0
					// and returns here.
					UserMgrBean.BindInfo bindemail = new UserMgrBean.BindInfo();
					bindemail.mUserBindCompany = email;
					bindemail.mBindCompanyState = "1";
					SharedPreferencesUtils.setBindCompany(context, bindemail);
					UserMgrBean.UserData user = SharedPreferencesUtils.getUserData(context);
					if (null != user)
					{
						user.mCompanyId = webDate.mCompanyId;
						user.mCompanyName = webDate.mCompanyName;
						SharedPreferencesUtils.setUserData(context, user);
					}
					lis.sendAuthCodeListener(new UserMgrException(0, strRt));
					return;
				}
				else if ("3".equals(mActiveType))
				{
					// Type 3 activates the stored user like type 0 but reports and returns here.
					UserMgrBean.UserData user = SharedPreferencesUtils.getUserData(context);
					if (null != user)
					{
						user.mActivate = "1";
						SharedPreferencesUtils.setUserData(context, user);
					}
					lis.sendAuthCodeListener(new UserMgrException(0, strRt));
					return;
				}
				else
				{
					// Any other type, for example "1", stores email as the bound email with state
					// 1 and reports success.
					UserMgrBean.BindInfo bindemail = new UserMgrBean.BindInfo();
					bindemail.mUserBindEmail = email;
					bindemail.mBindEmailState = "1";
					SharedPreferencesUtils.setBindEmail(context, bindemail);
					lis.sendAuthCodeListener(new UserMgrException(0, strRt));
					return;
				}
			}
			// Reached for a nonzero code, or for code 0 with type 0 or 2, or when no login is
			// stored; for example a reply code "7" is reported as type 7 with message "7".
			if (null != lis)
			{
				lis.sendAuthCodeListener(new UserMgrException(Integer.parseInt(strRt), strRt));
			}
		} 
		catch (UserMgrException e)
		{
			// Any UserMgrException from sending or parsing is replaced by code 1130, so the caught
			// exception's own details are not passed on.
			if (null != lis)
			{
				lis.sendAuthCodeListener(new UserMgrException(1130, "1151"));
			}
		} 
	}
}
