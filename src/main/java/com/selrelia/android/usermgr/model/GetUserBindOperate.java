/*
 * Queries which phone, email and company email are bound to the logged-in account. It caches that
 * bind state and the register type in shared preferences and returns it to the listener as an
 * IUserBindInfo. open first requires a listener, a context, a parameter map and a stored login
 * with a non-empty server id. It then sends a QueryBindBean built from the map's UserID and a
 * header made from the same map, and parses the reply into the same bean type. On return code 0 it
 * fills both the returned object and the cached BindInfo, and a background thread broadcasts an
 * account-change intent. Outcomes are reported through getUserBindListener; with a null listener
 * nothing is done at all.
 */
package com.selrelia.android.usermgr.model;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.selrelia.android.usermgr.bean.QueryBindBean;
import com.selrelia.android.usermgr.client.bean.IUserBindInfo;
import com.selrelia.android.usermgr.controller.UserMgringListener;
import com.selrelia.android.usermgr.exception.UserMgrException;
import com.selrelia.android.usermgr.internet.HttpRequest;
import com.selrelia.android.usermgr.internet.RequestFactory;
import com.selrelia.android.usermgr.protocol.Header;
import com.selrelia.android.usermgr.protocol.Message;
import com.selrelia.android.usermgr.provider.UserMgrBean;
import com.selrelia.android.usermgr.utils.ConstantUtils;
import com.selrelia.android.usermgr.utils.LoginInfo;
import com.selrelia.android.usermgr.utils.ProtocolUtils;
import com.selrelia.android.usermgr.utils.SharedPreferencesUtils;

import java.util.HashMap;

public class GetUserBindOperate extends NetOperate {

    @Override
    public void open(final Context context, Object aBindParameter, UserMgringListener aListener) {
        IUserBindInfo result = null ;
        // With no listener there is nowhere to report, so the method returns before any checks or
        // network work.
        if(aListener == null) {
            return ;
        }
        // aBindParameter must be a HashMap<String, Object>, because it is cast unchecked below and
        // its "UserID" entry becomes the queried user id.
        if(null == context || null == aBindParameter){
            aListener.getUserBindListener(null, new UserMgrException(1131, "1151"));
            return ;
        }
        LoginInfo loginInfo=SharedPreferencesUtils.getLoginInfo(context);
        if(null == loginInfo) {
        	aListener.getUserBindListener(result, new UserMgrException(1131, "1151"));
            return;
        }
        // The stored login must carry a non-empty server id; without it no request is sent and
        // 1131 is reported.
        if(TextUtils.isEmpty(loginInfo.mUserServerId)) {
        	aListener.getUserBindListener(result, new UserMgrException(1131, "1151"));
            return;
        }
        String userName = loginInfo.mUserServerId;
        HashMap<String, Object> httpParameters = (HashMap<String, Object>) aBindParameter ;
        QueryBindBean qBean = new QueryBindBean();
        // String.valueOf turns a missing UserID entry into the text "null", not a null field.
        qBean.mUserId = String.valueOf(httpParameters.get("UserID"));
        Header header = ProtocolUtils.getHeader(context, httpParameters);
        qBean.setHeader(header);
        try {
            String httpResult  = RequestFactory.getInstance(context, HttpRequest.class,
                    INetUserMgrImpl.SERVER_URL_KEY_WORD,
                    ProtocolUtils.getMessage(context, qBean)).open();
            // Only a null reply is rejected here; an empty string goes to the parser, and a null
            // parse result is reported as 1130.
            if(null != httpResult) {
            	QueryBindBean responseBean = Message.getInstance().getResponse(httpResult,QueryBindBean.class);
                if(null != responseBean) {
                	 String rtnCode  = responseBean.getRtnCode();
                	 if(TextUtils.isEmpty(rtnCode)) {
                		 aListener.getUserBindListener(null, new UserMgrException(1130, "1151"));
                		 return ;
                	 }
                    int rtnCodeInt = Integer.valueOf(rtnCode).intValue();
                    // On code 0 the listener gets a filled IUserBindInfo. On any other code result
                    // stays null, but the server's code is still passed through by the call after
                    // this block.
                    if(0 == rtnCodeInt) {
                        result = new IUserBindInfo();
                        UserMgrBean.BindInfo bindInfo=new UserMgrBean.BindInfo();
                        
                        result.registerType = responseBean.mRegisterType;
                        result.bindTel = responseBean.mPhoneNum;
                        result.telActive = responseBean.mPhoneActive;
                        // Both bindEmail and mUserBindEmail are taken from the response's mUserId
                        // field.
                        result.bindEmail = responseBean.mUserId;
                        result.emailActive = responseBean.mEmailActive;
                        
                        bindInfo.mUserBindTel=responseBean.mPhoneNum;
                        bindInfo.mBindTelState=responseBean.mPhoneActive;
                        bindInfo.mUserBindEmail=responseBean.mUserId;
                        bindInfo.mBindEmailState=responseBean.mEmailActive;
                        bindInfo.mUserBindCompany=responseBean.mCompanyEmail;
                        // 企业邮箱绑定状态根据返回的企业邮箱是否为空判断
                        if(TextUtils.isEmpty(bindInfo.mUserBindCompany)) {
                        	bindInfo.mBindCompanyState="0";
                        } else {
                        	bindInfo.mBindCompanyState="1";
                        }
                        // Both caches are written before the listener is called, so a listener
                        // that reads shared preferences sees the new bind state.
                        SharedPreferencesUtils.setUserRegisterType(context, responseBean.mRegisterType);
                        SharedPreferencesUtils.setBindInfo(context, bindInfo);
                        
                        // The broadcast runs on a new thread after a 100 ms pause, so open does
                        // not wait for it. The thread re-reads the stored login and sends only if
                        // one exists, and only to holders of the account broadcast permission.
                        new Thread(){
                        	
                        	@Override
                        	public void run() {
                        		try {
                        			sleep(100);
                        		} catch(InterruptedException e) {
                        			// An interrupt only cuts the pause short; the broadcast is
                        			// still attempted.
                        			e.printStackTrace();
                        		}
                        		LoginInfo info=SharedPreferencesUtils.getLoginInfo(context);
                        		
                        		
                        		Intent intent=new Intent("com.selrelia.android.usermgr.INFO_MODIFY");
                        		// The type "unbind_info" marks this event on the shared
                        		// INFO_MODIFY action, which GetUserInfoOperate also sends with the
                        		// type "userinfo_modify".
                        		intent.putExtra("type","unbind_info");
                        		if(null != info ) {
                        			intent.putExtra("data1",info.mUserId);
                        			context.sendBroadcast(intent, ConstantUtils.PERMISSION_ACCOUNT_BROADCAST);
                        		}
                        		
                        	}
                        }.start();
                    }
                    aListener.getUserBindListener(result, new UserMgrException(rtnCodeInt, rtnCode));
                } else {
                    aListener.getUserBindListener(null, new UserMgrException(1130, "1151"));
                }
            } else {
                aListener.getUserBindListener(null, new UserMgrException(1130, "1151"));
            }
        } catch (UserMgrException e) {
            // A request failure passes the thrown exception on unchanged, while a
            // NullPointerException anywhere in the try block is reported as 1131.
            aListener.getUserBindListener(result, e);
        } catch(NullPointerException npe) {
            aListener.getUserBindListener(result, new UserMgrException(1131, "1151"));
        }
    }

}
