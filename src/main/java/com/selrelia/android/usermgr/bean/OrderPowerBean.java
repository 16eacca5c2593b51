/*
 * Encodes the request that grants or changes a function permission for an ordered user and parses
 * the reply. For isManager 0 the getHeaderStr header is followed by a Body with UserID,
 * OrderUserID, OrderType and FunctionID, in that order. For 1 there is no header and the Body
 * holds only RtnCode. The text is wrapped in Message tags and passed to enCodeGzip. The
 * two-argument form passes it to enCode instead when isGzip is 0. parse runs the content through
 * getParseResult with an OrderPowerHandler.
 */
package com.selrelia.android.usermgr.bean;

import com.selrelia.android.usermgr.exception.UserMgrException;
import com.selrelia.android.usermgr.protocol.Element;
import com.selrelia.android.usermgr.protocol.Message;
import com.selrelia.android.usermgr.protocol.MessageEx;
import com.selrelia.android.usermgr.protocol.OrderPowerHandler;

import java.io.Serializable;

public class OrderPowerBean extends Message implements MessageEx, Serializable {

    private static final long serialVersionUID = 1L;
    public String             mUserId;
    public String             mOrderUserId;
    public String             mOrderType;
    /**
     * Sent under the FunctionID tag, after OrderType.
     */
    public String             mFunctionID;

    @Override
    public String getMessage(int isManager) {

        String result = null;

        Element body = new Element();
        String header = "";
        String msg = "";

        // Only side 0 carries a header; for 1 the message begins with the Body.
        if (isManager == 0) {
            header = getHeaderStr(isManager);
        }

        try {
            if (isManager == 0) {
                body.addField("UserID", mUserId);
                body.addField("OrderUserID", mOrderUserId);
                body.addField("OrderType", mOrderType);
                body.addField("FunctionID", mFunctionID);
            } else if (isManager == 1) {
                body.addField("RtnCode", mRtnCode);
            }
            msg = "<Body>\n" + body.writeToString() + "</Body>\n";
        } catch (UserMgrException e) {
            // Failures are printed and swallowed, and null is returned, which callers must check.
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
                body.addField("OrderType", mOrderType);
                body.addField("FunctionID", mFunctionID);
            } else if (isManager == 1) {
                body.addField("RtnCode", mRtnCode);
            }
            msg = "<Body>\n" + body.writeToString() + "</Body>\n";
        } catch (UserMgrException e) {
            e.printStackTrace();
            return null;
        }
        // isGzip 0 picks enCode; any other value picks enCodeGzip, so getMessage(x, 1) matches
        // getMessage(x).
        if (isGzip == 0) {
            result = enCode("<Message>\n" + header + msg + "</Message>\n");
        } else {
            result = enCodeGzip("<Message>\n" + header + msg + "</Message>\n");
        }

        return result;
    }

    @Override
    public OrderPowerBean parse(String content) {
        // Assumes getParseResult returns this type; otherwise the cast throws ClassCastException.
        return (OrderPowerBean) getParseResult(content, new OrderPowerHandler());
    }

    @Override
    public OrderPowerBean parse(String content, int isGzip) {
        return (OrderPowerBean) getParseResult(content, isGzip, new OrderPowerHandler());
    }

}
