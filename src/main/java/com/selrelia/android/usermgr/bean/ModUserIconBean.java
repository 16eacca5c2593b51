/*
 * Builds the text message that sets a user's icon and reads the reply back into this bean. Both
 * getMessage forms pick fields by isManager. With 0 they add the getHeaderStr header plus UserID,
 * IconUrl and FileType. With 1 they add no header, only RtnCode and IconUrl. The Body is wrapped
 * in Message tags and passed to enCodeGzip, or to enCode when the two-argument form gets isGzip 0.
 * Both parse forms hand the content to getParseResult with a fresh ModUserIconHandler.
 */
package com.selrelia.android.usermgr.bean;

import com.selrelia.android.usermgr.exception.UserMgrException;
import com.selrelia.android.usermgr.protocol.Element;
import com.selrelia.android.usermgr.protocol.Message;
import com.selrelia.android.usermgr.protocol.MessageEx;
import com.selrelia.android.usermgr.protocol.ModUserIconHandler;

import java.io.Serializable;

public class ModUserIconBean extends Message implements MessageEx, Serializable {

    private static final long serialVersionUID = 1L;
    public String             mUserId;
    public String             mIconUrl;
    public String             mFileType;

    @Override
    public String getMessage(int isManager) {

        String result = null;
        Element body = new Element();
        String header = "";
        String msg = "";

        // Only side 0 gets a header; for 1 or any other value the header stays empty.
        if (isManager == 0) {
            header = getHeaderStr(isManager);
        }

        try {
            if (isManager == 0) {
                body.addField("UserID", mUserId);
                body.addField("IconUrl", mIconUrl);
                body.addField("FileType", mFileType);
            } else if (isManager == 1) {
                body.addField("RtnCode", mRtnCode);
                body.addField("IconUrl", mIconUrl);
            }
            msg = "<Body>\n" + body.writeToString() + "</Body>\n";
        } catch (UserMgrException e) {
            e.printStackTrace();
            return null;
        }
        result = enCodeGzip("<Message>\n" + header + msg + "</Message>\n");
        return result;
    }

    /**
     * Builds the same text as getMessage(int) and differs only in the encoder: isGzip 0 uses
     * enCode, any other value uses enCodeGzip, so getMessage(0, 1) equals getMessage(0).
     */
    public String getMessage(int isManager, int isGZip) {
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
                body.addField("IconUrl", mIconUrl);
                body.addField("FileType", mFileType);
            } else if (isManager == 1) {
                body.addField("RtnCode", mRtnCode);
                body.addField("IconUrl", mIconUrl);
            }
            msg = "<Body>\n" + body.writeToString() + "</Body>\n";
        } catch (UserMgrException e) {
            e.printStackTrace();
            return null;
        }

        if (isGZip == 0) {
            result = enCode("<Message>\n" + header + msg + "</Message>\n");
        } else {
            result = enCodeGzip("<Message>\n" + header + msg + "</Message>\n");
        }
        return result;
    }

    @Override
    public ModUserIconBean parse(String content) {
        // The cast holds only if getParseResult returns the object built as this type; any other
        // type throws ClassCastException.
        return (ModUserIconBean) getParseResult(content, new ModUserIconHandler());
    }

    @Override
    public ModUserIconBean parse(String content, int isGzip) {
        return (ModUserIconBean) getParseResult(content, isGzip, new ModUserIconHandler());
    }

}
