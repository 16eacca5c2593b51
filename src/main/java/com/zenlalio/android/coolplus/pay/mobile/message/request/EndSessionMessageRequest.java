package com.zenlalio.android.coolplus.pay.mobile.message.request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Ends the session that begSession (command 1) opened: only the header, with MsgID and TokenID, is sent.
 */
public class EndSessionMessageRequest extends BaseRequest {

	private static final long serialVersionUID = 2816031425763004214L;

	/**
	 * Command 0x02.
	 */
	public EndSessionMessageRequest() {
		super();
		this.CommandID = 0x02;
	}

	public JSONObject getJSONObject() throws JSONException {
		return null;
	}
}
