package com.zenlalio.android.cpush.clientapi;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Turns the registration fields into the JSON that the push service reads from the "jsonString" extra.
 */
public class JsonUtil {

    public static String getJsonString(HashMap<String, Object> map) {
        return new JSONObject(map).toString();
    }
}
