/*
 * Holds one element name and value. A value that stringIsNull rejects is stored as "", and any
 * other value is wrapped in a CDATA section.
 */
package com.selrelia.android.usermgr.protocol;

public class Field {
	String name;
	String value;
	
	public Field(String key, String data) {
		name = key;
		if(StringUtils.stringIsNull(data)) {
			value = "";
		} else {
			value = "<![CDATA[" + data + "]]>";
		}
	}
	
	@Override
	public String toString() {
		if(StringUtils.stringIsNull(value)) {
			return "<" + name + ">" + "</" + name + ">";
		} else {
			return "<" + name + ">" + value + "</" + name + ">";
		}
		
	}
}
