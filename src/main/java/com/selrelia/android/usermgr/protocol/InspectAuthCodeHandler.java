/*
 * Parses an auth code response into an InspectAuthCodeBean, with startDocument creating a new bean
 * for each document. After the base class handles each closing tag, endElement copies the Header
 * object and the RtnCode, UserID, Password and AuthCode texts into the bean through
 * StringUtils.deleteSpecialChar. It then clears the buffer so the next value starts empty.
 */
package com.selrelia.android.usermgr.protocol;

import com.selrelia.android.usermgr.bean.InspectAuthCodeBean;

import org.xml.sax.SAXException;

public class InspectAuthCodeHandler extends ParseHandlerEx
{
    private InspectAuthCodeBean mBean;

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
        else if (qName.equals("UserID"))
        {
            mBean.mUserId = StringUtils.deleteSpecialChar(sb.toString());
            sb.setLength(0);
            return;
        }
        else if (qName.equals("Password"))
        {
            mBean.mPassword = StringUtils.deleteSpecialChar(sb.toString());
            sb.setLength(0);
            return;
        }
        else if (qName.equals("AuthCode"))
        {
            mBean.mAuthCode = StringUtils.deleteSpecialChar(sb.toString());
            sb.setLength(0);
            return;
        }
    }

    /**
     * Returns the bean filled by the last parse. mBean is null until startDocument runs, so
     * calling this first yields null.
     */
    @Override
    protected InspectAuthCodeBean getParseResult()
    {
        return mBean;
    }

    @Override
    public void startDocument() throws SAXException
    {
        super.startDocument();
        mBean = new InspectAuthCodeBean();
    }

}
