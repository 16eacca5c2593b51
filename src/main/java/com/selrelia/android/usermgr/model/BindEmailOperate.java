/*
 * Sends an email-bind request built from the public userId, email and mTypeString fields, which
 * the caller sets before open. The caller's data map is the header source, and bindEmailListener
 * gets the result. On a zero return code the email is saved with state "0" in shared preferences.
 * Every code that is parsed is then passed to the listener as a UserMgrException.
 */
package com.selrelia.android.usermgr.model;

import android.content.Context;
import android.text.TextUtils;

import com.selrelia.android.usermgr.bean.BindEmailBean;
import com.selrelia.android.usermgr.controller.UserMgringListener;
import com.selrelia.android.usermgr.exception.UserMgrException;
import com.selrelia.android.usermgr.internet.HttpRequest;
import com.selrelia.android.usermgr.internet.RequestFactory;
import com.selrelia.android.usermgr.protocol.Header;
import com.selrelia.android.usermgr.protocol.Message;
import com.selrelia.android.usermgr.provider.UserMgrBean;
import com.selrelia.android.usermgr.utils.ProtocolUtils;
import com.selrelia.android.usermgr.utils.SharedPreferencesUtils;

import java.util.HashMap;

/**
 * 邮箱绑定接口
 *
 */
public class BindEmailOperate extends NetOperate {

    /**
     * Sent as mActiveType; BindCompanyOperate builds the same bean with "2".
     */
    public String mTypeString = "0";

    public String userId = "";

    public String email = "";
    public BindEmailOperate() {

    }

    @SuppressWarnings("unchecked")
    @Override
    public void open(Context context, Object data, UserMgringListener mgringListener) {
        // Missing data is reported as 1131 with "1151"; the listener itself must be non-null for
        // any report to be made.
        if ((data != null && mgringListener != null) == false) {
            mgringListener.bindEmailListener(new UserMgrException(
                    1131, "1151"));
            return;
        }

        BindEmailBean emailBean = new BindEmailBean();
        emailBean.mUserId = userId;
        emailBean.mUserEmail = email;
        emailBean.mActiveType = mTypeString;
        // data must be a HashMap of header values; the unchecked cast throws ClassCastException
        // for other Map types.
        Header header = ProtocolUtils.getHeader(context, (HashMap<String, Object>) data);

        emailBean.setHeader(header);
        try {
            String sendMessage = ProtocolUtils.getMessage(context, emailBean);
            String res = RequestFactory.getInstance(context, HttpRequest.class,
                    INetUserMgrImpl.SERVER_URL_KEY_WORD, sendMessage).open();

            // A null reply is reported as 1130; an empty string still goes on to parsing.
            if (res == null) {
                mgringListener.bindEmailListener(new UserMgrException(
                        1130, "1151"));
                return;
            }
            Message message = Message.getInstance();

            // A null parse result makes the next line throw, and the exception ends up as 1131 in
            // the NullPointerException catch.
            BindEmailBean responseBean = message.getResponse(res, BindEmailBean.class);
            String rtnCode = responseBean.getRtnCode();
            if (TextUtils.isEmpty(rtnCode)) {
                mgringListener.bindEmailListener(new UserMgrException(
                        1151, "1151"));
                return;
            }
            int rtn = Integer.valueOf(rtnCode);
            // Storing happens before the listener is told, so local bind info already reflects
            // success when the callback runs.
            if (rtn == 0) {
                UserMgrBean.BindInfo mBindInfo = new UserMgrBean.BindInfo();
                mBindInfo.mBindEmailState = "0";
                mBindInfo.mUserBindEmail = email;
                SharedPreferencesUtils.setBindEmail(context, mBindInfo);
            }
            mgringListener.bindEmailListener(new UserMgrException(rtn, rtnCode));
        } catch (UserMgrException e) {
            mgringListener.bindEmailListener(e);
        } catch (NullPointerException e) {
            mgringListener.bindEmailListener(new UserMgrException(
                    1131, "1151"));
        }

    }

}
