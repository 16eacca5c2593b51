/*
 * Parses a score-way response into a GetScoreWayInfoBean holding top-level BusinessID and Type
 * plus a list of ScoreTacticBean entries. Each st element is one entry: startElement creates it,
 * the short child tags cs, if, sn, in, stn and ls fill its fields, and the closing st appends it
 * to mScoreTactic. Every stored value is the buffered element text after
 * StringUtils.deleteSpecialChar, and the buffer is cleared after each use.
 */
package com.selrelia.android.usermgr.protocol;

import com.selrelia.android.usermgr.bean.GetScoreWayInfoBean;
import com.selrelia.android.usermgr.bean.ScoreTacticBean;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class GetScoreWayInfoHandler extends ParseHandlerEx
{
    private GetScoreWayInfoBean mBean;
    /**
     * The entry being filled. It exists only between an st start tag and end tag, so child tags
     * found outside an st have no object to write to.
     */
    private ScoreTacticBean mScoreInfo;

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
        else if (qName.equals("st"))
        {
            // Worked order for an st holding a cs with text 5: startElement makes the entry, and
            // closing cs stores 5 in mCurrentScore. Closing st then adds the entry to the list and
            // drops the reference.
            mBean.mScoreTactic.add(mScoreInfo);
            mScoreInfo = null;
            sb.setLength(0);
            return;
        }
        else if (qName.equals("cs"))
        {
            mScoreInfo.mCurrentScore = StringUtils.deleteSpecialChar(sb.toString());
            sb.setLength(0);
            return;
        }
        else if (qName.equals("if"))
        {
            mScoreInfo.mIsFinish = StringUtils.deleteSpecialChar(sb.toString());
            sb.setLength(0);
            return;
        }
        else if (qName.equals("sn"))
        {
            mScoreInfo.mScoreName = StringUtils.deleteSpecialChar(sb.toString());
            sb.setLength(0);
            return;
        }
        else if (qName.equals("in"))
        {
            mScoreInfo.mIsNew = StringUtils.deleteSpecialChar(sb.toString());
            sb.setLength(0);
            return;
        }
        else if (qName.equals("stn"))
        {
            mScoreInfo.mScoreTransName = StringUtils.deleteSpecialChar(sb.toString());
            sb.setLength(0);
            return;
        }
        else if (qName.equals("ls"))
        {
            mScoreInfo.mLimitScore = StringUtils.deleteSpecialChar(sb.toString());
            sb.setLength(0);
            return;
        }
    }

    @Override
    protected GetScoreWayInfoBean getParseResult()
    {
        return mBean;
    }

    @Override
    public void startDocument() throws SAXException
    {
        super.startDocument();
        mBean = new GetScoreWayInfoBean();
    }

    @Override
    public void startElement(String uri, String localName, String qName,
                             Attributes attributes) throws SAXException
    {
        if ("st".equalsIgnoreCase(qName))
        {
            mScoreInfo = new ScoreTacticBean();
        }
    }

}
