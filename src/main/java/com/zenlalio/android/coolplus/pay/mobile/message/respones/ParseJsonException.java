/*
 * An unchecked exception, since it is an IllegalArgumentException. It is thrown when a response
 * body or a list array is null.
 */
package com.zenlalio.android.coolplus.pay.mobile.message.respones;

public class ParseJsonException extends IllegalArgumentException{

	private static final long serialVersionUID = 4354647978961792602L;

	public ParseJsonException(String message){
		super(message);
	}
}
