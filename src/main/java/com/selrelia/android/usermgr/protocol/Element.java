/*
 * Gathers Field name/value pairs in the order they are added and renders them as text, one Field's
 * XML fragment per line.
 */
package com.selrelia.android.usermgr.protocol;

import com.selrelia.android.usermgr.exception.UserMgrException;

import java.util.ArrayList;

public class Element {

	protected ArrayList<Field> mFields;
	
	public Element() {
		mFields = new ArrayList<Field>();
	}

	public void addField(String key, String value) throws UserMgrException {
		Field field = new Field(key, value);
		mFields.add(field);
	}
	
	public void clear(){
		mFields.clear();
	}
	
	public String writeToString() {
		// With no fields the result is "" rather than a lone newline.
		if(mFields.size() == 0) {
			return "";
		}
		
		StringBuilder builder = new StringBuilder();
		// Two fields give two lines, each ending in "\n", including the last.
		for(Field field : mFields) {
			builder.append(field.toString()).append("\n");
		}
		
		return builder.toString();
	}
	
}
