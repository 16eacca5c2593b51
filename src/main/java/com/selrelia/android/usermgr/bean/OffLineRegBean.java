/*
 * Builds the offline registration request and reads the reply that carries the created user's ID.
 * With isManager 0 the getHeaderStr header is followed by a Body holding SmsContent, PhoneNum and
 * BusinessID. With 1 there is no header and the Body holds RtnCode and UserID. The Message text is
 * passed to enCodeGzip, or to enCode when the two-argument form gets isGzip 0. parse goes through
 * getParseResult with an OffLineRegHandler.
 */
package com.selrelia.android.usermgr.bean;

import com.selrelia.android.usermgr.exception.UserMgrException;
import com.selrelia.android.usermgr.protocol.Element;
import com.selrelia.android.usermgr.protocol.Message;
import com.selrelia.android.usermgr.protocol.MessageEx;
import com.selrelia.android.usermgr.protocol.OffLineRegHandler;

import java.io.Serializable;

/**
 * 账号离线注册Bean
 *
 */
public class OffLineRegBean extends Message implements Serializable, MessageEx {

    private static final long serialVersionUID = 1L;

    public String             mSmsContent; //一键注册消息内容
    public String             mPhonenum;   //一键注册短信发送手机号
    public String             mUserId;		//服务返回创建离线用户的uid
    public String             mBusinessId; //客户端申请的业务Id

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
            // The request never sends mUserId; that field appears only in the reply built with
            // isManager 1.
            if (isManager == 0) {
                body.addField("SmsContent", mSmsContent);
                body.addField("PhoneNum", mPhonenum);
                body.addField("BusinessID", mBusinessId);
            } else if (isManager == 1) {
                // The reply pairs RtnCode with the user ID; an isManager other than 0 or 1 adds
                // neither, and the Body is empty.
                body.addField("RtnCode", mRtnCode);
                body.addField("UserID", mUserId);
            }
            msg = "<Body>\n" + body.writeToString() + "</Body>\n";
        } catch (UserMgrException e) {
            // Any field or write failure prints the trace and yields null instead of a message.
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
                body.addField("SmsContent", mSmsContent);
                body.addField("PhoneNum", mPhonenum);
                body.addField("BusinessID", mBusinessId);
            } else if (isManager == 1) {
                body.addField("RtnCode", mRtnCode);
                body.addField("UserID", mUserId);
            }
            msg = "<Body>\n" + body.writeToString() + "</Body>\n";
        } catch (UserMgrException e) {
            e.printStackTrace();
            return null;
        }
        // isGzip 0 chooses enCode; any other number chooses enCodeGzip, matching getMessage(int).
        if (isGzip == 0) {
            result = enCode("<Message>\n" + header + msg + "</Message>\n");
        } else {
            result = enCodeGzip("<Message>\n" + header + msg + "</Message>\n");
        }
        return result;
    }

    @Override
    public OffLineRegBean parse(String content) {
        // The cast throws ClassCastException if getParseResult returns an object of another type.
        return (OffLineRegBean) getParseResult(content, new OffLineRegHandler());
    }

    @Override
    public OffLineRegBean parse(String content, int isGzip) {
        return (OffLineRegBean) getParseResult(content, isGzip, new OffLineRegHandler());
    }

}
