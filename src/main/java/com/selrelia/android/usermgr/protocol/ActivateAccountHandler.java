/*
 * Fills an ActivateAccountBean during a SAX parse. startDocument creates the bean, and endElement
 * stores the inherited mHeader and the RtnCode and UserID values, each run through
 * StringUtils.deleteSpecialChar, as those tags close. getParseResult then returns the bean.
 */
package com.selrelia.android.usermgr.protocol;

import com.selrelia.android.usermgr.bean.ActivateAccountBean;

import org.xml.sax.SAXException;

public class ActivateAccountHandler extends ParseHandlerEx{

		private ActivateAccountBean mBean;
		
		@Override
		public void endElement(String uri, String localName, String qName)
				throws SAXException {
			super.endElement(uri, localName, qName);
			
			if (qName.equals("Header")) {
				mBean.setHeader(mHeader);
				sb.setLength(0);
			}
			if (qName.equals("RtnCode")) {
				mBean.setRtnCode(StringUtils.deleteSpecialChar(sb.toString()));
				sb.setLength(0);
			}
			
			if (qName.equals("UserID")) {
				mBean.mUserId = StringUtils.deleteSpecialChar(sb.toString());
				sb.setLength(0);
			}
		}
		@Override
		protected ActivateAccountBean getParseResult() {
			return mBean;
		}
		@Override
		public void startDocument() throws SAXException {
			super.startDocument();
			// A new bean is made for each document, so a bean returned by an earlier parse is left
			// untouched.
			mBean = new ActivateAccountBean();
			
		}
		
	}
