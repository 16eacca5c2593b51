/*
 * Extracts the text found between two marker strings, such as the value of the respCode element.
 */
package com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.payplugin.hanxin;

import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.utils.StringUtil;

public class ParseXml {

	public static final String RESPCODE_BEG = "<respCode>";
	public static final String RESPCODE_END = "</respCode>";

	/**
	 * Uses the first occurrence of each marker, so "<respCode>00</respCode>" gives "00". Empty or
	 * null input returns null, and both markers must be present with rear after head or substring
	 * throws.
	 */
	public static String findXmlElement(String xmlSource, String head, String rear) {
		if (StringUtil.isEmpty(xmlSource) || StringUtil.isEmpty(head)
				|| StringUtil.isEmpty(rear)) {
			return null;
		}
		int start = xmlSource.indexOf(head);
		int end = xmlSource.indexOf(rear);
		
		String str = xmlSource.substring(start + head.length(), end);
		return str;
	}

}
