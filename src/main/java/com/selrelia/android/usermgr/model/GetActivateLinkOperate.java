/*
 * Asks the server for an activation link and reports the result through getActivateLinkListener.
 * open copies UserID and ProtocolCode from the caller's map into a header. It then builds a
 * GetActivateLinkBean with the header's user id and an integer ActivateType, serialises and posts
 * it, and parses the reply. Only the return code is handed on. An empty body, an unparsable reply
 * or a UserMgrException maps to (1130, "1151"), and a missing code maps to (1131, "1151").
 */
package com.selrelia.android.usermgr.model;

import android.content.Context;
import android.text.TextUtils;

import com.selrelia.android.usermgr.bean.GetActivateLinkBean;
import com.selrelia.android.usermgr.controller.UserMgringListener;
import com.selrelia.android.usermgr.exception.UserMgrException;
import com.selrelia.android.usermgr.internet.HttpRequest;
import com.selrelia.android.usermgr.internet.RequestFactory;
import com.selrelia.android.usermgr.protocol.Header;
import com.selrelia.android.usermgr.protocol.Message;
import com.selrelia.android.usermgr.utils.ProtocolUtils;

import java.util.HashMap;

public class GetActivateLinkOperate extends NetOperate {

    @Override
    public void open(Context context, Object mainParams,
            UserMgringListener listener) {
        // A null map is reported at once; the listener must be non-null here, since it is called
        // without a check.
        if (mainParams == null) {
            listener.getActivateLinkListener(new UserMgrException(1131, "1151"));
        } else {
            @SuppressWarnings("unchecked")
            HashMap<String, Object> params = (HashMap<String, Object>) mainParams;
            // 获取头部信息
            HashMap<String, Object> crpParam = new HashMap<String, Object>();
            crpParam.put("UserGid", params.get("UserID"));
            // ProtocolCode comes from the caller rather than a constant, so the request carries
            // whichever code the caller passes.
            crpParam.put("ProtocolCode", params.get("ProtocolCode"));
            Header mHeader = ProtocolUtils.getHeader(context, crpParam);
            // 组装请求
            GetActivateLinkBean bean = new GetActivateLinkBean();
            bean.setHeader(mHeader);
            // The user id is taken from the built header, so it reflects what getHeader made of
            // UserID.
            bean.mUserId = mHeader.mUserGid;
            // ActivateType must be a String of digits, e.g. "2" gives 2; this cast and parse run
            // before the try block.
            bean.mActivateType = Integer.parseInt((String) params
                    .get("ActivateType"));

            try {
                String message = ProtocolUtils.getMessage(context, bean);
                HttpRequest request = RequestFactory.getInstance(context,
                        HttpRequest.class, INetUserMgrImpl.SERVER_URL_KEY_WORD,
                        message);
                String httpResponse = request.open();
                if (TextUtils.isEmpty(httpResponse)) {
                    if (listener != null) {
                        listener.getActivateLinkListener(new UserMgrException(1130, "1151"));
                    }
                } else {
                    Message mResMess = Message.getInstance();
                    GetActivateLinkBean uBean = mResMess
                            .getResponse(httpResponse,
                                    GetActivateLinkBean.class);

                    // getResponse returning null is treated the same as an empty body.
                    if (uBean == null) {
                        if (listener != null) {
                            listener.getActivateLinkListener(new UserMgrException(1130, "1151"));
                        }
                    } else {
                        String strCode = uBean.getRtnCode();
                        if (TextUtils.isEmpty(strCode)) {
                            listener.getActivateLinkListener(new UserMgrException(1131, "1151"));
                        } else {
                            if (listener != null) {
                                // The int code and its text travel together, e.g. "0" becomes (0,
                                // "0").
                                int returnCode = Integer.parseInt(strCode);
                                UserMgrException exception = new UserMgrException(returnCode, strCode);
                                listener.getActivateLinkListener(exception);
                            }
                        }
                    }
                    
                }
            } catch (UserMgrException ume) {
                // The caught exception's own codes are dropped in favour of the fixed result.
                if (listener != null) {
                    listener.getActivateLinkListener(new UserMgrException(1130, "1151"));
                }
            }
        }
    }

}
