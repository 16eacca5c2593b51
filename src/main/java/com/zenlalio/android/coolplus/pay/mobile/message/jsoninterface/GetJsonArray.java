package com.zenlalio.android.coolplus.pay.mobile.message.jsoninterface;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * A parameter list that writes itself as one JSON array.
 */
public interface GetJsonArray {
	JSONArray getJsonArray() throws JSONException;
}
