/*
 * Turns the reply into a UsersInspectBean: each Item start tag makes a new Result, UserID and
 * Result fill it, and the Item end tag appends it to mResults.
 */
package com.selrelia.android.usermgr.protocol;

import com.selrelia.android.usermgr.bean.Result;
import com.selrelia.android.usermgr.bean.UsersInspectBean;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Reads the reply of UsersInspectBean: RtnCode and an Item (UserID, Result) for each account.
 */
public class UsersInspectHandler extends ParseHandlerEx {
	private UsersInspectBean mBean;
	private Result mResult;

	@Override
	protected UsersInspectBean getParseResult() {
		return mBean;
	}

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		mBean = new UsersInspectBean();
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		if (qName.equals("Item")) {
			// UserID and Result write into mResult, so they are expected inside an Item; before
			// the first one mResult is null.
			mResult = new Result();
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		super.endElement(uri, localName, qName);
		if (qName.equals("Header")) {
			mBean.setHeader(mHeader);
			sb.setLength(0);
		} else if (qName.equals("RtnCode")) {
			mBean.setRtnCode(StringUtils.deleteSpecialChar(sb.toString()));
			sb.setLength(0);
		} else if (qName.equals("Item")) {
			mBean.mResults.add(mResult);
		} else if (qName.equals("UserID")) {
			mResult.mUserID = StringUtils.deleteSpecialChar(sb.toString());
			sb.setLength(0);
		} else if (qName.equals("Result")) {
			// Text that isn't a decimal integer, after deleteSpecialChar, makes parseInt throw
			// NumberFormatException, which ends the parse.
			mResult.mResult = Integer.parseInt(StringUtils.deleteSpecialChar(sb.toString()));
			sb.setLength(0);
		}
	}
}
