/*
 * A SAX handler that fills one LoginByUidAndSesIdBean per document by following which section is
 * open. Opening tags only set state: User and LoginBean raise flags, and Item starts a new
 * ThirdParty. Each closing tag is then checked against Header and RtnCode first, then against the
 * open Item, User or LoginBean, in that order.
 */
package com.selrelia.android.usermgr.protocol;

import com.selrelia.android.usermgr.bean.LoginByUidAndSesIdBean;
import com.selrelia.android.usermgr.bean.ThirdParty;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Reads the login reply that LoginByUidAndSesIdBean.getMessage(1) writes: RtnCode, the LoginBean element into
 * loginReqBean, the User element into mUser, each Item into thirdParties and a UserID outside them
 * (the user's server id) into mUserId.
 */
public class LoginByUidAndSesIdHandler extends ParseHandlerEx {
	private LoginByUidAndSesIdBean mBean;
	private ThirdParty mThirdParty;
	private boolean mInUser;
	private boolean mInLoginBean;

	@Override
	protected LoginByUidAndSesIdBean getParseResult() {
		return mBean;
	}

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		mBean = new LoginByUidAndSesIdBean();
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		if (qName.equals("User")) {
			mInUser = true;
		} else if (qName.equals("LoginBean")) {
			mInLoginBean = true;
		} else if (qName.equals("Item")) {
			// A fresh ThirdParty per Item keeps each list entry separate. An Item that never
			// closes is never added to the list.
			mThirdParty = new ThirdParty();
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		String value = StringUtils.deleteSpecialChar(sb.toString());
		super.endElement(uri, localName, qName);
		if (qName.equals("Header")) {
			mBean.setHeader(mHeader);
		} else if (qName.equals("RtnCode")) {
			mBean.setRtnCode(value);
		} else if (mThirdParty != null) {
			if (qName.equals("ThirdPartyType")) {
				mThirdParty.mThirdPartyType = value;
			} else if (qName.equals("ThirdPartyUserName")) {
				mThirdParty.mThirdPartyUserName = value;
			} else if (qName.equals("ThirdPartyID")) {
				mThirdParty.mThirdPartyID = value;
			} else if (qName.equals("ThirdPartyPassword")) {
				mThirdParty.mThirdPatryPassword = value;
			} else if (qName.equals("Item")) {
				// The entry joins thirdParties only when its Item closes. Clearing mThirdParty
				// here hands later tags back to the User and LoginBean checks.
				mBean.thirdParties.add(mThirdParty);
				mThirdParty = null;
			}
		} else if (mInUser) {
			mInUser = !qName.equals("User");
			UserBaseInfoHandler.readUser(mBean.mUser, qName, value);
		} else if (mInLoginBean) {
			// As with User, the closing LoginBean tag clears the flag and is still passed to
			// readLoginBean.
			mInLoginBean = !qName.equals("LoginBean");
			QuickLoginHandler.readLoginBean(mBean.loginReqBean, qName, value);
		} else if (qName.equals("UserID")) {
			mBean.mUserId = value;
		}
		sb.setLength(0);
	}
}
