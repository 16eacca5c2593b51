/*
 * Serializes the request that sets a user's private password and parses the reply. For isManager
 * 0, the getHeaderStr header and a Body with UserID and PrivatePassword are built. For 1 there is
 * no header and only RtnCode. The wrapped Message text goes to enCodeGzip, or to enCode when the
 * two-argument form gets isGzip 0. parse delegates to getParseResult with a
 * ModPrivatePasswordHandler.
 */
package com.selrelia.android.usermgr.bean;

import com.selrelia.android.usermgr.exception.UserMgrException;
import com.selrelia.android.usermgr.protocol.Element;
import com.selrelia.android.usermgr.protocol.Message;
import com.selrelia.android.usermgr.protocol.MessageEx;
import com.selrelia.android.usermgr.protocol.ModPrivatePasswordHandler;

import java.io.Serializable;

/**
 * 修改隐私密码Bean
 *
 */
public class ModifyPrivatePasswordBean extends Message implements MessageEx, Serializable {

    private static final long serialVersionUID = 1L;
    public String             mUserId;
    /**
     * Added to the Body exactly as stored; no hashing is done in this class.
     */
    public String             mPrivatePassword;

    @Override
    public String getMessage(int isManager) {

        String result = null;

        Element body = new Element();
        String header = "";
        String msg = "";

        // Header only on side 0; other values leave it empty.
        if (isManager == 0) {
            header = getHeaderStr(isManager);
        }

        try {
            if (isManager == 0) {
                body.addField("UserID", mUserId);
                body.addField("PrivatePassword", mPrivatePassword);
            } else if (isManager == 1) {
                body.addField("RtnCode", mRtnCode);
            }
            msg = "<Body>\n" + body.writeToString() + "</Body>\n";
        } catch (UserMgrException e) {
            // On failure the trace is printed and null returned, so callers must check the result.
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
                body.addField("PrivatePassword", mPrivatePassword);
            } else if (isManager == 1) {
                body.addField("RtnCode", mRtnCode);
            }
            msg = "<Body>\n" + body.writeToString() + "</Body>\n";
        } catch (UserMgrException e) {
            e.printStackTrace();
            return null;
        }
        // isGzip 0 uses enCode; every other value falls through to enCodeGzip.
        if (isGzip == 0) {
            result = enCode("<Message>\n" + header + msg + "</Message>\n");
        } else {
            result = enCodeGzip("<Message>\n" + header + msg + "</Message>\n");
        }
        return result;
    }

    @Override
    public ModifyPrivatePasswordBean parse(String content) {
        // The cast throws ClassCastException if getParseResult yields another type.
        return (ModifyPrivatePasswordBean) getParseResult(content, new ModPrivatePasswordHandler());
    }

    @Override
    public ModifyPrivatePasswordBean parse(String content, int isGzip) {
        return (ModifyPrivatePasswordBean) getParseResult(content, isGzip, new ModPrivatePasswordHandler());
    }
}
