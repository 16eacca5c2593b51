/*
 * Asks the user server, under protocol 0607, how each user id in a list relates to the caller, and
 * turns the answer into an ILoginUserInfo holding one IUserInspect per result. The header carries
 * only the protocol code, without the user id or session that the upload operations add. All
 * results go to listener.getUserInspect, with a null info object on every failure, and failures
 * are reported only when a listener is given.
 */
package com.selrelia.android.usermgr.model;

import android.content.Context;
import android.text.TextUtils;

import com.selrelia.android.usermgr.protocol.Header;
import com.selrelia.android.usermgr.bean.Result;
import com.selrelia.android.usermgr.bean.UsersInspectBean;
import com.selrelia.android.usermgr.client.bean.ILoginUserInfo;
import com.selrelia.android.usermgr.client.bean.IUserInspect;
import com.selrelia.android.usermgr.controller.UserMgringListener;
import com.selrelia.android.usermgr.exception.UserMgrException;
import com.selrelia.android.usermgr.internet.HttpRequest;
import com.selrelia.android.usermgr.internet.RequestFactory;
import com.selrelia.android.usermgr.protocol.Message;
import com.selrelia.android.usermgr.utils.ProtocolUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 验证多用户匹配关系相关操作。对应的协议代码（检测范围内用户接口）：0607
 *
 */
public class ValidateManyUserOperate extends NetOperate {

    @Override
    public void open(Context context, Object args, UserMgringListener listener) {

        // args must be an ArrayList of user ids; a null list or context is reported with code 1131
        // before any request is built.
        ArrayList<String> userIds = (ArrayList<String>) args;
        if ((userIds == null || context == null) && listener != null) {
            listener.getUserInspect(null, new UserMgrException(1131));
            return;
        }
        UsersInspectBean job = new UsersInspectBean();
        job.mUserIds = userIds;

        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("ProtocolCode", "0607");
        Header header = ProtocolUtils.getHeader(context, params);
        job.setHeader(header);

        try {
            String response = RequestFactory.getInstance(context,HttpRequest.class,
                    INetUserMgrImpl.SERVER_URL_KEY_WORD, ProtocolUtils.getMessage(context, job)).open();
            if (response != null) {
                Message msgObj = Message.getInstance();
                UsersInspectBean obj = msgObj.getResponse(response,UsersInspectBean.class);
                if (obj == null && listener != null) {
                    listener.getUserInspect(null, new UserMgrException(1130));
                    return;
                }

                // A response without a results list is treated as a failure even if its return
                // code would be 0.
                if (obj.mResults == null && listener != null) {
                    listener.getUserInspect(null, new UserMgrException(1130));
                    return;
                }

                String rtn = obj.getRtnCode();

                if (TextUtils.isEmpty(rtn) && listener != null) {
                    listener.getUserInspect(null, new UserMgrException(1130, "1151"));
                    return;
                }

                // Integer.valueOf unboxes to int here; a non-numeric code throws
                // NumberFormatException.
                int code = Integer.valueOf(rtn);
                if (code == 0) {

                    ILoginUserInfo iLoginUserInfo = null;
                    ArrayList<Result> results = obj.mResults;
                    if (results != null) {
                        iLoginUserInfo = new ILoginUserInfo();
                        ArrayList<IUserInspect> iUserInspect1 = new ArrayList<IUserInspect>();
                        // Results are paired with the request's ids by position, so the pairing
                        // holds only if the server answers in the order the ids were sent. For ids
                        // [a, b] and results [(1, "u9"), (0, x)] the list becomes [type "1", a,
                        // "u9"] and [type "0", b, ""].
                        for (int i = 0; i < results.size(); i++) {
                            Result result = results.get(i);
                            IUserInspect iUserInspect = new IUserInspect();
                            // Only a result value of 1 carries the server's account id; every
                            // other value gets an empty account, and type always holds the numeric
                            // result as text.
                            if (result.mResult == 1 && i < userIds.size()) {
                                iUserInspect.type = String.valueOf(result.mResult);
                                iUserInspect.userId = userIds.get(i);
                                iUserInspect.account = result.mUserID;
                            } else {
                                iUserInspect.type = String.valueOf(result.mResult);
                                iUserInspect.userId = userIds.get(i);
                                iUserInspect.account = "";
                            }
                            iUserInspect1.add(iUserInspect);
                        }
                        iLoginUserInfo.setUserInspect(iUserInspect1);
                    }
                    if (listener != null) {
                        // Success still hands back an exception object, carrying code 0 and its
                        // string.
                        listener.getUserInspect(iLoginUserInfo, new UserMgrException(code, rtn));
                    }
               
                } else if (listener != null) {
                    listener.getUserInspect(null, new UserMgrException(code, rtn));
                  
                }
            } else if (listener != null) {
                listener.getUserInspect(null, new UserMgrException(1130, "1151"));
            }
        } catch (UserMgrException e) {
            if (listener != null) {
                listener.getUserInspect(null, e);
                return;
            }
        } catch (NullPointerException e) {
            // A NullPointerException anywhere in the request or parsing becomes code 1131 with
            // "1151", but only if both listener and context are present; otherwise no callback is
            // made.
            if (listener != null && context != null) {
                listener.getUserInspect(null, new UserMgrException(1131, "1151"));
                return;
            }
        }
    }
}
