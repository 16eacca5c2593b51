/*
 * Parses a function-registration reply into a FunctionRegisterBean holding one Business and its
 * Functions. startElement creates a Business from the opening tag's attributes and a new Function
 * for each Function tag. endElement fills the current Function from the text in sb, appends it to
 * the Business when it closes, and hands the Business to the bean when that closes. Parent
 * handling of each closing tag runs before any of this.
 */
package com.selrelia.android.usermgr.protocol;

import com.selrelia.android.usermgr.bean.Business;
import com.selrelia.android.usermgr.bean.Function;
import com.selrelia.android.usermgr.bean.FunctionRegisterBean;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class FunctionRegisterHandler extends ParseHandlerEx {

	private FunctionRegisterBean mBean;
	private Business mBusiness;
	private Function mFunction;

	@Override
	public void endElement(String uri, String localName, String name)
			throws SAXException {
		super.endElement(uri, localName, name);
		
		if(name.equals("Header")) {
			mBean.setHeader(mHeader);
			sb.setLength(0);
		} else if(name.equals("RtnCode")) {
			mBean.setRtnCode(StringUtils.deleteSpecialChar(sb.toString()));
			sb.setLength(0);
		} else if(name.equals("UserID")) {
			mBean.mUserId = StringUtils.deleteSpecialChar(sb.toString());
			sb.setLength(0);
	    } else if (name.equals("Business")) {
			// If several Business elements appear, the bean keeps the last one. Clearing mBusiness
			// ends the current business.
			mBean.mBusiness = mBusiness;
			mBusiness = null;
			sb.setLength(0);
		} else if (name.equals("Function")) {
			// A Function has to close inside an open Business, because its closing tag appends to
			// mBusiness.
			mBusiness.mFunctions.add(mFunction);
			mFunction = null;
			sb.setLength(0);
		} else if (name.equals("FunctionID")) {
			// FunctionID, FName and FDescription rely on mFunction, which is set only between a
			// Function's opening and closing tags.
			mFunction.mFunctionID = StringUtils.deleteSpecialChar(sb.toString());
			sb.setLength(0);
		} else if (name.equals("FName")) {
			mFunction.mName = StringUtils.deleteSpecialChar(sb.toString());
			sb.setLength(0);
		} else if (name.equals("FDescription")) {
			mFunction.mDescription = StringUtils.deleteSpecialChar(sb.toString());
			sb.setLength(0);
		}
	}

	@Override
	protected FunctionRegisterBean getParseResult() {
		return mBean;
	}

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		
		mBean = new FunctionRegisterBean();
	}

	@Override
	public void startElement(String uri, String localName, String name,
			Attributes attributes) throws SAXException {
		// Matched case-insensitively here, while endElement matches tag names exactly.
		if ("Business".equalsIgnoreCase(name)) {
			mBusiness = new Business();
			mBusiness.mBusinessID = attributes.getValue("BusinessID");
			mBusiness.mName = attributes.getValue("BName");
			mBusiness.mIconUrl = attributes.getValue("BIconUrl");
			mBusiness.mDescription = attributes.getValue("BDescription");
		} else if ("Function".equalsIgnoreCase(name)) {
			mFunction = new Function();
		}
	}

}
