package com.selrelia.android.usermgr.protocol;

import com.selrelia.android.usermgr.bean.ScoreProcessBean;

import org.xml.sax.SAXException;

/**
 * Reads the reply that ScoreProcessBean.getMessage(1) writes: RtnCode and its fields.
 */
public class ScoreProcessHandler extends ParseHandlerEx {
	private ScoreProcessBean mBean;

	@Override
	protected ScoreProcessBean getParseResult() {
		return mBean;
	}

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		mBean = new ScoreProcessBean();
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		// Read before the Header fields take the text: a body tag such as Session shares a Header name.
		String value = StringUtils.deleteSpecialChar(sb.toString());
		super.endElement(uri, localName, qName);
		if (qName.equals("Header")) {
			mBean.setHeader(mHeader);
		} else if (qName.equals("RtnCode")) {
			mBean.setRtnCode(value);
		} else if (qName.equals("AddScore")) {
			mBean.mAddScore = value;
		} else if (qName.equals("cs")) {
			mBean.mCurrentScore = value;
		} else if (qName.equals("Title")) {
			mBean.mTitle = value;
		}
		sb.setLength(0);
	}
}
