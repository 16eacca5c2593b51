/*
 * Fills a GetKuPanTokenBean from a SAX response, with startDocument making a fresh bean for each
 * document. For each closing tag with a known name, the buffered text goes through
 * StringUtils.deleteSpecialChar into the matching bean field, and then the buffer is cleared.
 * Unknown element names leave the bean unchanged. A repeated element overwrites the earlier value,
 * since each field holds one string.
 */
package com.selrelia.android.usermgr.protocol;

import com.selrelia.android.usermgr.bean.GetKuPanTokenBean;

import org.xml.sax.SAXException;

public class GetKuPanTokenHandler extends ParseHandlerEx
{
    private GetKuPanTokenBean mBean;

    @Override
    public void endElement(String uri, String localName, String qName)
            throws SAXException
    {
        // The base class handles the closing tag first, so its work is done before this method
        // reads sb or mHeader.
        super.endElement(uri, localName, qName);
        if (qName.equals("Header"))
        {
            // The bean takes the header object kept by the base class rather than text. The buffer
            // is cleared so the next element's value starts empty.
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
        else if (qName.equals("UserName"))
        {
            mBean.mUserName = StringUtils.deleteSpecialChar(sb.toString());
            sb.setLength(0);
            return;
        }
        else if (qName.equals("IsValid"))
        {
            mBean.mIsValid = StringUtils.deleteSpecialChar(sb.toString());
            sb.setLength(0);
            return;
        }
        else if (qName.equals("IsCheckPwd"))
        {
            mBean.mIsCheckPwd = StringUtils.deleteSpecialChar(sb.toString());
            sb.setLength(0);
            return;
        }
        else if (qName.equals("KuPanToken"))
        {
            mBean.mKupanToken = StringUtils.deleteSpecialChar(sb.toString());
            sb.setLength(0);
            return;
        }
        else if (qName.equals("Url"))
        {
            mBean.mUrl = StringUtils.deleteSpecialChar(sb.toString());
            sb.setLength(0);
            return;
        }
        else if (qName.equals("AppVn"))
        {
            mBean.mAppVersion = StringUtils.deleteSpecialChar(sb.toString());
            sb.setLength(0);
            return;
        }
    }

    @Override
    protected GetKuPanTokenBean getParseResult()
    {
        return mBean;
    }

    @Override
    public void startDocument() throws SAXException
    {
        super.startDocument();
        mBean = new GetKuPanTokenBean();
    }

}
