/*
 * Looks up profiles for a list of user ids under protocol 0701 and hands them back as an
 * ILoginUserInfo through getFriendsListener. The constructor fixes the requesting user id, which
 * goes into the header. open takes the ids to query as an ArrayList of Strings, sends a
 * GetFriendsBean and parses the reply into the same type. On a zero return code, each returned
 * CoolUser is copied into an IUserFiendsInfos and collected as the friends list. The loginUserInfo
 * field holds the result and is passed to the listener with the return code, including on non-zero
 * codes and in the exception path.
 */
package com.selrelia.android.usermgr.model;

import android.content.Context;
import android.text.TextUtils;

import com.selrelia.android.usermgr.bean.CoolUser;
import com.selrelia.android.usermgr.bean.GetFriendsBean;
import com.selrelia.android.usermgr.client.bean.ILoginUserInfo;
import com.selrelia.android.usermgr.client.bean.IUserFiendsInfos;
import com.selrelia.android.usermgr.controller.UserMgringListener;
import com.selrelia.android.usermgr.exception.UserMgrException;
import com.selrelia.android.usermgr.internet.HttpRequest;
import com.selrelia.android.usermgr.internet.RequestFactory;
import com.selrelia.android.usermgr.protocol.Header;
import com.selrelia.android.usermgr.protocol.Message;
import com.selrelia.android.usermgr.utils.ProtocolUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class GetFriendDataOperate extends NetOperate {
    
    /**
     * Requesting user, set once by the constructor and used as UserGid in every header this
     * instance builds.
     */
    private String userId ;
    
    /**
     * Built only when a zero-code reply carries a user list; otherwise it keeps its prior value,
     * null on a fresh instance, and that value is what the listener receives.
     */
    private ILoginUserInfo loginUserInfo;

    public GetFriendDataOperate(String userId) {
        super();
        this.userId = userId;
    }

    @Override
    public void open(Context context, Object mainParams,
            UserMgringListener listener) {
         // A null context stops the call before any request is built.
         if (context == null) {
             listener.getFriendsListener(null, new UserMgrException(1131, "1151"));
         } else {
             @SuppressWarnings("unchecked")
            ArrayList<String> params = (ArrayList<String>) mainParams;
             // 获取头部信息
             HashMap<String, Object> crpParam = new HashMap<String, Object>();
             crpParam.put("ProtocolCode", "0701");
             crpParam.put("UserGid", userId);
             Header mHeader = ProtocolUtils.getHeader(context, crpParam);
             // 组装请求
             GetFriendsBean bean = new GetFriendsBean();
             bean.setHeader(mHeader);
             // A null id list is reported as (1131, "1151") and no request is sent.
             if(params != null){
                 bean.mUserIds  = params;
             }else{
                 listener.getFriendsListener(null, new UserMgrException(1131, "1151"));
                 return;
             }

             
             
             try {
                 String message = ProtocolUtils.getMessage(context, bean);
                 HttpRequest request = RequestFactory.getInstance(context,HttpRequest.class, INetUserMgrImpl.SERVER_URL_KEY_WORD,message);
                 String httpResponse = request.open();
                 if (TextUtils.isEmpty(httpResponse)) {
                     if (listener != null) {
                         listener.getFriendsListener(null, new UserMgrException(1130, "1151"));                       
                     }
                 } else {
                     Message mResMess = Message.getInstance();
                     GetFriendsBean uBean = mResMess.getResponse(httpResponse, GetFriendsBean.class);
                     if (uBean == null) {
                         listener.getFriendsListener(null, new UserMgrException(1131, "1151"));
                     } else {
                         String strCode = uBean.getRtnCode();
                         // Here an empty code reports 1130, while a null bean just above reports
                         // 1131.
                         if (TextUtils.isEmpty(strCode)) {
                             listener.getFriendsListener(null, new UserMgrException(1130, "1151"));
                         } else {
                             int returnCode = Integer.valueOf(strCode);
                             if (0 == returnCode) {
                            	 ArrayList<CoolUser> users = uBean.mUsers;
                			     // A zero code with no user list leaves loginUserInfo untouched,
                			     // so the listener may get null or a result from an earlier call.
                			     if (users != null) {
                			    	loginUserInfo = new ILoginUserInfo();
			                        ArrayList<IUserFiendsInfos> userFiends = new ArrayList<IUserFiendsInfos>();
			                        // One entry per returned user, in reply order; a null user
			                        // still adds an empty IUserFiendsInfos, so positions line up
			                        // with the reply.
			                        for (CoolUser user : users) {
			                        	IUserFiendsInfos fiendInfos = new IUserFiendsInfos();
			                            if (user != null) {
			                                fiendInfos.setUserId(user.mAccountId);
                                            // mIconUrl feeds both the head URL and the icon URL,
                                            // just as mNickName feeds both name setters.
                                            fiendInfos.setUserHeadUrl(user.mIconUrl);
                                            fiendInfos.setUserMood(user.mMood);
                                            fiendInfos.setUserName(user.mNickName);
                                            fiendInfos.setUserSex(user.mSex);
                                            fiendInfos.setUserServerId(user.mUserId);
                                            fiendInfos.setUserSnsId(user.mSnsId);
                                            fiendInfos.setUserIconUrl(user.mIconUrl);
                                            fiendInfos.setUserVoiceUrl(user.mVoiceUrl);
                                            fiendInfos.setUserEmail(user.mSelfEmail);
                                            fiendInfos.setUserPhoneNumber(user.mSelfNum);
                                            fiendInfos.setUserCyNickName(user.mNickName);
                                            fiendInfos.setUserAccoutEmail(user.mBindEmail);
                                            fiendInfos.setUserAccoutEmailStatus(user.mBindEmailStatus);
                                            fiendInfos.setUserAccoutPhone(user.mBindPhoneNum);
                                            fiendInfos.setUserAccoutPhoneStatus(user.mBindPhoneNumStatus);
                                            fiendInfos.setUserAccountStatus(user.accountStatus);
                                                
                                            }
			                            userFiends.add(fiendInfos);
			                        }
			                        loginUserInfo.setUserFriendsList(userFiends);
                                }
                             }
                             // The return code reaches the listener whatever its value, with
                             // loginUserInfo alongside.
                             if (listener != null) {
                            	 listener.getFriendsListener(loginUserInfo, new UserMgrException(returnCode, strCode));
                             }
                         }
                     }
                 }
             } catch (UserMgrException ume) {
                 if (listener != null  && context != null) { 
                	 // In the exception path the listener still receives whatever loginUserInfo
                	 // holds, together with the fixed (1130, "1151") result.
                	 listener.getFriendsListener(loginUserInfo, new UserMgrException(1130, "1151"));
                 }
             }
         }
        
    }

}
