package com.zenlalio.android.coolplus.pay.mobile.message.jsoninterface;

import org.json.JSONException;

/**
 * A request message: header and body written as the JSON text that is posted.
 */
public interface IRequest {
	String toJson() throws JSONException;
}
