/*
 * Requests the labels a user has for a given business with protocol code 0221. It hands the label
 * collection from the reply to getUserLabelListener together with the server's return code.
 * Nothing is cached. Every reporting call checks the listener for null, so the request still runs
 * without a listener but its result is dropped.
 */
package com.selrelia.android.usermgr.model;

import android.content.Context;
import android.text.TextUtils;

import com.selrelia.android.usermgr.bean.GetUserLabelBean;
import com.selrelia.android.usermgr.controller.UserMgringListener;
import com.selrelia.android.usermgr.exception.UserMgrException;
import com.selrelia.android.usermgr.internet.HttpRequest;
import com.selrelia.android.usermgr.internet.RequestFactory;
import com.selrelia.android.usermgr.protocol.Header;
import com.selrelia.android.usermgr.protocol.Message;
import com.selrelia.android.usermgr.utils.ProtocolUtils;

import java.util.HashMap;

/**
 * <br>
 * 功能简述:获取用户标签Operate
 */
public class GetUserLabelOperate extends NetOperate {

    @Override
    public void open(Context context, Object aParameter, UserMgringListener aListener) {
        // aParameter must be a HashMap<String, Object> with String values under "UserID" and
        // "BusinessID". A missing map or context is reported as 1131 through the one-argument
        // exception constructor, and no request is sent.
        @SuppressWarnings("unchecked")
        HashMap<String, Object> paras = (HashMap<String, Object>) aParameter;
        if (null == paras || null == context) {
            if (null != aListener) {
                aListener.getUserLabelListener(
                        null,
                        new UserMgrException(1131));
            }
            return;
        }
        String userId = (String) paras.get("UserID");
        String businessId = (String) paras.get("BusinessID");
        GetUserLabelBean getLabelBean = new GetUserLabelBean();
        getLabelBean.mUserId = userId;
        getLabelBean.mBusinessId = businessId;
        // The user id goes into both the bean and the header as UserGid, while the business id
        // travels only in the bean.
        HashMap<String, Object> httpParams = new HashMap<String, Object>();
        httpParams.put("UserGid", userId);
        httpParams.put("ProtocolCode", "0221");
        Header header = ProtocolUtils.getHeader(context, httpParams);
        getLabelBean.setHeader(header);
        try {
            String httpResult = RequestFactory.getInstance(context,
                    HttpRequest.class, INetUserMgrImpl.SERVER_URL_KEY_WORD, ProtocolUtils.getMessage(context,
                            getLabelBean)).open();
            // Only a null reply is rejected before parsing. An unparseable reply gives 1130
            // without the "1151" argument that the other 1130 reports here pass.
            if (null != httpResult) {
                GetUserLabelBean responseBean = Message.getInstance().getResponse(httpResult,
                        GetUserLabelBean.class);
                if (null == responseBean) {
                    if (null != aListener) {
                        aListener.getUserLabelListener(
                                null,
                                new UserMgrException(1130));
                    }
                } else {
                    String rtnCode = responseBean.getRtnCode();
                    if (TextUtils.isEmpty(rtnCode)) {
                        if (null != aListener) {
                            aListener.getUserLabelListener(
                                    null,
                                    new UserMgrException(1130, "1151"));
                        }
                    } else {
                        int rtnCodeInt = Integer.valueOf(rtnCode).intValue();
                        // A reply that has a return code but no labels is reported as 1130
                        // whatever its code. Labels that are present are passed on with the
                        // server's code, even when that code is non-zero.
                        if (null == responseBean.labels) {
                            if (null != aListener) {
                                aListener.getUserLabelListener(
                                        null,
                                        new UserMgrException(1130, "1151"));
                            }
                        } else {
                            if(null != aListener) {
                            	aListener.getUserLabelListener(
                                    responseBean.labels,
                                    new UserMgrException(rtnCodeInt, rtnCode));
                            }
                        }
                    }
                }
            }else {
            	if(null != aListener) {
                 aListener.getUserLabelListener(
                    null,
                    new UserMgrException(1130, "1151"));
            	}
            }
        } catch (UserMgrException e) {
            // A request failure passes the thrown exception on unchanged.
            if (null != aListener) {
                aListener.getUserLabelListener(null, e);
            }
        } catch (NullPointerException npe) {
        	// A NullPointerException is reported as 1131, provided the context is present.
        	if(null != aListener && null != context) {
        	      aListener.getUserLabelListener(
                          null,
                          new UserMgrException(1131, "1151"));
        	}
        }
    }

}
