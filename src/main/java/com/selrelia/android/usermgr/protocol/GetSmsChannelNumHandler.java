/*
 * Parses a SAX response into a GetSmsChannelNumBean. startDocument creates the bean. After the
 * base class has seen each closing tag, endElement stores the header object, the RtnCode text and
 * the SendSmsNum text in the bean, clearing the buffer after each. getParseResult returns that
 * bean, or null if no document has started.
 */
package com.selrelia.android.usermgr.protocol;

import com.selrelia.android.usermgr.bean.GetSmsChannelNumBean;

import org.xml.sax.SAXException;

public class GetSmsChannelNumHandler extends ParseHandlerEx
{
    private GetSmsChannelNumBean mBean;

    @Override
    public void endElement(String uri, String localName, String qName)
            throws SAXException
    {
        super.endElement(uri, localName, qName);
        if (qName.equals("Header"))
        {
            mBean.setHeader(mHeader);
            sb.setLength(0);
            return;
        }
        else if (qName.equals("RtnCode"))
        {
            mBean.setRtnCode(StringUtils.deleteSpecialChar(sb.toString()));
            sb.setLength(0);
            return;
        }
        else if (qName.equals("SendSmsNum"))
        {
            mBean.mSendSmsNum = StringUtils.deleteSpecialChar(sb.toString());
            sb.setLength(0);
            return;
        }
    }

    @Override
    protected GetSmsChannelNumBean getParseResult()
    {
        return mBean;
    }

    @Override
    public void startDocument() throws SAXException
    {
        super.startDocument();
        mBean = new GetSmsChannelNumBean();
    }

}
