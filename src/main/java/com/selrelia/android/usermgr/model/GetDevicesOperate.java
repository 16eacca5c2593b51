/*
 * Fetches the user's bound devices from the server under protocol 0027. On a zero return code it
 * replaces the local bind list in SharedPreferences, then reports through getDevicesListener. open
 * builds a header from UserID and the stored session, sends a QueryDeviceRelatedBean carrying the
 * user id and the stored password, and parses the reply into the same bean type. getDaoDevice
 * converts the server's Device list into the BindDevice records that the preferences store holds.
 * Empty bodies and a UserMgrException give (1130, "1151"); an unparsable reply or a missing code
 * gives (1131, "1151").
 */
package com.selrelia.android.usermgr.model;

import android.content.Context;
import android.text.TextUtils;

import com.selrelia.android.usermgr.bean.Device;
import com.selrelia.android.usermgr.bean.QueryDeviceRelatedBean;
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

import java.util.ArrayList;
import java.util.HashMap;

public class GetDevicesOperate extends NetOperate {

    @Override
    public void open(Context context, Object mainParams, UserMgringListener listener) {
        // Expects a HashMap with String values; only UserID is read from it.
        HashMap<String, String> params = (HashMap<String, String>) mainParams;
        //取出userID
        String userId = params.get("UserID");
        
        LoginInfo loginfo = SharedPreferencesUtils.getLoginInfo(context);
        if(loginfo != null){
            String mEsnID = loginfo.mUserServerId;
        }
        //获取头部信息
        HashMap<String,Object> crpParam = new HashMap<String, Object>();
        crpParam.put("UserGid", params.get("UserID"));
        crpParam.put("ProtocolCode", "0027");
        crpParam.put("Session", loginfo.mSession);
        Header mHeader = ProtocolUtils.getHeader(context,crpParam);
      //组装请求
        QueryDeviceRelatedBean uBean = new QueryDeviceRelatedBean();
        uBean.setHeader(mHeader);
        uBean.mUserId = userId;
        // With no stored login, the password is sent as an empty string.
        if(loginfo != null){
            uBean.mPassword = loginfo.mPassword;
        }else{
            uBean.mPassword = "";
        }
        
        try{
            String message = ProtocolUtils.getMessage(context, uBean);
            HttpRequest request = RequestFactory.getInstance(context,HttpRequest.class,
            		INetUserMgrImpl.SERVER_URL_KEY_WORD,message);             
            String httpResponse = request.open();
            if(TextUtils.isEmpty(httpResponse)){
                if (listener != null) {
                    listener.getDevicesListener(new UserMgrException(1130, "1151"));
                }
            }else{
                Message mMess = Message.getInstance();
                QueryDeviceRelatedBean urpB = mMess.getResponse(httpResponse, QueryDeviceRelatedBean.class);
                if(urpB == null){
                    listener.getDevicesListener(new UserMgrException(1131, "1151"));
                }else{
                    String strCode = urpB.getRtnCode();
                    if(TextUtils.isEmpty(strCode)){
                        listener.getDevicesListener(new UserMgrException(1131, "1151"));
                    }else{
                        //执行成功后，操作本地数据库
                    	int returnCode = Integer.parseInt(strCode);
                    	// Local bindings are overwritten only on success, so a failed query leaves
                    	// the stored list as it was.
                    	if (0==returnCode) {
                    		// A reply with no device list passes null to setBindDevices through
                    		// getDaoDevice.
                    		SharedPreferencesUtils.setBindDevices(context, getDaoDevice(urpB.mDevices));
                        }
                        // This report comes after the store write, so the listener already sees
                        // the updated list.
                        listener.getDevicesListener(new UserMgrException(returnCode, strCode));
                    }
                }
            }
        }catch(UserMgrException ume){
        	if (listener != null) {
                listener.getDevicesListener(new UserMgrException(1130, "1151"));
            }
        }
    }
    
    /**
     * Maps each Device field by field, keeping order: id goes to mEsn, the stopped flag goes to
     * mStatus, and name, bind date and type copy straight across. A null input gives null rather
     * than an empty list.
     */
    private ArrayList<UserMgrBean.BindDevice> getDaoDevice(ArrayList<Device> devices){
        ArrayList<UserMgrBean.BindDevice> bindDevices = null;
        if(devices == null){
            bindDevices = null;
        }else{
            bindDevices = new ArrayList<UserMgrBean.BindDevice>();
            for(Device  device : devices  ){
                UserMgrBean.BindDevice bindDevice = new UserMgrBean.BindDevice();
                bindDevice.mEsn = device.mDeviceId;
                bindDevice.mName = device.mDeviceName;
                bindDevice.mStatus = device.mHasStopped;
                bindDevice.mBindDate = device.mBindDate;
                bindDevice.mType = device.mType;
                bindDevices.add(bindDevice);
            }
        }
        return bindDevices;
    }
}
