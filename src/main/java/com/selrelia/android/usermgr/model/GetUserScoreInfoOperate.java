/*
 * Asks the server for a user's score and title and passes them as strings to
 * getUserScoreInfoListener, along with the return code. The fields are read but not set here, so
 * callers fill them before calling open, and a fresh instance sends null for each. Score and title
 * are passed only on return code 0; every other outcome passes two empty strings.
 */
package com.selrelia.android.usermgr.model;

import android.content.Context;
import android.text.TextUtils;

import com.selrelia.android.usermgr.bean.GetUserScoreInfoBean;
import com.selrelia.android.usermgr.controller.UserMgringListener;
import com.selrelia.android.usermgr.exception.UserMgrException;
import com.selrelia.android.usermgr.internet.HttpRequest;
import com.selrelia.android.usermgr.internet.RequestFactory;
import com.selrelia.android.usermgr.protocol.Header;
import com.selrelia.android.usermgr.protocol.Message;
import com.selrelia.android.usermgr.utils.ProtocolUtils;

import java.util.HashMap;

/**
 *<br>功能简述:获取用户积分Operate
 */
public class GetUserScoreInfoOperate extends NetOperate {

    /**
     * open reads these three fields and never writes them, so their values persist across calls on
     * the same instance and default to null.
     */
    String type;
    String bussniessId;
    String userId;

    @Override
    public void open(Context context, Object params, UserMgringListener listener) {
        // A null params map is reported as 1131 with an empty score and title, and no request is
        // sent.
        if (null == params) {
            listener.getUserScoreInfoListener(
                    new UserMgrException(1131, "1151"), "", "");
            return;
        }

        // params only feeds the header. The business id, type and user id come from the
        // fields above.
        HashMap<String, Object> httpParams = (HashMap<String, Object>) params;
        Header header = ProtocolUtils.getHeader(context, httpParams);
        GetUserScoreInfoBean sibBean = new GetUserScoreInfoBean();
        sibBean.mBusinessID = bussniessId;
        sibBean.mType = type;
        sibBean.mUserId = userId;
        sibBean.setHeader(header);

        try {
            String httpResult = RequestFactory.getInstance(context,
                    HttpRequest.class, INetUserMgrImpl.SERVER_URL_KEY_WORD, ProtocolUtils.getMessage(context,
                            sibBean)).open();

            // An empty reply and an unparseable one both give 1130, while a reply without a return
            // code gives 1131.
            if (TextUtils.isEmpty(httpResult)) {
                if (null != listener) {
                    listener.getUserScoreInfoListener(
                            new UserMgrException(1130, "1151"), "", "");
                }
            } else {
                GetUserScoreInfoBean respBean = Message
                        .getInstance().getResponse(httpResult,
                                GetUserScoreInfoBean.class);
                if (null == respBean) {
                    if (null != listener) {
                        listener.getUserScoreInfoListener(new UserMgrException(1130, "1151"), "", "");
                    }
                } else {
                    String rtnCode = respBean.getRtnCode();
                    if (TextUtils.isEmpty(rtnCode)) {
                        listener.getUserScoreInfoListener(
                                new UserMgrException(1131, "1151"), "", "");
                    } else {
                        String score = respBean.mScore;
                        String level = respBean.mTitle;
                        int returnCode = Integer.valueOf(rtnCode).intValue();
                        // Example: a reply with code 0, score "120" and title "Silver" yields (0,
                        // "120", "Silver"), while the same reply with code 5 yields (5, "", "").
                        if (0 == returnCode) {
                            listener.getUserScoreInfoListener(
                                    new UserMgrException(Integer.parseInt(rtnCode), rtnCode), score, level);
                        } else {
                            listener.getUserScoreInfoListener(
                                    new UserMgrException(Integer.parseInt(rtnCode), rtnCode), "", "");
                        }

                    }
                }
            }
        } catch (UserMgrException e) {
            // A request failure is reported as 1130, not with the thrown exception's own code.
            if (null != listener) {
                listener.getUserScoreInfoListener(new UserMgrException(1130, "1151"), "", "");
            }
        }
    }

}
