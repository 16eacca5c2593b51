/*
 * Sends one device request to the user-management server and reports the outcome through the
 * listener's stopOrActiveDeviceListener callback. open reads the caller's map and picks a protocol
 * code from its Type entry. It builds a header from the user id, the chosen code and the stored
 * session, then fills a ReleaseDeviceBean, serialises it and posts it through an HttpRequest from
 * RequestFactory. The reply is parsed back into a ReleaseDeviceBean, and its return code is passed
 * on. An empty reply, a missing code or a UserMgrException all yield the fixed (1131, "1151")
 * result. On a zero return code under protocol 0029, the device is first removed from the bind
 * list kept in SharedPreferences.
 */
package com.selrelia.android.usermgr.model;

import android.content.Context;
import android.text.TextUtils;

import com.selrelia.android.usermgr.bean.ReleaseDeviceBean;
import com.selrelia.android.usermgr.controller.UserMgringListener;
import com.selrelia.android.usermgr.exception.UserMgrException;
import com.selrelia.android.usermgr.internet.HttpRequest;
import com.selrelia.android.usermgr.internet.RequestFactory;
import com.selrelia.android.usermgr.protocol.Header;
import com.selrelia.android.usermgr.protocol.Message;
import com.selrelia.android.usermgr.provider.UserMgrBean;
import com.selrelia.android.usermgr.utils.LoginInfo;
import com.selrelia.android.usermgr.utils.ProtocolUtils;
import com.selrelia.android.usermgr.utils.SharedPreferencesUtils;
import com.selrelia.android.usermgr.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class DisableDeviceOperate extends NetOperate {
    
    /**
     * Sent as the bean's clear-userdata flag. Only Type "3" sets it to "1" and Type "4" sets it
     * back to "0"; any other Type keeps whatever an earlier call on this instance left.
     */
    private String mIsClearUserdata = "0";
    
    /**
     * Protocol code chosen by the latest open call, read again after the response to decide
     * whether local bindings are updated.
     */
    private String businesstype ;
    
    @Override
    public void open(Context context, Object mainParams, UserMgringListener listener){
        // Expects a Map with String values; the keys read are UserID, DeviceId and Type.
        Map<String, String> mainParam = (Map<String, String>) mainParams;
        LoginInfo loginfo = SharedPreferencesUtils.getLoginInfo(context);
        String mEsnID;
        if(loginfo != null){
        	mEsnID = loginfo.mUserServerId;
        }
        String userId = mainParam.get("UserID");
        String deviceId = mainParam.get("DeviceId");
        String mType = mainParam.get("Type");
        /*
         * 1.包装请求参数
         */
        HashMap<String,Object> crpParam = new HashMap<String, Object>();
        crpParam.put("UserGid", mainParam.get("UserID"));
        
        // Routing by Type: an empty Type, "3" and "4" all use 0029 and differ only in the clear
        // flag, while any other value, e.g. "1", uses 0061.
        if(StringUtils.stringIsNull(mType)){
            crpParam.put("ProtocolCode", "0029");
            businesstype = "0029";
        }else if("3".equals(mType)){
            crpParam.put("ProtocolCode", "0029");
            businesstype = "0029";
            mIsClearUserdata = "1";
        }else if("4".equals(mType)){
            crpParam.put("ProtocolCode", "0029");
            businesstype = "0029";
            mIsClearUserdata = "0";
        }else{
            crpParam.put("ProtocolCode", "0061");
            businesstype = "0061";
        }
        
        crpParam.put("Session", loginfo.mSession);
        //获取头部信息
        Header mHeader = ProtocolUtils.getHeader(context,crpParam);
        
        //2.将请求参数写入到bean中
        ReleaseDeviceBean urb = new ReleaseDeviceBean();
        urb.setHeader(mHeader);
        urb.mUserId = userId;
        urb.mDeviceId = deviceId;
        urb.mIsClearUserdata = mIsClearUserdata;
        // Type is set on the bean only when present, so an absent Type leaves the bean's own
        // default.
        if(!StringUtils.stringIsNull(mType)){
            urb.mType = mType;
        }
        //3.发送http请求
        String httpResponse = null;
        try {
            String message = ProtocolUtils.getMessage(context, urb);
            HttpRequest request = RequestFactory.getInstance(context, HttpRequest.class, INetUserMgrImpl.SERVER_URL_KEY_WORD, message);
            httpResponse = request.open();
            // An empty or null body ends the call with the fixed failure result, and nothing is
            // parsed.
            if(TextUtils.isEmpty(httpResponse)){
                listener.stopOrActiveDeviceListener(new UserMgrException(1131, "1151"));
                return;
            }
            //4.解析response
            Message mMess = Message.getInstance();
            ReleaseDeviceBean urpB = mMess.getResponse(httpResponse, ReleaseDeviceBean.class);
            // A reply that fails to parse gives a null bean, which is handled the same as a
            // missing return code.
            String code = urpB == null ? null : urpB.getRtnCode();
            if(TextUtils.isEmpty(code)){
                listener.stopOrActiveDeviceListener(new UserMgrException(1131, "1151"));
                return;
            }
            //5.返回数据
            int returnCode = Integer.parseInt(code);
            // Both branches report the same (returnCode, code) pair, e.g. "0" becomes (0, "0");
            // success differs only in the local removal below.
            if (returnCode == 0){
                // The 0029 path drops the device ESN from the local bindings before the listener
                // hears of success.
                if("0029".equals(businesstype)){
                    UserMgrBean.BindDevice bindDevice = new UserMgrBean.BindDevice();
                    bindDevice.mEsn = deviceId;
                    SharedPreferencesUtils.removeBindDevice(context, bindDevice);
                }
                listener.stopOrActiveDeviceListener(new UserMgrException(returnCode, code));
            }else{
                listener.stopOrActiveDeviceListener(new UserMgrException(returnCode, code));
            }
        } catch (UserMgrException ume) {
            // Any UserMgrException from building, sending or parsing is replaced by the fixed
            // failure result rather than passed on.
            listener.stopOrActiveDeviceListener(new UserMgrException(1131, "1151"));
            ume.printStackTrace();
        }
    }

}
