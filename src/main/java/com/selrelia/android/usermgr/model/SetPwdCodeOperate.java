/*
 * Sets a new password using a verification code. The caller's map supplies the header fields plus
 * Password, InspectCode and UserID, and open sends the MD5 of the password together with the code.
 * On return code 0 with a stored session, it writes the hash into the stored login and the plain
 * password into the device account. The result goes to SetPwdCodeListener.
 */
package com.selrelia.android.usermgr.model;

import android.content.Context;
import android.text.TextUtils;

import com.selrelia.android.usermgr.account.UserAccountMgrImpl;
import com.selrelia.android.usermgr.bean.WebModifyPWBean;
import com.selrelia.android.usermgr.code.EncryptUtils;
import com.selrelia.android.usermgr.controller.UserMgringListener;
import com.selrelia.android.usermgr.exception.UserMgrException;
import com.selrelia.android.usermgr.internet.HttpRequest;
import com.selrelia.android.usermgr.internet.RequestFactory;
import com.selrelia.android.usermgr.protocol.Header;
import com.selrelia.android.usermgr.protocol.Message;
import com.selrelia.android.usermgr.utils.LoginInfo;
import com.selrelia.android.usermgr.utils.ProtocolUtils;
import com.selrelia.android.usermgr.utils.SharedPreferencesUtils;

import java.util.HashMap;

public class SetPwdCodeOperate extends NetOperate 
{

	@Override
	public void open(Context context, Object data, UserMgringListener lis) 
	{
		// Without a listener there is nowhere to report, so the call simply returns; a missing
		// context with a listener reports 1131.
		if (null == context || null == lis)
		{
			if (null != lis)
			{
				lis.SetPwdCodeListener(new UserMgrException(1131, "1151"));
			}
			return ;
		}
		
		String result =null;
		// The same raw map feeds both the header and the body fields.
		HashMap map = (HashMap)data;
		
		WebModifyPWBean bodyBean = new WebModifyPWBean();
		Header header = ProtocolUtils.getHeader(context, map);

		bodyBean.setHeader(header);
		bodyBean.mMD5avalible = false;
		// The plain password is kept for the device account; only its MD5 is sent and stored in
		// the login.
		String Password  = (String) map.get("Password");
		bodyBean.mPassword    = EncryptUtils.getMD5String((String) map.get("Password"));
		bodyBean.mInspectCode = (String) map.get("InspectCode");
		bodyBean.mUserId      = (String) map.get("UserID");
		
		
		try 
		{
			result = 
				RequestFactory.getInstance(context, HttpRequest.class, 
							INetUserMgrImpl.SERVER_URL_KEY_WORD, 
							ProtocolUtils.getMessage(context, bodyBean)).open();
			// Only a null reply reports 1130 here; an empty string is passed on to the parser.
			if (null == result) 
			{
				lis.SetPwdCodeListener(new UserMgrException(1130, "1151"));
			}
			else 
			{
				WebModifyPWBean resultDate = Message.getInstance().getResponse(result, WebModifyPWBean.class);
				if (resultDate == null)
				{
					// An unparsable reply and a missing return code report 1151 here rather than
					// 1130.
					lis.SetPwdCodeListener(new UserMgrException(1151, "1151"));
				}
				else 
				{
					String strRt = resultDate.getRtnCode();
					
					if( TextUtils.isEmpty(strRt)){
						lis.SetPwdCodeListener(new UserMgrException(1151, "1151"));
						return;
					}
					
					int rtnCode = Integer.valueOf(strRt);
					if (rtnCode == 0) 
					{
						LoginInfo loginInfo = SharedPreferencesUtils.getLoginInfo(context);
						
						// The stored login is updated only when it has both a server id and a
						// session; otherwise only the result is reported.
						if( loginInfo != null && !TextUtils.isEmpty( loginInfo.mUserServerId ) && !TextUtils.isEmpty( loginInfo.mSession ) ){
							loginInfo.mPassword = bodyBean.mPassword;
							
							UserAccountMgrImpl account = UserAccountMgrImpl.getAccountMgr();
							account.setAccountPassword( context, Password);
							
							SharedPreferencesUtils.setPreferenceLoginSession(context, loginInfo);
						}
					}
					lis.SetPwdCodeListener(new UserMgrException(rtnCode, strRt));
				}
			}
			
		} 
		catch (UserMgrException e)
		{
			// A request failure passes the caught exception through unchanged.
			lis.SetPwdCodeListener(e);
		}
		catch(NullPointerException ne)
		{
			lis.SetPwdCodeListener(new UserMgrException(1131, "1151"));
		}
	}

}
