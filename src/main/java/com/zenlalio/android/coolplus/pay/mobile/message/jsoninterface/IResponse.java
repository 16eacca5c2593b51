package com.zenlalio.android.coolplus.pay.mobile.message.jsoninterface;

import android.net.ParseException;

import org.json.JSONException;

/**
 * A response message that fills itself from the JSON text the server answered.
 */
public interface IResponse {
	void parseJson(String json) throws JSONException, ParseException;
}
