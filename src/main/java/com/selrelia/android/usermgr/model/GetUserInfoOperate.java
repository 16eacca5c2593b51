/*
 * Downloads a user's profile with protocol code 0007. When the profile belongs to the logged-in
 * user, it caches the data locally: the user record, a password if the reply carries one, and a
 * small XML list of linked third-party accounts. Before the user record is saved, its mMood is
 * overwritten with text cut from the decoded raw reply. After a 0 return code the listener is
 * called and an INFO_MODIFY broadcast is sent; other codes are only passed to the listener.
 * Profiles of other users are fetched and their code is reported, but nothing is stored.
 */
package com.selrelia.android.usermgr.model;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.selrelia.android.usermgr.bean.ThirdParty;
import com.selrelia.android.usermgr.bean.User;
import com.selrelia.android.usermgr.bean.UserBaseInfoBean;
import com.selrelia.android.usermgr.code.Base64;
import com.selrelia.android.usermgr.code.GZipCompress;
import com.selrelia.android.usermgr.controller.UserMgringListener;
import com.selrelia.android.usermgr.exception.UserMgrException;
import com.selrelia.android.usermgr.internet.HttpRequest;
import com.selrelia.android.usermgr.internet.RequestFactory;
import com.selrelia.android.usermgr.protocol.Header;
import com.selrelia.android.usermgr.protocol.Message;
import com.selrelia.android.usermgr.utils.ConstantUtils;
import com.selrelia.android.usermgr.utils.LogUtils;
import com.selrelia.android.usermgr.utils.LoginInfo;
import com.selrelia.android.usermgr.utils.ProtocolUtils;
import com.selrelia.android.usermgr.utils.SharedPreferencesUtils;

import java.util.HashMap;

/**
 *<br>功能简述:获取users中的用户资料操作类
 *<br>功能详细描述:获取users中的用户资料
 */
public class GetUserInfoOperate extends NetOperate {
    
    /**
     * Treats the source as Base64 text of gzip data: it decodes the UTF-8 bytes, decompresses them
     * and builds a UTF-8 string. Any failure, including a null source, yields an empty string
     * instead of an exception, which the Mood parsing below treats as having no Mood element.
     */
    private String deCode(String source) {
        String result = null;
        try {
            byte[] bytes = Base64.decodeBase64(source.getBytes("UTF-8"));
            result = new String(GZipCompress.decompress(bytes), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            result = "";
        }
        return result;
    }

    @Override
    public void open(Context context, Object aParameter, UserMgringListener aListener) {
        // aParameter must be a String naming the user whose profile is requested; a null name is
        // reported as 1131 without a request.
        String userName = (String) aParameter;
        if(null == userName) {
            aListener.getUserInfoListener(new UserMgrException(1131, "1151"));
            return;
        }
        if(null != context) {
            LogUtils.i("thz", "class : " + context.getClass().getSimpleName().toString());
        }
        // A missing login is tolerated: the Session header entry becomes null and the later
        // broadcast carries an empty user id.
        LoginInfo loginInfo = SharedPreferencesUtils.getLoginInfo(context);
        String userId =  "";
        if(null != loginInfo) {
            userId = loginInfo.mUserId;
        }
        UserBaseInfoBean userInfoAndBindAccountBean = new UserBaseInfoBean();
        userInfoAndBindAccountBean.mUserId = userName;
        
        HashMap<String, Object> httpParams = new HashMap<String, Object>();
        httpParams.put("UserGid", userName);
        httpParams.put("Session", loginInfo != null ? loginInfo.mSession : null);
        httpParams.put("ProtocolCode", "0007");
        Header header = ProtocolUtils.getHeader(context, httpParams);
        userInfoAndBindAccountBean.setHeader(header);
        try {
            String httpResult = RequestFactory.getInstance(context,
                    HttpRequest.class, INetUserMgrImpl.SERVER_URL_KEY_WORD, ProtocolUtils.getMessage(context,
                            userInfoAndBindAccountBean)).open();
            if(null != httpResult) {
                UserBaseInfoBean userInfo = Message.getInstance().getResponse(httpResult,
                        UserBaseInfoBean.class);
                // A reply without a user element gets an empty User, so the Mood assignments and
                // setUserData below have an object to work on. A null parse result throws here
                // instead and ends up in the NullPointerException handler.
                if(null == userInfo.mUser){
                    userInfo.mUser = new User();
                }
                String rtnCode = userInfo.getRtnCode();
                LogUtils.e("thz", "GetUserInfoOperate rtnCode : " + rtnCode);
                if(TextUtils.isEmpty(rtnCode)) {
                    aListener.getUserInfoListener(new UserMgrException(1130, "1151"));
                    return;
                }

                int rtnStrCode = Integer.valueOf(rtnCode).intValue();
                if (0 == rtnStrCode) {
                    // 判断是否缓存的登陆用户资料
                    if(null != loginInfo && !TextUtils.isEmpty(loginInfo.mUserServerId) &&
                    		loginInfo.mUserServerId.equals(userName)) {
                        String utf8Source = deCode(httpResult);
                        // Example: for a decoded reply containing <Mood><![CDATA[hi]]></Mood>, the
                        // text after the CDATA opener up to the first ]]></Mood> is "hi", and it
                        // replaces mMood. An empty CDATA section leaves the parsed value in place.
                        if(!TextUtils.isEmpty(utf8Source) && utf8Source.contains("<Mood><![CDATA[") && utf8Source.contains("]]></Mood>")){
                            String subHeadSource = utf8Source.substring(utf8Source.indexOf("<Mood><![CDATA[") + "<Mood><![CDATA[".length());
                            String mood = subHeadSource.substring(0, subHeadSource.indexOf("]]></Mood>"));
                            if(!TextUtils.isEmpty(mood)){
                                userInfo.mUser.mMood = mood;
                            }
                        }else if(utf8Source.contains("<Mood>") && utf8Source.contains("</Mood>")){
                            String subHeadSource = utf8Source.substring(utf8Source.indexOf("<Mood>") + "<Mood>".length());
                            String mood = subHeadSource.substring(0, subHeadSource.indexOf("</Mood>"));
                            if(null == mood){
                                userInfo.mUser.mMood = "";
                            } else {
                                userInfo.mUser.mMood = mood;
                            }
                            
                        }
                        // A failed write of the user record stops here with 1130. The password and
                        // linked accounts are then not updated and no broadcast is sent.
                        boolean result=SharedPreferencesUtils.setUserData(context,getDaoUser(context,userInfo.mUser));
                        if(!result) {
                            aListener.getUserInfoListener(new UserMgrException(1130, "1151"));
                            return;
                        }
                        
                        
                        // The password goes into the stored login session only when the reply
                        // supplies one; otherwise the saved one is kept.
                        if(!TextUtils.isEmpty(userInfo.password)) {
                        	LoginInfo info=SharedPreferencesUtils.getPreferenceLoginSession(context);
                        	info.mPassword=userInfo.password;
                        	SharedPreferencesUtils.setPreferenceLoginSession(context, info);
                        }
                        
                        
                        // 更新登陆用户的绑定信息
                        SharedPreferencesUtils.setBindSnsAccount(context, "");
                        // Because the stored string was just cleared, a null or empty third-party
                        // list leaves it empty instead of stale.
                        StringBuffer bindSnsStringBuffer = null;
                        if(null != userInfo.thirdParties) {
                            if(userInfo.thirdParties.size() > 0){
                                bindSnsStringBuffer = new StringBuffer();
                                bindSnsStringBuffer.append("<sns>");
                                for (int i = 0; i < userInfo.thirdParties.size(); i++) {
                                    ThirdParty data = userInfo.thirdParties.get(i);
                                    // Each linked account becomes one self-closing item element
                                    // with type, SNSUserId, SNSName and SNSPassword attributes, so
                                    // two accounts give <sns><item .../><item .../></sns>.
                                    bindSnsStringBuffer.append(
                                        "<item type=\"" + data.mThirdPartyType + "\" SNSUserId=\""
                                            + data.mThirdPartyID + "\" SNSName=\""
                                            + data.mThirdPartyUserName + "\" SNSPassword=\""
                                            + data.mThirdPatryPassword + "\"/>");
                                }
                            }
                        }
                        // The closing tag and the save happen only when at least one item was
                        // written.
                        if(null != bindSnsStringBuffer){
                            bindSnsStringBuffer.append("</sns>");
                            SharedPreferencesUtils.setBindSnsAccount(context, bindSnsStringBuffer.toString());
                        }
                        
                    }

                    // The listener is told of success before the broadcast is sent, and this
                    // happens for any requested user, not only the logged-in one.
                    aListener.getUserInfoListener(new UserMgrException(rtnStrCode, rtnCode));
                    
                    Intent intent = new Intent("com.selrelia.android.usermgr.INFO_MODIFY");
                    intent.putExtra("type", "userinfo_modify");
                    // data1 carries the logged-in user's mUserId captured at the start, or "" when
                    // no login was stored, not the requested name.
                    intent.putExtra("data1", userId);
                    
                    // Only receivers that hold the account broadcast permission get this intent.
                    context.sendBroadcast(intent, ConstantUtils.PERMISSION_ACCOUNT_BROADCAST);
                } else {
                    aListener.getUserInfoListener(new UserMgrException(rtnStrCode, rtnCode));
                }

            } else {
                aListener.getUserInfoListener(new UserMgrException(1130, "1151"));
            }
        } catch (UserMgrException e) {
            // A request failure and a NullPointerException are both reported as 1131, and the
            // thrown exception's own code is dropped.
            aListener.getUserInfoListener(new UserMgrException(1131, "1151"));
        }
        catch (NullPointerException e) {
        	aListener.getUserInfoListener(new UserMgrException(1131, "1151"));
        }
    }

}
