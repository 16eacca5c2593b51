package com.zenlalio.android.coolplus.pay.mobile.message.jsoninterface;

import com.zenlalio.android.coolplus.pay.mobile.message.respones.ParseJsonException;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * A response that turns one JSON array of its body into a list of schemas.
 */
public interface ParseJsonArray<T> {
	List<T> parseJsonArray(JSONArray jsonArray) throws ParseJsonException, JSONException;
}
