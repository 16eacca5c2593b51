/*
 * Builds the password retrieval request for a single user ID and parses the reply. With isManager
 * 0 the getHeaderStr header comes before a Body holding only UserID. With 1 the Body holds only
 * RtnCode, without a header. The Message text goes to enCodeGzip, or to enCode when the
 * two-argument getMessage gets isGzip 0. parse delegates to getParseResult with a
 * PasswordRetriveHandler.
 */
package com.selrelia.android.usermgr.bean;

import com.selrelia.android.usermgr.exception.UserMgrException;
import com.selrelia.android.usermgr.protocol.Element;
import com.selrelia.android.usermgr.protocol.Message;
import com.selrelia.android.usermgr.protocol.MessageEx;
import com.selrelia.android.usermgr.protocol.PasswordRetriveHandler;

import java.io.Serializable;

/**
 * 取回密码Bean
 *
 */
public class PasswordRetrieveBean extends Message implements Serializable, MessageEx {

    private static final long serialVersionUID = 1L;
    public String             mUserId;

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
                // UserID is the only request field; a null or empty mUserId is passed to addField
                // unchanged.
                body.addField("UserID", mUserId);
            } else if (isManager == 1) {
                // Any isManager value other than 0 or 1 adds no field, leaving an empty Body.
                body.addField("RtnCode", mRtnCode);
            }
            msg = "<Body>\n" + body.writeToString() + "</Body>\n";
        } catch (UserMgrException e) {
            // On UserMgrException the trace is printed and null returned instead of a message.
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
            } else if (isManager == 1) {
                body.addField("RtnCode", mRtnCode);
            }
            msg = "<Body>\n" + body.writeToString() + "</Body>\n";
        } catch (UserMgrException e) {
            e.printStackTrace();
            return null;
        }
        // isGzip 0 uses enCode; every other value uses enCodeGzip.
        if (isGzip == 0) {
            result = enCode("<Message>\n" + header + msg + "</Message>\n");
        } else {
            result = enCodeGzip("<Message>\n" + header + msg + "</Message>\n");
        }
        return result;
    }

    @Override
    public PasswordRetrieveBean parse(String content) {
        // The cast throws ClassCastException if getParseResult returns an object of another type.
        return (PasswordRetrieveBean) getParseResult(content, new PasswordRetriveHandler());
    }

    @Override
    public PasswordRetrieveBean parse(String content, int isGzip) {
        return (PasswordRetrieveBean) getParseResult(content, isGzip, new PasswordRetriveHandler());
    }
}
