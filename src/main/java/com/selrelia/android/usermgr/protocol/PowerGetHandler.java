/*
 * Builds a PowerGetBean holding lists of Business and Authorisation entries, with Functions nested
 * in each Business. startElement opens the current Business, Authorisation or Function. Business
 * and Authorisation take their fields from attributes, while a Function is filled from child
 * element text in endElement. The matching end tag appends the open object to its list and clears
 * the reference. For example, one Business holding two Function elements yields one entry in
 * mBusinesses whose mFunctions has two entries.
 */
package com.selrelia.android.usermgr.protocol;

import com.selrelia.android.usermgr.bean.Authorisation;
import com.selrelia.android.usermgr.bean.Business;
import com.selrelia.android.usermgr.bean.Function;
import com.selrelia.android.usermgr.bean.PowerGetBean;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class PowerGetHandler extends ParseHandlerEx {
	private PowerGetBean mBean;

	private Business mBusiness;

	private Authorisation mAuthorisation;

	private Function mFunction;

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		super.endElement(uri, localName, qName);
		if (qName.equals("Header")) {
			mBean.setHeader(mHeader);
			sb.setLength(0);
		} else if (qName.equals("RtnCode")) {
			mBean.setRtnCode(StringUtils.deleteSpecialChar(sb.toString()));
			sb.setLength(0);
		} else if (qName.equals("UserID")) {
			mBean.mUserId = StringUtils.deleteSpecialChar(sb.toString());
			sb.setLength(0);
		} else if (qName.equals("LastID")) {
			mBean.mLastId = StringUtils.deleteSpecialChar(sb.toString());
			sb.setLength(0);
		} else if (qName.equals("Business")) {
			mBean.mBusinesses.add(mBusiness);
			mBusiness = null;
			sb.setLength(0);
		} else if (qName.equals("Authorisation")) {
			mBean.mAuthorisations.add(mAuthorisation);
			mAuthorisation = null;
			sb.setLength(0);
		} else if (qName.equals("Function")) {
			// A Function joins the Business still open, so Function elements must sit inside a
			// Business. mBusiness is null before the first Business starts and after each one
			// ends.
			mBusiness.mFunctions.add(mFunction);
			mFunction = null;
			sb.setLength(0);
		} else if (qName.equals("FunctionID")) {
			// FunctionID, FName, FDescription and ByAccount fill the Function opened in
			// startElement, so these elements must occur inside a Function.
			mFunction.mFunctionID = StringUtils.deleteSpecialChar(sb.toString());
			sb.setLength(0);
		} else if (qName.equals("FName")) {
			mFunction.mName = StringUtils.deleteSpecialChar(sb.toString());
			sb.setLength(0);
		} else if (qName.equals("FDescription")) {
			mFunction.mDescription = StringUtils.deleteSpecialChar(sb.toString());
			sb.setLength(0);
		} else if (qName.equals("ByAccount")) {
			mFunction.mByAccount = StringUtils.deleteSpecialChar(sb.toString());
			sb.setLength(0);
		}
	}

	@Override
	protected PowerGetBean getParseResult() {
		return mBean;
	}

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		mBean = new PowerGetBean();
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {

		// Start tags match case-insensitively, while endElement compares names exactly.
		if ("Business".equalsIgnoreCase(qName)) {
			mBusiness = new Business();

			// Attributes.getValue returns null for any attribute that is absent, so missing fields
			// stay null.
			mBusiness.mBusinessID = attributes.getValue("BusinessID");
			mBusiness.mName = attributes.getValue("BName");
			mBusiness.mIconUrl = attributes.getValue("BIconUrl");
			mBusiness.mDescription = attributes.getValue("BDescription");
		} else if ("Authorisation".equalsIgnoreCase(qName)) {
			mAuthorisation = new Authorisation();

			mAuthorisation.mAuthNum = attributes.getValue("AuthNum");
			mAuthorisation.mAuthName = attributes.getValue("AuthName");
			mAuthorisation.mAuthValue = attributes.getValue("AuthValue");
			mAuthorisation.mAuthDescription = attributes
					.getValue("AuthDescription");
			mAuthorisation.mByAccount = attributes.getValue("ByAccount");
		} else if ("Function".equalsIgnoreCase(qName)) {
			// A Function starts empty. Its fields arrive later as child element text.
			mFunction = new Function();
		}
	}
}
