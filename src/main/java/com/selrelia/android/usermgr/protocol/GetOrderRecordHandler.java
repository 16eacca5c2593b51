/*
 * Builds a GetOrderRecordBean with a list of Function records from a SAX response. startDocument
 * creates the bean, and startElement opens a new Function at each Function tag. endElement stores
 * the text of each closing tag either in the bean (RtnCode, UserID) or in the open Function (its
 * business, icon, ID, name, description and date tags). Closing a Function appends it to the bean,
 * so the list follows document order.
 */
package com.selrelia.android.usermgr.protocol;

import com.selrelia.android.usermgr.bean.Function;
import com.selrelia.android.usermgr.bean.GetOrderRecordBean;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class GetOrderRecordHandler extends ParseHandlerEx
{
    private GetOrderRecordBean mBean;
    /**
     * The Function being filled. It is null outside a Function element, so the per-function tags
     * must be nested inside one.
     */
    private Function mFunction;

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
        else if (qName.equals("Function"))
        {
            // Appending and then clearing the reference keeps each list entry a separate object.
            // The next Function tag gets a new one from startElement.
            mBean.mFunctions.add(mFunction);
            mFunction = null;
            sb.setLength(0);
            return;
        }
        else if (qName.equals("BusinessID"))
        {
            mFunction.mBusinessID = StringUtils.deleteSpecialChar(sb.toString());
            sb.setLength(0);
            return;
        }
        else if (qName.equals("BIconUrl"))
        {
            mFunction.mIconUrl = StringUtils.deleteSpecialChar(sb.toString());
            sb.setLength(0);
            return;
        }
        else if (qName.equals("FunctionID"))
        {
            mFunction.mFunctionID = StringUtils.deleteSpecialChar(sb.toString());
            sb.setLength(0);
            return;
        }
        else if (qName.equals("FName"))
        {
            mFunction.mName = StringUtils.deleteSpecialChar(sb.toString());
            sb.setLength(0);
            return;
        }
        else if (qName.equals("FDescription"))
        {
            mFunction.mDescription = StringUtils.deleteSpecialChar(sb.toString());
            sb.setLength(0);
            return;
        }
        else if (qName.equals("DateBegin"))
        {
            mFunction.mDateBegin = StringUtils.deleteSpecialChar(sb.toString());
            sb.setLength(0);
            return;
        }
        else if (qName.equals("DateEnd"))
        {
            mFunction.mDateEnd = StringUtils.deleteSpecialChar(sb.toString());
            sb.setLength(0);
            return;
        }
    }

    @Override
    protected GetOrderRecordBean getParseResult()
    {
        return mBean;
    }

    @Override
    public void startDocument() throws SAXException
    {
        super.startDocument();
        mBean = new GetOrderRecordBean();
    }

    @Override
    public void startElement(String uri, String localName, String qName,
                             Attributes attributes) throws SAXException
    {
        // Only a Function tag has an effect here, and the match ignores case. Creating the object
        // at the opening tag gives the child elements, which close before Function does, a target
        // to write into.
        if ("Function".equalsIgnoreCase(qName))
        {
            mFunction = new Function();
        }
    }

}
