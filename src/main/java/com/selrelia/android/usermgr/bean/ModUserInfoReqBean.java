/*
 * Writes the request that changes a user's profile and parses the reply. With isManager 0 the
 * header from getHeaderStr comes first, then a Body holding mUser.toXml() followed by a BusinessID
 * field. With isManager 1 the Body holds only RtnCode. The Message text goes to enCodeGzip, or to
 * enCode when the two-argument getMessage gets isGzip 0. parse delegates to getParseResult with a
 * ModUserInfoHandler.
 */
package com.selrelia.android.usermgr.bean;

import com.selrelia.android.usermgr.exception.UserMgrException;
import com.selrelia.android.usermgr.protocol.Element;
import com.selrelia.android.usermgr.protocol.Message;
import com.selrelia.android.usermgr.protocol.MessageEx;
import com.selrelia.android.usermgr.protocol.ModUserInfoHandler;

import java.io.Serializable;

/**
 * 修改用户资料请求Bean
 *
 */
public class ModUserInfoReqBean extends Message implements Serializable, MessageEx {

    private static final long serialVersionUID = 1L;
    /**
     * Must be set before getMessage runs with isManager 0; only UserMgrException is caught, so a
     * null here escapes as a NullPointerException.
     */
    public User               mUser;
    public String businessId;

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
            // msg is set inside each branch here, so an isManager other than 0 or 1 leaves both
            // header and msg empty and only "<Message>\n</Message>\n" is encoded.
            if (isManager == 1) {
                body.addField("RtnCode", mRtnCode);
                msg = "<Body>\n" + body.writeToString() + "</Body>\n";
            } else if (isManager == 0) {
                body.addField("BusinessID", businessId);
                // The user's XML precedes the BusinessID field inside the same Body.
                msg = "<Body>\n" + mUser.toXml() + body.writeToString() + "</Body>\n";
            }
        } catch (UserMgrException e) {
            // Returns null instead of throwing, so the caller must treat null as a build failure.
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
            if (isManager == 1) {
                body.addField("RtnCode", mRtnCode);
                msg = "<Body>\n" + body.writeToString() + "</Body>\n";
            } else if (isManager == 0) {
                body.addField("BusinessID", businessId);
                msg = "<Body>\n" + mUser.toXml() + body.writeToString() + "</Body>\n";
            }
        } catch (UserMgrException e) {
            e.printStackTrace();
            return null;
        }

        // isGzip 0 selects enCode; every other value, for example 1 or -1, selects enCodeGzip.
        if (isGzip == 0) {
            result = enCode("<Message>\n" + header + msg + "</Message>\n");
        } else {
            result = enCodeGzip("<Message>\n" + header + msg + "</Message>\n");
        }
        return result;
    }

    @Override
    public ModUserInfoReqBean parse(String content) {
        // The cast fails with ClassCastException if getParseResult returns an object of another
        // type.
        return (ModUserInfoReqBean) getParseResult(content, new ModUserInfoHandler());
    }

    @Override
    public ModUserInfoReqBean parse(String content, int isGzip) {
        return (ModUserInfoReqBean) getParseResult(content, isGzip, new ModUserInfoHandler());
    }

}
