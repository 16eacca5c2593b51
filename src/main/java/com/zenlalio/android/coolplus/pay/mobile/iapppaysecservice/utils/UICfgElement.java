/*
 * Holds UI settings as key/value pairs in one static list shared by the whole process. init reads
 * a file that holds a JSON array of objects with "k" and "v" members and turns each object into an
 * element. readUIKey then searches that list.
 */
package com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.utils;

import com.zenlalio.android.coolplus.pay.mobile.message.respones.ParseJsonException;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class UICfgElement {
    //k键 v值
    private String key;
    private String value;

    //解析完全的List
    private static ArrayList<UICfgElement> uiCfgList = null;

    /**
     * content is used as a file path. Its lines are joined without separators before parsing. Any
     * failure is swallowed, which leaves the list empty after the clear below, or null if nothing
     * was loaded before.
     */
    public static void init(String content) {
        StringBuilder response = new StringBuilder();
        BufferedReader in = null;

        // clear data list
        if (uiCfgList != null) {
            uiCfgList.clear();
        }

        try {
            in = new BufferedReader(new FileReader(content));
            String currentLine;

            while ((currentLine = in.readLine()) != null) {
                response.append(currentLine);
            }

            // parse js
            JSONArray jsonArray = (JSONArray) new JSONTokener(
                    response.toString()).nextValue();
            uiCfgList = parseUICfgElementJsonArray(jsonArray);
        } catch (Exception ex) {
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ex) {
                }
            }
        }
    }

    /**
     * Parse JSONArray of UICfgElement
     *
     * @return UICfgElement list
     * @throws ParseJsonException
     * @throws JSONException
     */
    private static ArrayList<UICfgElement> parseUICfgElementJsonArray(JSONArray jsonArray)
            throws ParseJsonException, JSONException {
        if (null == jsonArray) {
            throw new ParseJsonException("JSONArray is null");
        }

        ArrayList<UICfgElement> retList = new ArrayList<UICfgElement>();

        int length = jsonArray.length();
        for (int i = 0; i < length; i++) {
            UICfgElement item = new UICfgElement();
            item.parseJson(jsonArray.getJSONObject(i));
            retList.add(item);
        }

        return retList;
    }

    public static String readUIKey(String key) {
        String retVal = "";

        if (uiCfgList != null) {
            for (UICfgElement ite : uiCfgList) {
                // Linear search in which the first element with the key wins. An unknown key or a
                // null list gives "", while a match without a "v" member gives null.
                if (ite.key != null && ite.key.equals(key)) {
                    retVal = ite.value;
                    break;
                }
            }
        }

        return retVal;
    }

    /**
     * Parse JSONObject
     *
     * @return this element
     * @throws JSONException
     * @throws ParseJsonException
     */
    public UICfgElement parseJson(JSONObject jsonObject) throws JSONException,
            ParseJsonException {
        if (null == jsonObject) {
            throw new ParseJsonException("JSONObject is null");
        }

        //k 键
        if (!jsonObject.isNull("k")) {
            key = jsonObject.getString("k");
        }

        if (!jsonObject.isNull("v")) {
            value = jsonObject.getString("v");
        }

        return this;
    }
}
