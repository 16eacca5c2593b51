/*
 * Parses a name lookup response into a GetUserNameByIdBean, with startDocument creating the bean.
 * After the base class handles each closing tag, endElement copies the Header object and the
 * RtnCode, UserID and UserName texts into the bean, clearing the buffer after each match. A tag
 * that appears twice keeps its last value. getParseResult returns null until a document has
 * started.
 */
package com.selrelia.android.usermgr.protocol;

import com.selrelia.android.usermgr.bean.GetUserNameByIdBean;

import org.xml.sax.SAXException;

public class GetUserNameByIdHandler extends ParseHandlerEx
{
    private GetUserNameByIdBean mBean;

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
        else if (qName.equals("UserName"))
        {
            mBean.mUserName = StringUtils.deleteSpecialChar(sb.toString());
            sb.setLength(0);
            return;
        }
    }

    @Override
    protected GetUserNameByIdBean getParseResult()
    {
        return mBean;
    }

    @Override
    public void startDocument() throws SAXException
    {
        super.startDocument();
        mBean = new GetUserNameByIdBean();
    }

}
