/*
 * Asks the server for this device's login state. The request bean is filled with the device IMEI
 * and device name. Its header is built from the map the caller passes as data. The listener gets
 * the server's return code together with mLoginState. Every failure path passes an empty string as
 * the state.
 */
package com.selrelia.android.usermgr.model;

import android.content.Context;
import android.text.TextUtils;

import com.selrelia.android.usermgr.internet.Request;
import com.selrelia.android.usermgr.bean.QueryDeviceLoginStateBean;
import com.selrelia.android.usermgr.controller.UserMgringListener;
import com.selrelia.android.usermgr.exception.UserMgrException;
import com.selrelia.android.usermgr.internet.HttpRequest;
import com.selrelia.android.usermgr.internet.RequestFactory;
import com.selrelia.android.usermgr.protocol.Message;
import com.selrelia.android.usermgr.utils.ProtocolUtils;
import com.selrelia.android.usermgr.utils.SystemUtils;

import java.util.HashMap;

public class QueryDeviceLoginStateOperate extends NetOperate{

    @Override
    public void open(Context context, Object data, UserMgringListener listener) {
        if ( context == null || listener == null) {
            if (listener != null) {
                listener.queryDeviceLoginStateListener(new UserMgrException(1131, "1151"), "");
            }
        } else {

            QueryDeviceLoginStateBean param = new QueryDeviceLoginStateBean();
            // The IMEI is used as returned, with no check for an empty value before the request is
            // built.
            param.mDeviceId = SystemUtils.getPhoneImei(context);
            param.mDeviceType = SystemUtils.getDeviceName();

            HashMap<String, Object> header = (HashMap<String, Object>) data;
            param.setHeader(ProtocolUtils.getHeader(context, header));

            String str = null;
            try {
                String message = ProtocolUtils.getMessage(context, param);
                Request requestFactory = RequestFactory.getInstance(
                        context, HttpRequest.class, INetUserMgrImpl.SERVER_URL_KEY_WORD,
                        message);
                str = requestFactory.open();

                if (str != null) {
                    QueryDeviceLoginStateBean queryDeviceBean = Message.getInstance().getResponse(str, QueryDeviceLoginStateBean.class);
                    if(queryDeviceBean != null) {
                        String rtn = queryDeviceBean.getRtnCode();
                        // An empty return code is reported as 1151 with an empty state, and the
                        // call returns before parsing.
                        if (TextUtils.isEmpty(rtn)) {
                            listener.queryDeviceLoginStateListener(new UserMgrException(1151, "1151"), "");
                            return;
                        }
                        final int rt = Integer.valueOf(rtn);
                        // Every parsed code, zero or not, is passed along with mLoginState, so the
                        // listener must check the code before relying on the state.
                        listener.queryDeviceLoginStateListener(new UserMgrException(rt, rtn), queryDeviceBean.mLoginState );
                    } else {
                        listener.queryDeviceLoginStateListener(new UserMgrException(1151, "1151"), "");
                    }
                } else {
                    listener.queryDeviceLoginStateListener(new UserMgrException(1130, "1151"), "");
                }
            } catch (UserMgrException ex) {
                // A UserMgrException from serializing, sending or parsing is forwarded as is. A
                // NullPointerException becomes 1131.
                listener.queryDeviceLoginStateListener(ex, "");
            } catch (NullPointerException e) {
                listener.queryDeviceLoginStateListener(new UserMgrException(1131,
                        "1151"), "");
            }
        }
    }

}
