package com.zenlalio.android.coolplus.pay.mobile.message.jsoninterface;

import com.zenlalio.android.coolplus.pay.mobile.message.respones.ParseJsonException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A schema that fills itself from one JSON object and returns itself.
 */
public interface ParseJson<T> {
	T parseJson(JSONObject jsonObject) throws JSONException, ParseJsonException;
}
