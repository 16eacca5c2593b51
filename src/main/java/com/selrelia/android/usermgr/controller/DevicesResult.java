/*
 * Builds the answer for the "getDevices" callback from the bound-device list cached in shared
 * preferences, then removes that callback. The exception argument is never read, so the callback
 * sees whatever list was last saved there, even after a failed request.
 */
package com.selrelia.android.usermgr.controller;

import com.selrelia.android.usermgr.client.bean.IDeviceInfo;
import com.selrelia.android.usermgr.client.bean.ILoginUserInfo;
import com.selrelia.android.usermgr.exception.UserMgrException;
import com.selrelia.android.usermgr.jar.UserMgrCallback;
import com.selrelia.android.usermgr.provider.UserMgrBean;
import com.selrelia.android.usermgr.utils.LogUtils;
import com.selrelia.android.usermgr.utils.SharedPreferencesUtils;

import java.util.ArrayList;

class DevicesResult extends Result {
    final Controller controller;

    DevicesResult(Controller controller) {
        this.controller = controller;
    }

    @Override
    public void getDevicesCallBack(UserMgrException e) {
        UserMgrCallback callback = controller.mUserMgrCallbackMaps.get("getDevices");
        if (callback != null) {
            ILoginUserInfo userInfo = null;
            ArrayList<UserMgrBean.BindDevice> bindDevices = SharedPreferencesUtils.getBindDevices(controller.mContext);
            // With no saved devices the callback gets null rather than an empty user info, so
            // callers must handle null.
            if (bindDevices == null || bindDevices.size() <= 0) {
                LogUtils.i("thz", "getDevices is null or size is 0");
            } else {
                LogUtils.i("thz", "getDevices size is : " + bindDevices.size());
                userInfo = new ILoginUserInfo();
                ArrayList<IDeviceInfo> list = new ArrayList<>();
                list.clear();
                // Each BindDevice is copied field by field: mEsn becomes imei, and the status goes
                // through String.valueOf before it is stored in state.
                for (int i = 0; i < bindDevices.size(); i++) {
                    UserMgrBean.BindDevice bd = bindDevices.get(i);
                    IDeviceInfo iBindInfo = new IDeviceInfo();
                    iBindInfo.bindDate = bd.mBindDate;
                    iBindInfo.deviceName = bd.mName;
                    iBindInfo.imei = bd.mEsn ;
                    iBindInfo.state = String.valueOf(bd.mStatus);
                    iBindInfo.type = bd.mType;
                    list.add(iBindInfo);
                }
                userInfo.setUerBindDevice(list);
            }
            callback.actionGetUserBindDevices(userInfo);
            controller.mUserMgrCallbackMaps.remove("getDevices");
        }
    }
}
