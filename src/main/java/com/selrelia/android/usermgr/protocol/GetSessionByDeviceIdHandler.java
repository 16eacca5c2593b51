/*
 * Reads a session lookup response into a GetSessionByDeviceIdBean, splitting the work at the Body
 * element. Until Body opens, closing tags other than Header go to the base parser. After that,
 * RtnCode, UserID, DeviceId and each Session are taken from the buffer into the bean. Session
 * values are appended in document order, so several sessions are kept.
 */
package com.selrelia.android.usermgr.protocol;

import com.selrelia.android.usermgr.bean.GetSessionByDeviceIdBean;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class GetSessionByDeviceIdHandler extends ParseHandlerEx
{
    private GetSessionByDeviceIdBean mBean;
    // Set once the Body element starts; header elements before it go to the base parser.
    private boolean mHeaderEnd;

    @Override
    public void endElement(String uri, String localName, String qName)
            throws SAXException
    {
        // Header is handled before the mHeaderEnd check and without calling the base class, so the
        // bean gets whatever header object the base holds at that point.
        if (qName.equals("Header"))
        {
            mBean.setHeader(mHeader);
            return;
        }
        if (!mHeaderEnd)
        {
            super.endElement(uri, localName, qName);
            return;
        }
        if (qName.equals("RtnCode"))
        {
            mBean.setRtnCode(StringUtils.deleteSpecialChar(sb.toString()));
            sb.setLength(0);
            return;
        }
        else if (qName.equals("UserID"))
        {
            mBean.mUserId = StringUtils.deleteSpecialChar(sb.toString());
            sb.setLength(0);
            return;
        }
        else if (qName.equals("DeviceId"))
        {
            if (mHeaderEnd)
            {
                mBean.mDeviceId = StringUtils.deleteSpecialChar(sb.toString());
                sb.setLength(0);
            }
            return;
        }
        else if (qName.equals("Session"))
        {
            // Unlike the other fields, sessions accumulate in a list rather than overwrite an
            // earlier value.
            mBean.mSessions.add(StringUtils.deleteSpecialChar(sb.toString()));
            sb.setLength(0);
            return;
        }
    }

    @Override
    protected GetSessionByDeviceIdBean getParseResult()
    {
        return mBean;
    }

    @Override
    public void startDocument() throws SAXException
    {
        super.startDocument();
        mBean = new GetSessionByDeviceIdBean();
    }

    @Override
    public void startElement(String uri, String localName, String qName,
                             Attributes attributes) throws SAXException
    {
        if ("Body".equalsIgnoreCase(qName))
        {
            mHeaderEnd = true;
        }
    }

}
