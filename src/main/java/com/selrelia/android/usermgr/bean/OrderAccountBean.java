/*
 * Builds the request that sets up an ordered account and parses the reply. With isManager 0 the
 * getHeaderStr header comes first. The Body then holds UserID, OrderUserID and OrderPassword, then
 * OrderPrivatePassword and OrderProtectPassword. OrderPassword is hashed first when mMD5avalible
 * is set. With 1 only RtnCode is sent, without a header. The Message text goes to enCodeGzip, or
 * to enCode when the two-argument form gets isGzip 0. parse delegates to getParseResult with an
 * OrderAccountHandler.
 */
package com.selrelia.android.usermgr.bean;

import com.selrelia.android.usermgr.code.EncryptUtils;
import com.selrelia.android.usermgr.exception.UserMgrException;
import com.selrelia.android.usermgr.protocol.Element;
import com.selrelia.android.usermgr.protocol.Message;
import com.selrelia.android.usermgr.protocol.MessageEx;
import com.selrelia.android.usermgr.protocol.OrderAccountHandler;

import java.io.Serializable;

/**
 * 注册Bean
 *
 */
public class OrderAccountBean extends Message implements MessageEx, Serializable {

    private static final long serialVersionUID = 1L;
    public String             mUserId;
    public String             mOrderUserId;
    public String             mOrderPassword;
    public String             mOrderPrivatePassword;
    public String             mOrderProtectedPassword;

    /**
     * Defaults to true, so OrderPassword is sent as EncryptUtils.getMD5String(mOrderPassword)
     * unless a caller sets this to false, in which case the stored value is sent as is; the other
     * two passwords are never hashed.
     */
    public boolean            mMD5avalible     = true;

    @Override
    public String getMessage(int isManager) {

        String result = null;
        Element body = new Element();
        String header = "";
        String msg = "";

        if (isManager == 0) {
            header = getHeaderStr(isManager);
        }

        try {
            if (isManager == 0) {
                body.addField("UserID", mUserId);
                body.addField("OrderUserID", mOrderUserId);

                if (mMD5avalible) {
                    // The hash goes into a local, and mOrderPassword keeps the stored value, so
                    // calling getMessage twice sends the same digest rather than a hash of a hash.
                    String md5Password = EncryptUtils.getMD5String(mOrderPassword);
                    body.addField("OrderPassword", md5Password);
                } else {
                    body.addField("OrderPassword", mOrderPassword);
                }

                body.addField("OrderPrivatePassword", mOrderPrivatePassword);
                // The tag is OrderProtectPassword, while the field is named
                // mOrderProtectedPassword.
                body.addField("OrderProtectPassword", mOrderProtectedPassword);

            } else if (isManager == 1) {
                // The reply carries only RtnCode; other isManager values add nothing and give an
                // empty Body.
                body.addField("RtnCode", mRtnCode);
            }
            msg = "<Body>\n" + body.writeToString() + "</Body>\n";
        } catch (UserMgrException e) {
            // Any exception from adding fields or writing the Body is printed and turned into a
            // null result.
            e.printStackTrace();
            return null;
        }
        result = enCodeGzip("<Message>\n" + header + msg + "</Message>\n");
        return result;
    }

    public String getMessage(int isManager, int isGzip) {
        String result = null;

        Element body = new Element();
        String header = "";
        String msg = "";

        if (isManager == 0) {
            header = getHeaderStr(isManager);
        }
        try {
            if (isManager == 0) {
                body.addField("UserID", mUserId);
                body.addField("OrderUserID", mOrderUserId);

                if (mMD5avalible) {
                    String md5Password = EncryptUtils.getMD5String(mOrderPassword);
                    body.addField("OrderPassword", md5Password);
                } else {
                    body.addField("OrderPassword", mOrderPassword);
                }

                body.addField("OrderPrivatePassword", mOrderPrivatePassword);
                body.addField("OrderProtectPassword", mOrderProtectedPassword);
            } else if (isManager == 1) {
                body.addField("RtnCode", mRtnCode);
            }
            msg = "<Body>\n" + body.writeToString() + "</Body>\n";
        } catch (UserMgrException e) {
            e.printStackTrace();
            return null;
        }

        // isGzip 0 sends the text through enCode; any other value sends it through enCodeGzip, as
        // getMessage(int) always does.
        if (isGzip == 0) {
            result = enCode("<Message>\n" + header + msg + "</Message>\n");
        } else {
            result = enCodeGzip("<Message>\n" + header + msg + "</Message>\n");
        }

        return result;
    }

    @Override
    public OrderAccountBean parse(String content) {
        // The cast throws ClassCastException if getParseResult returns another type.
        return (OrderAccountBean) getParseResult(content, new OrderAccountHandler());
    }

    @Override
    public OrderAccountBean parse(String content, int isGzip) {
        return (OrderAccountBean) getParseResult(content, isGzip, new OrderAccountHandler());
    }
}
