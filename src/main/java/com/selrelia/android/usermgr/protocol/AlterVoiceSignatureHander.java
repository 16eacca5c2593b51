/*
 * Maps an XML document onto an AlterVoiceSignatureBean. As their tags close, endElement copies
 * mHeader, RtnCode, UserID, BusinessID, VoiceUrl and Seconds into the bean that startDocument
 * created. getParseResult returns that bean.
 */
package com.selrelia.android.usermgr.protocol;

import com.selrelia.android.usermgr.bean.AlterVoiceSignatureBean;

import org.xml.sax.SAXException;

public class AlterVoiceSignatureHander extends ParseHandlerEx{

	private AlterVoiceSignatureBean  mBean;
	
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
		// Header and RtnCode use separate ifs, and the rest form one else-if chain. The names all
		// differ, so each tag still reaches only its own field.
		if (qName.equals("UserID")) {
			mBean.mUserId = StringUtils.deleteSpecialChar(sb.toString());
			sb.setLength(0);
		}
		else if (qName.equals("BusinessID")) {
			mBean.mBusinessId = StringUtils.deleteSpecialChar(sb.toString());
			sb.setLength(0);
		}else if (qName.equals("VoiceUrl")) {
			mBean.mVoiceUrl = StringUtils.deleteSpecialChar(sb.toString());
			sb.setLength(0);
		}else if (qName.equals("Seconds")) {
			// Seconds is stored as a string and is not converted to a number.
			mBean.mSeconds = StringUtils.deleteSpecialChar(sb.toString());
			sb.setLength(0);
		}
	}
	
	@Override
	protected AlterVoiceSignatureBean getParseResult() {
		return mBean;
	}
	
	
	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		mBean = new AlterVoiceSignatureBean();
		
	}
}
