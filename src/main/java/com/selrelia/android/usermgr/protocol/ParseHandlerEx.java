package com.selrelia.android.usermgr.protocol;

import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Base SAX handler for protocol replies. It keeps the current element's text in sb and the shared
 * Header fields in mHeader. Subclasses add their own body tags and build the bean.
 */
public abstract class ParseHandlerEx<B> extends DefaultHandler {
	protected StringBuffer sb;
	protected Header mHeader;
	/** False after an element ends, so the next text starts sb afresh. */
	private boolean mInText;

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		// Text may arrive in several chunks, which are joined. The first text after an element's
		// end, or after whitespace alone (as between tags), starts the buffer again.
		if (!mInText || sb.toString().trim().length() == 0) {
			sb.setLength(0);
		}
		mInText = true;
		sb.append(ch, start, length);
	}

	@Override
	public void endDocument() throws SAXException {
		sb.setLength(0);
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		mInText = false;
		// Header tag names are matched exactly and case-sensitively. A subclass whose body reuses
		// one of these names, such as DeviceId, must keep it from landing here.
		if (qName.equals("ProtocolVersion")) {
			mHeader.mProtocolVersion = StringUtils.deleteSpecialChar(sb
					.toString());
			// Clearing after use means an empty element that follows, which gets no characters()
			// call, does not pick up this text.
			sb.setLength(0);
		} else if (qName.equals("OSVersion")) {
			mHeader.mOSVersion = StringUtils.deleteSpecialChar(sb.toString());
			sb.setLength(0);
		} else if (qName.equals("DeviceId")) {
			mHeader.mDeviceId = StringUtils.deleteSpecialChar(sb.toString());
			sb.setLength(0);
		} else if (qName.equals("PacketType")) {
			mHeader.mPacketType = StringUtils.deleteSpecialChar(sb.toString());
			sb.setLength(0);
		} else if (qName.equals("ProtocolCode")) {
			mHeader.mProtocolCode = StringUtils.deleteSpecialChar(sb.toString());
			sb.setLength(0);
		} else if (qName.equals("DeviceType")) {
			mHeader.mDeviceType = StringUtils.deleteSpecialChar(sb.toString());
			sb.setLength(0);
		} else if (qName.equals("DeviceName")) {
			mHeader.mDeviceName = StringUtils.deleteSpecialChar(sb.toString());
			sb.setLength(0);
		} else if (qName.equals("UserGid")) {
			mHeader.mUserGid = StringUtils.deleteSpecialChar(sb.toString());
			sb.setLength(0);
		} else if (qName.equals("Session")) {
			mHeader.mSession = StringUtils.deleteSpecialChar(sb.toString());
			sb.setLength(0);
		} else if (qName.equals("ClientIP")) {
			mHeader.mClientIP = StringUtils.deleteSpecialChar(sb.toString());
			sb.setLength(0);
		} else if (qName.equals("ClientLan")) {
			mHeader.mClientLan = StringUtils.deleteSpecialChar(sb.toString());
			sb.setLength(0);
		} else if (qName.equals("RegType")) {
			mHeader.mRegType = StringUtils.deleteSpecialChar(sb.toString());
			sb.setLength(0);
		} else if (qName.equals("AppVersion")) {
			mHeader.mAppVersion = StringUtils.deleteSpecialChar(sb.toString());
			sb.setLength(0);
		}
	}
	
	/**
	 * The subclass returns the bean built during the last parse. It is null before any document
	 * has started.
	 */
	protected abstract <T extends Message> T getParseResult();

	@Override
	public void startDocument() throws SAXException {
		// Fresh state per document. Subclasses must call super.startDocument() before using sb or
		// mHeader.
		sb = new StringBuffer();
		mHeader = new Header();
	}

}
