package com.zenlalio.android.coolplus.pay.mobile.message.jsoninterface;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A message part that writes itself as one JSON object (a request's Body, or an entry of a list).
 */
public interface GetJson {
	JSONObject getJSONObject() throws JSONException;
}
