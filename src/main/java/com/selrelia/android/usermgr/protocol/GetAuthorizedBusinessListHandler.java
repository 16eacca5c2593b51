/*
 * Parses a reply listing authorised businesses into a GetAuthorizedBusinessListBean. startElement
 * creates a Business from its opening tag's attributes and a new Function for each Function tag.
 * endElement fills the current Function from the text in sb, adds it to the Business when it
 * closes, and appends the Business to the bean's list when that closes. Header, RtnCode and the
 * two user ids are copied into the bean directly.
 */
package com.selrelia.android.usermgr.protocol;

import com.selrelia.android.usermgr.bean.Business;
import com.selrelia.android.usermgr.bean.Function;
import com.selrelia.android.usermgr.bean.GetAuthorizedBusinessListBean;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class GetAuthorizedBusinessListHandler extends ParseHandlerEx {

	private GetAuthorizedBusinessListBean mBean;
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
	    } else if(name.equals("OrderUserID")) {
	    	// OrderUserID is stored in the bean's mOtherId field.
	    	mBean.mOtherId = StringUtils.deleteSpecialChar(sb.toString());
			sb.setLength(0);
	    } else if (name.equals("Business")) {
			// Each closed Business is appended in document order, e.g. two Business elements give
			// a list of two. Clearing mBusiness ends the current one.
			mBean.mBusinesses.add(mBusiness);
			mBusiness = null;
			sb.setLength(0);
		} else if (name.equals("Function")) {
			// A Function must close inside an open Business, because it is added to mBusiness.
			mBusiness.mFunctions.add(mFunction);
			mFunction = null;
			sb.setLength(0);
		} else if (name.equals("FunctionID")) {
			// Function child values depend on mFunction, which is set only while a Function
			// element is open.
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
	protected GetAuthorizedBusinessListBean getParseResult() {
		return mBean;
	}

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		
		mBean = new GetAuthorizedBusinessListBean();
	}

	@Override
	public void startElement(String uri, String localName, String name,
			Attributes attributes) throws SAXException {
		// Business fields come from attributes, so its details need no child elements. getValue
		// returns null for an absent attribute.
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
