/*
 * Holds one name/value string pair read from the JSON keys "ParamName" and "ParamValue". The
 * fields are public and have no getters or setters. parseJson copies only the keys that are
 * present and not null, returns this, and throws ParseJsonException when given a null object.
 */
package com.zenlalio.android.coolplus.pay.mobile.message.paramlist;

import com.zenlalio.android.coolplus.pay.mobile.message.jsoninterface.ParseJson;
import com.zenlalio.android.coolplus.pay.mobile.message.respones.ParseJsonException;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class ParamList implements Serializable, ParseJson<ParamList> {
    
    private static final long serialVersionUID = 9001487866809673482L;
    
    public String ParamName;
    
    public String ParamValue;
    
    @Override
    public ParamList parseJson(JSONObject jsonObject) throws JSONException, ParseJsonException {
        if (jsonObject != null) {
            if (!jsonObject.isNull("ParamName")) {
                // A missing or null key leaves the field unchanged, which is null on a new
                // instance.
                this.ParamName = jsonObject.getString("ParamName");
            }
            
            if (!jsonObject.isNull("ParamValue")) {
                this.ParamValue = jsonObject.getString("ParamValue");
            }
            
        } else {
            throw new ParseJsonException("JSONObject is null");
        }
        return this;
    }
    
    @Override
    public String toString() {
        // Prints both fields, separated by a single space.
        String s = "";
        s += "ParamName:" + ParamName;
        s += " ParamValue:" + ParamValue;
        return s;
    }
    
}
