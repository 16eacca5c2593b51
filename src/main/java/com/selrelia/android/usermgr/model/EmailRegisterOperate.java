/*
 * Sends an email binding request built from the instance's public fields and reports the server's
 * return code through emailRegisterListener. userId, email and mTypeString must be set before
 * open, because the map passed in only feeds the request header. The reply is parsed into a
 * BindEmailBean, and its return code is passed on. A null reply, a missing code, a
 * UserMgrException or a NullPointerException each map to a failure result.
 */
package com.selrelia.android.usermgr.model;

import android.content.Context;
import android.text.TextUtils;

import com.selrelia.android.usermgr.bean.BindEmailBean;
import com.selrelia.android.usermgr.controller.UserMgringListener;
import com.selrelia.android.usermgr.exception.UserMgrException;
import com.selrelia.android.usermgr.internet.HttpRequest;
import com.selrelia.android.usermgr.internet.RequestFactory;
import com.selrelia.android.usermgr.protocol.Message;
import com.selrelia.android.usermgr.utils.ProtocolUtils;

import java.util.HashMap;

public class EmailRegisterOperate extends NetOperate {
    
    /**
     * Active type sent with every request; it stays "3" unless the caller overwrites it.
     */
    public String mTypeString = "3" ;
    public String userId = "" ; 
    public String email = "" ; 
    
    @Override
    public void open(Context context, Object mainParams,
            UserMgringListener listener) {
        // Without params there is nothing to build a header from, so the call fails early; with no
        // listener it returns silently.
        if(mainParams == null || listener == null){
            if (listener != null) {
                listener.emailRegisterListener(new UserMgrException(1131, "1151"));
            }
            return;
        }
        @SuppressWarnings("unchecked")
        HashMap<String , Object> mainParam = (HashMap<String, Object>) mainParams;
        BindEmailBean bindemailBean = new BindEmailBean();
        bindemailBean.mUserId = userId ;
        bindemailBean.mUserEmail = email; ;
        bindemailBean.mActiveType = mTypeString ;
        // The caller's map goes straight to getHeader, so it must carry whatever header keys that
        // method reads.
        bindemailBean.setHeader(ProtocolUtils.getHeader(context, mainParam));
        
        try{
            String message = ProtocolUtils.getMessage(context, bindemailBean);
            HttpRequest request = RequestFactory.getInstance(context,
                    HttpRequest.class, INetUserMgrImpl.SERVER_URL_KEY_WORD,
                    message);

            String httpResponse = request.open();
            //解析response
            if(httpResponse != null){
                Message mMess = Message.getInstance();
                BindEmailBean uBean = mMess.getResponse(httpResponse, BindEmailBean.class);
                String code = uBean.getRtnCode();
                if(TextUtils.isEmpty(code)){
                    listener.emailRegisterListener(new UserMgrException(1151, "1151"));
                }else{
                    int returnCode = Integer.valueOf(code);
                    listener.emailRegisterListener(new UserMgrException(returnCode, code));
                }
            }else{
                // A null body reports 1130, while an empty return code reports 1151; both carry
                // "1151" as the text.
                listener.emailRegisterListener(new UserMgrException(1130, "1151"));
            }            
            
        }catch(UserMgrException ume){
            // Unlike the other failures, a UserMgrException is forwarded unchanged.
            listener.emailRegisterListener(ume);
        }catch(NullPointerException npe){
            // This branch also covers a parsed bean that comes back null, since its getRtnCode
            // call throws here.
            listener.emailRegisterListener(new UserMgrException(1131, "1151")); 
        }
    }
}
