/*
 * Parses a score query response into a single GetUserScoreInfoBean, with no nested records.
 * startDocument creates the bean. endElement runs the base class on each closing tag, then for
 * Header, RtnCode, UserID, BusinessID, Type, Score or Title it stores the buffered text, after
 * StringUtils.deleteSpecialChar, in the matching field and clears the buffer. Values stay strings,
 * and nothing here converts Score to a number.
 */
package com.selrelia.android.usermgr.protocol;

import com.selrelia.android.usermgr.bean.GetUserScoreInfoBean;

import org.xml.sax.SAXException;

public class GetUserScoreInfoHandler extends ParseHandlerEx
{
    private GetUserScoreInfoBean mBean;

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
        else if (qName.equals("BusinessID"))
        {
            mBean.mBusinessID = StringUtils.deleteSpecialChar(sb.toString());
            sb.setLength(0);
            return;
        }
        else if (qName.equals("Type"))
        {
            mBean.mType = StringUtils.deleteSpecialChar(sb.toString());
            sb.setLength(0);
            return;
        }
        else if (qName.equals("Score"))
        {
            mBean.mScore = StringUtils.deleteSpecialChar(sb.toString());
            sb.setLength(0);
            return;
        }
        else if (qName.equals("Title"))
        {
            mBean.mTitle = StringUtils.deleteSpecialChar(sb.toString());
            sb.setLength(0);
            return;
        }
    }

    /**
     * Returns the bean built during the last parse. It is null before any startDocument, and a new
     * object after each one, so an earlier result is not touched by a later parse.
     */
    @Override
    protected GetUserScoreInfoBean getParseResult()
    {
        return mBean;
    }

    @Override
    public void startDocument() throws SAXException
    {
        super.startDocument();
        mBean = new GetUserScoreInfoBean();
    }

}
