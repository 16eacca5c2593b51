/*
 * Holds a rule record: a type code, two rule strings and a response type with its content, all
 * read from JSON by parseJson. The JSON keys are capitalised ("Type", "AccessnoRule" and so on)
 * while the private fields are lowercase, and access goes only through getters and setters. The
 * numeric fields are boxed Integers, so a key that is missing or null leaves them null instead of
 * 0, and callers can tell "absent" from a real zero. parseJson returns this and throws
 * ParseJsonException for a null object.
 */
package com.zenlalio.android.coolplus.pay.mobile.message.paramlist;

import com.zenlalio.android.coolplus.pay.mobile.message.jsoninterface.ParseJson;
import com.zenlalio.android.coolplus.pay.mobile.message.respones.ParseJsonException;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class HoldupInfoSchema implements Serializable, ParseJson<HoldupInfoSchema> {
    
    private static final long serialVersionUID = -2258246365802695969L;
    
    /**
     * Null means no "Type" value was parsed. Unboxing it as an int while it is null throws
     * NullPointerException.
     */
    private Integer type;
    
    private String accessnoRule;
    
    private String featurestrRule;
    
    private Integer respType;
    
    private String respContent;
    
    public String getAccessnoRule() {
        return accessnoRule;
    }
    
    public String getFeaturestrRule() {
        return featurestrRule;
    }
    
    public String getRespContent() {
        return respContent;
    }
    
    public Integer getRespType() {
        return respType;
    }
    
    public Integer getType() {
        return type;
    }
    
    @Override
    public HoldupInfoSchema parseJson(JSONObject jsonObject) throws JSONException, ParseJsonException {
        if (jsonObject != null) {
            if (!jsonObject.isNull("Type")) {
                // getInt returns an int, which is autoboxed into the Integer field. A non-numeric
                // value throws JSONException.
                this.type = jsonObject.getInt("Type");
            }
            
            if (!jsonObject.isNull("AccessnoRule")) {
                this.accessnoRule = jsonObject.getString("AccessnoRule");
            }
            
            if (!jsonObject.isNull("FeaturestrRule")) {
                this.featurestrRule = jsonObject.getString("FeaturestrRule");
            }
            
            if (!jsonObject.isNull("RespType")) {
                // Handled the same way as "Type": the field is left null when the key is missing.
                this.respType = jsonObject.getInt("RespType");
            }
            
            if (!jsonObject.isNull("RespContent")) {
                this.respContent = jsonObject.getString("RespContent");
            }
            
        } else {
            throw new ParseJsonException("JSONObject is null");
        }
        return this;
    }
    
    public void setAccessnoRule(String accessnoRule) {
        this.accessnoRule = accessnoRule;
    }
    
    public void setFeaturestrRule(String featurestrRule) {
        this.featurestrRule = featurestrRule;
    }
    
    public void setRespContent(String respContent) {
        this.respContent = respContent;
    }
    
    public void setRespType(Integer respType) {
        this.respType = respType;
    }
    
    public void setType(Integer type) {
        this.type = type;
    }
    
    @Override
    public String toString() {
        // Prints every field in bracketed name=value form, with null shown as the text "null".
        return "HoldupInfoSchema [type=" + type + ", accessnoRule=" + accessnoRule + ", featurestrRule="
                + featurestrRule + ", respType=" + respType + ", respContent=" + respContent + "]";
    }
    
}
