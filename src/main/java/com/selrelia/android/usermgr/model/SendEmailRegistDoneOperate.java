/*
 * Finishes an email registration by sending nickname, password, account and business id to the
 * server, and on return code 0 turns the reply into a local login. The caller fills the public
 * fields before open, and isUpdate tells whether mPassWord is already hashed. On success open
 * stores the private password hash, the user record and the login session, resets several
 * per-account settings and may ask Controller to upload the phone's private password. It then
 * registers a device account through addCoolAccount and broadcasts session and login intents.
 * Results are reported through emailRegisterListener.
 */
package com.selrelia.android.usermgr.model;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.selrelia.android.usermgr.account.UserAccountMgrImpl;
import com.selrelia.android.usermgr.bean.SetNickNameAndPwdBean;
import com.selrelia.android.usermgr.code.EncryptUtils;
import com.selrelia.android.usermgr.controller.Controller;
import com.selrelia.android.usermgr.controller.Result;
import com.selrelia.android.usermgr.controller.UserMgringListener;
import com.selrelia.android.usermgr.exception.UserMgrException;
import com.selrelia.android.usermgr.internet.HttpRequest;
import com.selrelia.android.usermgr.internet.RequestFactory;
import com.selrelia.android.usermgr.protocol.Header;
import com.selrelia.android.usermgr.protocol.Message;
import com.selrelia.android.usermgr.provider.UserMgrBean;
import com.selrelia.android.usermgr.utils.ConstantUtils;
import com.selrelia.android.usermgr.utils.LogUtils;
import com.selrelia.android.usermgr.utils.LoginInfo;
import com.selrelia.android.usermgr.utils.ProtocolUtils;
import com.selrelia.android.usermgr.utils.SharedPreferencesUtils;
import com.selrelia.android.usermgr.utils.SystemUtils;

import java.util.HashMap;

public class SendEmailRegistDoneOperate extends NetOperate 
{
	public String mBusinessId;
	public String mAccount;
	public String mPassWord;
	public String mNickName;
	/**
	 * When false, open hashes mPassWord with MD5 before sending and storing it; when true, the
	 * password is used as given and the login broadcasts at the end are skipped.
	 */
	public boolean isUpdate = false;
	
	
	/**
	 * Registers the stored login as a device account from the stored user id, server id, password,
	 * session and icon url plus the nickname field. Failures are only logged, so the registration
	 * still reports success.
	 */
	private void addCoolAccount(Context context, String password)
	{
		try
		{
			final LoginInfo loginInfo = SharedPreferencesUtils.getLoginInfo(context);
			UserMgrBean.UserData userData = SharedPreferencesUtils.getUserData(context);
			// Adds the account only when both the user record and the login session are stored,
			// which open ensures before calling here.
			if (null != userData && loginInfo != null)
			{
				UserAccountMgrImpl account = UserAccountMgrImpl.getAccountMgr();
				account.addCYAccount(context, loginInfo.mUserServerId, loginInfo.mUserId, loginInfo.mPassword, mNickName, loginInfo.mSession, userData.mIconUrl);
			}
		}
		catch (SecurityException e)
		{
			LogUtils.e("jdoe", "add account error cause:" + e.getMessage());
		}
		catch (Exception e)
		{
			LogUtils.e("jdoe", "add account error cause:" + e.getMessage());
		}
	
	}
	
	@Override
	public void open(final Context context, Object data, UserMgringListener lis) 
	{
		if (data == null || context == null)
		{
			// A missing map or context reports 1131 without sending anything.
			lis.emailRegisterListener(new UserMgrException(1131, "1151"));
			return ;
		}
		String result = null;
		// Only ProtocolCode is read from the map; every other value sent comes from the public
		// fields.
		HashMap<String, String> map = (HashMap<String, String>)data;
		
		HashMap<String, Object> header2map = new HashMap<String, Object>();
		header2map.put("ProtocolCode", map.get("ProtocolCode"));
		Header header = ProtocolUtils.getHeader(context, header2map);
		
		SetNickNameAndPwdBean bodyBean = new SetNickNameAndPwdBean();
		bodyBean.setHeader(header);
		
		// passw is both sent and stored, so the local login data holds the same password form the
		// server received.
		String passw = mPassWord;
		if( !isUpdate ){
			passw = EncryptUtils.getMD5String(mPassWord);
		}
		bodyBean.mNickName      = mNickName;
		bodyBean.mPassWord      = passw;
		bodyBean.mAccount       = mAccount;
		bodyBean.mBusinessId    = mBusinessId;
		// The phone's private password is sent along with the registration, and the reply may
		// return one.
		bodyBean.mPrivatePassword = SystemUtils.getPhonePrivatePassword(context);
		try 
		{
			result = 
					RequestFactory.getInstance(context, HttpRequest.class, 
							INetUserMgrImpl.SERVER_URL_KEY_WORD, 
							ProtocolUtils.getMessage(context, bodyBean)).open();
			if (TextUtils.isEmpty(result))
			{
				if (null != lis)
				{
					lis.emailRegisterListener(new UserMgrException(1130, "1151"));
				}
				return ;
			}
			SetNickNameAndPwdBean resultDate = Message.getInstance().getResponse(result, SetNickNameAndPwdBean.class);
			String rt = resultDate == null ? null : resultDate.getRtnCode();
			
			if( TextUtils.isEmpty(rt)){
				lis.emailRegisterListener(new UserMgrException(1130, "1151"));
				return;
			}
			
			int rtnCode = Integer.valueOf(rt);
			if (rtnCode == 0)
			{
				// Stores the MD5 of the returned private password, or the MD5 of "-1" when the
				// reply has none.
				if (TextUtils.isEmpty(resultDate.mPrivatePassword)){
					SharedPreferencesUtils.setPrivatePassword(context,EncryptUtils.getMD5String("-1"));
				}else{
					SharedPreferencesUtils.setPrivatePassword(context,EncryptUtils.getMD5String(resultDate.mPrivatePassword));
				}
				
				new UserMgrBean.UserData();
				// A fresh record replaces any earlier user data and is marked activated, since the
				// email step has completed.
				UserMgrBean.UserData userdata  = new UserMgrBean.UserData();
				userdata.mUserId   = resultDate.mUserId;
				userdata.mPassword = passw;
				userdata.mActivate = "1";
				userdata.mNickName = mNickName;
				userdata.mCompanyId = resultDate.mCompanyId;
				userdata.mCompanyName = resultDate.mCompanyName;
				// If the user record cannot be saved, 1130 is reported and no session is written.
				if (!SharedPreferencesUtils.setUserData(context, userdata))
				{
					lis.emailRegisterListener(new UserMgrException(1130, "1151"));
					LogUtils.e("emailRegister", " user data save error");
					return;
				}
				LoginInfo loginInfo   = new LoginInfo();
				loginInfo.mUserId         = mAccount;
				loginInfo.mUserServerId   = resultDate.mUserId;
				loginInfo.mPassword       = passw;
				loginInfo.mSession        = resultDate.mSession;
				loginInfo.mFirstLogin     = "1";
				loginInfo.mNickName       = mNickName;
				loginInfo.mLoginTime      = resultDate.mServerTime;

				// The session broadcast goes out before the login session is saved, so receivers
				// get the session even if the save below fails.
				Intent sessionIntent = new Intent(
						"org.coolpadpn.client.INFO_NOTIFICATION_EX");
				sessionIntent.putExtra("USERNAME",resultDate.mUserId);
				sessionIntent.putExtra("SESSION_ID",resultDate.mSession);
				context.sendBroadcast(sessionIntent, ConstantUtils.PERMISSION_ACCOUNT_BROADCAST);
				
				// When saving the session fails, the user record just written is cleared so that
				// no partial login is left behind.
				if (!SharedPreferencesUtils.setPreferenceLoginSession(context, loginInfo))
				{
					SharedPreferencesUtils.setUserData(context, null);
					lis.emailRegisterListener(new UserMgrException(1130, "1151"));
					LogUtils.e("kyLogin", " login info save error");
					return;
				}
				// Resets per-account settings for the new user; the stored private password is
				// emptied here after the value written above.
				SharedPreferencesUtils.setIsNewUser(context, "1");
				SharedPreferencesUtils.setSNSJid(context, "");
				SharedPreferencesUtils.setBindDevices(context,null);
				SharedPreferencesUtils.setQuickLoginType(context, "0");
				SharedPreferencesUtils.setPrivatePassword(context,"");
				SharedPreferencesUtils.clearSinaInfo(context);
				
				
				// When no private password is stored, the phone's private password is uploaded
				// through Controller. Only a callback with exception type 0 saves its MD5, or the
				// MD5 of "-1" when it is empty.
				if(TextUtils.isEmpty(SharedPreferencesUtils.getPrivatePassword(context))){
					final String phonePassword = SystemUtils.getPhonePrivatePassword(context);
					Controller.getInstance(context).modifyPrivatePassword(loginInfo.mUserServerId, phonePassword, new Result(){
						@Override
						public void modifyPrivatePasswordCallback(
								UserMgrException exception){
							super.modifyPrivatePasswordCallback(exception);
							if(exception.getExceptionType() == 0){
								if(TextUtils.isEmpty(phonePassword)){
									SharedPreferencesUtils.setPrivatePassword(context,EncryptUtils.getMD5String("-1"));
								}else{
									SharedPreferencesUtils.setPrivatePassword(context,EncryptUtils.getMD5String(phonePassword));
								}    							
							}
						}
					});
				}
				// The device account is added after the session is stored because addCoolAccount
				// reads the stored login and user record.
				addCoolAccount( context, mPassWord);
		        
				if (null != lis)
				{
					// Success is reported before the broadcasts, and when no listener is given the
					// broadcasts are skipped as well.
					lis.emailRegisterListener(new UserMgrException(rtnCode, rt));
					
					if ( !isUpdate ){
						// Only a new registration announces the login: first an intent with the
						// server user id, the stored password form and the business id, then a
						// login intent with the server id and session.
						Intent info = new Intent("com.selrelia.android.usermgr.INFO_MODIFY");
						info.putExtra("type", "login_resut");
						info.putExtra("data1", resultDate.mUserId);
						info.putExtra("data2", passw);
						info.putExtra("data3", resultDate.mUserId);
						info.putExtra("data4", mBusinessId);
						context.sendBroadcast(info, ConstantUtils.PERMISSION_ACCOUNT_BROADCAST);
						Log.v("JSMITH", "KYQUICKLOGIN:loginBean.mBusinessID" + mBusinessId);
						
						Intent login = new Intent("com.selrelia.android.usermgr.login");
						login.putExtra("data1", loginInfo.mUserServerId);
						login.putExtra("data2", loginInfo.mSession);
						context.sendBroadcast(login, ConstantUtils.PERMISSION_ACCOUNT_BROADCAST);
					}
				}
				return;
			} 
			
			// A nonzero return code is passed on as both the type and the message.
			if (null != lis)
			{
				lis.emailRegisterListener(new UserMgrException(Integer.parseInt(rt), rt));
			}
		} 
		catch (UserMgrException e) 
		{
			if (null != lis) 
			{
				// Failures while sending or parsing are reported as 1130.
				lis.emailRegisterListener(new UserMgrException(1130, "1151"));
			}
		}
		
	}
}
