/*
 * Encodes the request that replaces a user's bound phone number and decodes the answer. For
 * isManager 0, the getHeaderStr header precedes a Body with UserID, OldPhoneNum, NewPhoneNum and
 * CountryCode, in that order. For 1 there is no header and the Body carries only RtnCode. The text
 * is wrapped in Message tags and passed to enCodeGzip by the one-argument form. The two-argument
 * form passes it to enCode instead when isGzip is 0. parse routes content through getParseResult
 * with a ModifyCellPhoneHandler.
 */
package com.selrelia.android.usermgr.bean;

import com.selrelia.android.usermgr.exception.UserMgrException;
import com.selrelia.android.usermgr.protocol.Element;
import com.selrelia.android.usermgr.protocol.Message;
import com.selrelia.android.usermgr.protocol.MessageEx;
import com.selrelia.android.usermgr.protocol.ModifyCellPhoneHandler;

import java.io.Serializable;

/**
 * 修改绑定手机号码Bean
 */
public class ModifyCellPhoneBean extends Message implements MessageEx, Serializable {

    private static final long serialVersionUID = 1L;
    public String             mUserId;
    public String             mOldPhoneNumber;
    public String             mNewPhoneNumber;
    /**
     * Sent under the CountryCode tag, after both numbers.
     */
    public String             mCountryCode;

    @Override
    public String getMessage(int isManager) {

        String result = null;

        Element body = new Element();
        String header = "";
        String msg = "";

        // The header is added only for the request side 0; a reply built with 1 starts directly
        // with Body.
        if (isManager == 0) {
            header = getHeaderStr(isManager);
        }

        try {
            if (isManager == 0) {
                body.addField("UserID", mUserId);
                body.addField("OldPhoneNum", mOldPhoneNumber);
                body.addField("NewPhoneNum", mNewPhoneNumber);
                body.addField("CountryCode", mCountryCode);
            } else if (isManager == 1) {
                body.addField("RtnCode", mRtnCode);
            }
            msg = "<Body>\n" + body.writeToString() + "</Body>\n";
        } catch (UserMgrException e) {
            // Failures are printed and swallowed, and null is returned instead of a message.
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
                body.addField("OldPhoneNum", mOldPhoneNumber);
                body.addField("NewPhoneNum", mNewPhoneNumber);
                body.addField("CountryCode", mCountryCode);
            } else if (isManager == 1) {
                body.addField("RtnCode", mRtnCode);
            }
            msg = "<Body>\n" + body.writeToString() + "</Body>\n";
        } catch (UserMgrException e) {
            e.printStackTrace();
            return null;
        }
        // isGzip 0 picks enCode; any other value picks enCodeGzip, so getMessage(x, 1) gives the
        // same text as getMessage(x).
        if (isGzip == 0) {
            result = enCode("<Message>\n" + header + msg + "</Message>\n");
        } else {
            result = enCodeGzip("<Message>\n" + header + msg + "</Message>\n");
        }
        return result;
    }

    @Override
    public ModifyCellPhoneBean parse(String content) {
        // Relies on getParseResult returning an object of this type; otherwise the cast throws
        // ClassCastException.
        return (ModifyCellPhoneBean) getParseResult(content, new ModifyCellPhoneHandler());
    }

    @Override
    public ModifyCellPhoneBean parse(String content, int isGzip) {
        return (ModifyCellPhoneBean) getParseResult(content, isGzip, new ModifyCellPhoneHandler());
    }
}
