package com.selrelia.android.usermgr.protocol;

import com.selrelia.android.usermgr.bean.IntroduceBean;

import org.xml.sax.SAXException;

/**
 * Reads the reply that IntroduceBean.getMessage(1) writes: RtnCode and its fields.
 */
public class IntroduceHandler extends ParseHandlerEx {
	private IntroduceBean mBean;

	@Override
	protected IntroduceBean getParseResult() {
		return mBean;
	}

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		mBean = new IntroduceBean();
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
		} else if (qName.equals("IntroId")) {
			mBean.mIntroId = value;
		} else if (qName.equals("IntroPicUrl")) {
			mBean.mIntroPicUrl = value;
		} else if (qName.equals("IntroDescription")) {
			mBean.mIntroDescription = value;
		}
		sb.setLength(0);
	}
}
