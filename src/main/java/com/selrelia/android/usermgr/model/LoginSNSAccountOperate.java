/*
 * Logs in with a third-party (SNS) account and, when the server accepts the login, stores the
 * returned session and user data locally and announces the login. open reads string parameters
 * from the map, builds a header with protocol code "0023" and a BindSNSAccountBean, sends it
 * through RequestFactory and parses the reply into the same bean type. Results go to
 * listener.loginSNSAccountListener, either as the server return code or as a fixed code pair. The
 * public password field must be set before open when HandleStep is "1", because that branch
 * encodes and hashes it. addCoolAccount runs after the login data is saved, because it reads that
 * data back from shared preferences.
 */
package com.selrelia.android.usermgr.model;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.selrelia.android.usermgr.account.UserAccountMgrImpl;
import com.selrelia.android.usermgr.bean.BindSNSAccountBean;
import com.selrelia.android.usermgr.code.Base64;
import com.selrelia.android.usermgr.code.EncryptUtils;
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

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * SNS账号登录操作
 *
 */
public class LoginSNSAccountOperate extends NetOperate {
    
    /**
     * Raw SNS password, read only when HandleStep is "1". It is sent Base64-encoded in the request
     * and kept locally as an MD5 hash, so the caller must assign it before calling open.
     */
    public String password = "";
    /**
     * MD5 of password, recomputed only on step "1"; on other steps it keeps whatever an earlier
     * call on this instance left, initially "".
     */
    private String passwordMD5 = "";
    /**
     * MD5 of the NewPassword parameter, recomputed on every open call; it is sent in the request
     * and becomes the stored password on step "2".
     */
    private String newPasswordMD5;
    

    /**
     * Registers the account with the account manager using the login info and user data read back
     * from shared preferences, so it only has an effect after open has saved both. If either is
     * missing nothing is added. Exceptions are logged and swallowed so that a failure here does
     * not stop the login result from being reported.
     */
    private void addCoolAccount(Context context, String pwdStr) {

		try {
			LoginInfo info = SharedPreferencesUtils.getLoginInfo(context);
			UserMgrBean.UserData data = SharedPreferencesUtils
					.getUserData(context);

			if (data != null && info != null) {
				UserAccountMgrImpl.getAccountMgr().addCYAccount(context,
						info.mUserServerId, 
						info.mUserId,
						info.mPassword, 
						data.mNickName, 
						info.mSession,
						data.mIconUrl);
			}
		} catch (SecurityException e) {
			LogUtils.e("UserMgrAccount", "add account error cause:" + e.getMessage());
		} catch (Exception e) {
			LogUtils.e("UserMgrAccount", "add account error cause:" + e.getMessage());
		}
	}

	/**
	 * Sends the SNS login request and handles the reply. Empty or unparseable replies and missing
	 * return codes are reported as error codes without touching stored data. A return code of 0 or
	 * 1157 with a server user id saves the session, clears leftover bind data and sends
	 * broadcasts. Any other code is passed to the listener as is.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void open(Context context, Object params,
			UserMgringListener listener) {
        // params must be a Map of String to String; a key that is absent simply yields null in the
        // values below.
        Map<String, String> data = (Map<String, String>) params;
        /** 参数列表 
    	 "BusinessID"=【业务种类ID】
    	 "ThirdPartyType"=【第三方鉴权的用户的第三方类型】
    	  "ThirdPartyID"=【第三方鉴权的用户的ID】
    	  "ThirdPartyUserName"=【第三方鉴权的用户的用户名】
    	  "UserID"=【登录的用户ID】
    	  "HandleStep"
    	  "PrivatePassword"
    	  "NewPassword"
    	 */
    	
		String mThirdPartyType = data.get("ThirdPartyType");
        String mThirdPartyID = data.get("ThirdPartyID");
        String mThirdPartyUserName = data.get("ThirdPartyUserName");
        String mUserID = data.get("UserID"); 
        String mHandleStep = data.get("HandleStep");
        String tempNewPassword = data.get("NewPassword");
        String privatepassword = data.get("PrivatePassword");
        
        this.newPasswordMD5 = EncryptUtils.getMD5String(tempNewPassword);
        
        //请求头
    	Map<String, Object> headerParams = new HashMap<String, Object>();
		headerParams.put("UserGid", mUserID);
		// The protocol code "0023" selects the request type; the header also carries the caller's
		// user id and business id.
		headerParams.put("ProtocolCode", "0023");
		headerParams.put("BusinessID", data.get("BusinessID"));	
		Header header = ProtocolUtils.getHeader(context, headerParams);
		
    	
        BindSNSAccountBean bean = new BindSNSAccountBean();
        bean.setHeader(header);
        bean.mUserId = mUserID;
        bean.mThirdPartyID = mThirdPartyID;
        bean.mThirdPartyUserName = mThirdPartyUserName;
        bean.mThirdPartyType = mThirdPartyType;
        bean.mType = "1";
        // On step "1" the SNS password is sent as Base64 of its UTF-8 bytes, for example "abc"
        // becomes "YWJj"; UTF-8 is a required charset on Java, so the catch is not reached in
        // practice.
        if("1".equals(mHandleStep)){
        	try {
				bean.mSNSPassword = new String(Base64.encodeBase64(password.getBytes("UTF-8")), "UTF-8");
			} 
        	catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
        }
        bean.mBusinessID = data.get("BusinessID");
        bean.mHandleStep = mHandleStep;
        bean.mPrivatePassword = privatepassword;
        bean.mNewPassword = newPasswordMD5;
        if("1".equals(mHandleStep)){
        	passwordMD5 = EncryptUtils.getMD5String(password);
        }
        try {
            String response = RequestFactory.getInstance(context, HttpRequest.class,
                    INetUserMgrImpl.SERVER_URL_KEY_WORD,ProtocolUtils.getMessage(context, bean)).open();
            // An empty reply is reported as 1131 with "1151", and nothing is saved.
            if (TextUtils.isEmpty(response)) {
                listener.loginSNSAccountListener(new UserMgrException(
                        1131,"1151"));
            }
            else {
                // 解析
                BindSNSAccountBean responseBean = Message.getInstance().getResponse(response,
                        BindSNSAccountBean.class);
                // A reply that cannot be parsed into the bean is reported as 1130 with "1151".
                if(responseBean == null){

                    listener.loginSNSAccountListener(new UserMgrException(
                            1130,"1151"));
                }
                else de: {
                    String returnCode = responseBean.getRtnCode();
                    if (TextUtils.isEmpty(returnCode)) {

                        listener.loginSNSAccountListener(new UserMgrException(
                                1130,"1151"));
                    }
                    else {
                        // A non-numeric return code makes parseInt throw NumberFormatException;
                        // only UserMgrException is caught below, so it propagates to the caller.
                        int returnCodeInt = Integer.parseInt(returnCode);
                        // Both 0 and 1157 count as a successful login and take the same save path.
                        if (returnCodeInt == 0
                        		|| returnCodeInt == 1157) {
                        	LoginInfo loginInfo = new LoginInfo();
                        	
                            if(TextUtils.isEmpty(responseBean.mUserId)){

                                listener.loginSNSAccountListener(new UserMgrException(
                                        1130,"1151"));
                                break de;
                            }
                            
                            //保存USERDATA
                            UserMgrBean.UserData userData = new UserMgrBean.UserData();
                            // The locally stored user id is the caller's UserID, while the id the
                            // server returns goes into loginInfo.mUserServerId below.
                            userData.mUserId = mUserID;
                            // The stored password hash depends on the step: step "1" stores the
                            // hash of password, step "2" the hash of NewPassword, and any other
                            // step leaves it unset.
                            if("1".equals(mHandleStep)){
                            	userData.mPassword = passwordMD5;
                            }
                            if("2".equals(mHandleStep)){
                            	userData.mPassword = newPasswordMD5;
                            }
                            userData.mActivate = responseBean.mIsActivate;
                            SharedPreferencesUtils.setUserData(context,userData);
                            //保存用户信息到sharepreferences
                            loginInfo.mUserId = mUserID;
                            loginInfo.mUserServerId = responseBean.mUserId;
                            if("1".equals(mHandleStep)){
                            	loginInfo.mPassword = passwordMD5;
                            }
                            if("2".equals(mHandleStep)){
                            	loginInfo.mPassword = newPasswordMD5;
                            }
                            loginInfo.mSession = responseBean.mSession;
                            loginInfo.mFirstLogin = responseBean.mIsFirstLogin;
                            loginInfo.mRemainTime = responseBean.mRemainTime;
                            loginInfo.mLoginTime = responseBean.mLoginTime;
                            boolean ret = SharedPreferencesUtils
                                    .setPreferenceLoginSession(context, loginInfo);
                            // If the session cannot be saved, 1130 is reported and the method
                            // returns before clearing data, sending broadcasts or adding the
                            // account.
                            if (!ret) {
                                listener.loginSNSAccountListener(new UserMgrException(
                                        1130,"1151"));
                                return;
                            }
                            
                            SharedPreferencesUtils.setIsNewUser(context, responseBean.mIsNewUser);
                            //清除没用的信息
                            SharedPreferencesUtils.setQuickLoginType(context, "0");
                            SharedPreferencesUtils.setBindInfo(context, null);
                            SharedPreferencesUtils.setBindDevices(context, null);
                            
                            SharedPreferencesUtils.setPrivatePassword(context, "");
                            
                            // The notification broadcast carries the server user id and session,
                            // and only receivers holding the account broadcast permission get it.
                            Intent notificationIntent = new Intent("org.coolpadpn.client.INFO_NOTIFICATION_EX");
                            notificationIntent.putExtra("USERNAME", loginInfo.mUserServerId);
                            notificationIntent.putExtra("SESSION_ID", loginInfo.mSession);
                            context.sendBroadcast(notificationIntent, ConstantUtils.PERMISSION_ACCOUNT_BROADCAST);

							// Add CYaccount
							addCoolAccount(context,tempNewPassword);

                            //登陆成功.
                            if(null!=listener){                                
                                // Success is reported with the server's own code, so the caller
                                // can tell 0 from 1157; the two broadcasts below are sent only
                                // when a listener is present.
                                listener.loginSNSAccountListener(new UserMgrException(
                                        returnCodeInt,returnCode));
                                
                                //广播信息
	                			Intent intent = new Intent("com.selrelia.android.usermgr.INFO_MODIFY");
	                    		intent.putExtra("type", "login_resut");
	                    		intent.putExtra("data4", bean.mBusinessID);
	                    		context.sendBroadcast(intent, ConstantUtils.PERMISSION_ACCOUNT_BROADCAST);
                            	
                            	Intent intent2 = new Intent("com.selrelia.android.usermgr.login");
                            	intent2.putExtra("data1", loginInfo.mUserServerId);
                            	intent2.putExtra("data2", loginInfo.mSession);
                            	context.sendBroadcast(intent2, ConstantUtils.PERMISSION_ACCOUNT_BROADCAST);
                                
                            }
                        }else{
                        	// A 1105 code is reported and the method returns; with a non-null
                        	// listener this gives the same result as the general branch below.
                        	if (returnCodeInt == 1105) {
                        		listener.loginSNSAccountListener(new UserMgrException(returnCodeInt,returnCode));
                        		return;
                        	}
                        	if(null!=listener){
                        		listener.loginSNSAccountListener(new UserMgrException(returnCodeInt,returnCode));
                        	}
                        }
                    }
                }
            }
        }
        catch (UserMgrException e) {

            // Request or protocol failures thrown as UserMgrException are reported as 1131 with
            // "1151".
            listener.loginSNSAccountListener(new UserMgrException(1131,
                    "1151"));
        }
    }

}
