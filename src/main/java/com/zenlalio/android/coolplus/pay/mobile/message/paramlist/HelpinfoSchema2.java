/*
 * Holds one help sub-entry, a title and a detail string, read by parseJson from "HelpTitle" and
 * "HelpDetail" when those keys are present and not null. HelpinfoSchema builds a list of these
 * from its "HelpinfoList" array. parseJson returns this, or throws ParseJsonException when the
 * object is null.
 */
package com.zenlalio.android.coolplus.pay.mobile.message.paramlist;

import com.zenlalio.android.coolplus.pay.mobile.message.jsoninterface.ParseJson;
import com.zenlalio.android.coolplus.pay.mobile.message.respones.ParseJsonException;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class HelpinfoSchema2 implements Serializable, ParseJson<HelpinfoSchema2> {
    
    /**
     * Uses the same value as HelpinfoSchema and PackageSchema. Java serialization matches on class
     * name as well, so the shared number does not mix the classes up.
     */
    private static final long serialVersionUID = -5251607338972821094L;
    public String HelpTitle;
    
    public String HelpDetail;
    
    /**
     * Never set by parseJson and left out of toString, so it stays false unless a caller sets it
     * directly.
     */
    public boolean isExtends = false;
    
    public String getHelpDetail() {
        return HelpDetail;
    }
    
    public String getHelpTitle() {
        return HelpTitle;
    }
    
    @Override
    public HelpinfoSchema2 parseJson(JSONObject jsonObject) throws JSONException, ParseJsonException {
        if (jsonObject != null) {
            if (!jsonObject.isNull("HelpTitle")) {
                this.HelpTitle = jsonObject.getString("HelpTitle");
            }
            
            if (!jsonObject.isNull("HelpDetail")) {
                this.HelpDetail = jsonObject.getString("HelpDetail");
            }
            
        } else {
            
            throw new ParseJsonException("JSONObject is null");
        }
        return this;
    }
    
    public void setHelpDetail(String HelpDetail) {
        this.HelpDetail = HelpDetail;
    }
    
    public void setHelpTitle(String HelpTitle) {
        this.HelpTitle = HelpTitle;
    }
    
    @Override
    public String toString() {
        // Prints only the two parsed strings.
        String s = "";
        s += "HelpTitle:" + HelpTitle;
        s += " HelpDetail:" + HelpDetail;
        return s;
    }
    
}
