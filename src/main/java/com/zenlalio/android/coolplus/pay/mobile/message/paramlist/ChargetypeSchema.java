/*
 * Holds one pay-account option: its numeric account id, display text, fee rate, per-charge limits
 * and extra account info. parseJson copies each key only when it is present and not JSON null, so
 * absent keys leave 0 or null. It fills this instance, returns it, and throws ParseJsonException
 * when given a null object.
 */
package com.zenlalio.android.coolplus.pay.mobile.message.paramlist;

import com.zenlalio.android.coolplus.pay.mobile.message.jsoninterface.ParseJson;
import com.zenlalio.android.coolplus.pay.mobile.message.respones.ParseJsonException;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class ChargetypeSchema implements Serializable, ParseJson<ChargetypeSchema> {
    
    private static final long serialVersionUID = 4651852573320459973L;
    
    public int PayAccount;
    
    /**
     * Nothing here checks that lowerlimit stays at or below upperlimit, and no range is enforced
     * on either value.
     */
    public int upperlimit;// 一次最高充值金额
    
    public int lowerlimit;// 一次最低充值金额
    
    public String PayAccountDesc;// 展示具体的快充
    
    /**
     * Kept as the raw string from JSON and never parsed into a number in this class.
     */
    public String FeeRate;// 费率
    
    /**
     * Has no getter or setter, so it is reached only through the public field, and toString leaves
     * it out.
     */
    public String payAccountInfo;
    
    public String getFeeRate() {
        return FeeRate;
    }
    
    public int getLowerlimit() {
        return lowerlimit;
    }
    
    public int getPayAccount() {
        return PayAccount;
    }
    
    public String getPayAccountDesc() {
        return PayAccountDesc;
    }
    
    public int getUpperlimit() {
        return upperlimit;
    }
    
    @Override
    public ChargetypeSchema parseJson(JSONObject jsonObject) throws JSONException, ParseJsonException {
        if (jsonObject != null) {
            if (!jsonObject.isNull("PayAccount")) {
                // org.json getInt accepts a number or a numeric string and throws JSONException
                // for anything else, which ends the parse with the earlier fields already set.
                this.PayAccount = jsonObject.getInt("PayAccount");
            }
            
            if (!jsonObject.isNull("PayAccountDesc")) {
                this.PayAccountDesc = jsonObject.getString("PayAccountDesc");
            }
            
            if (!jsonObject.isNull("FeeRate")) {
                this.FeeRate = jsonObject.getString("FeeRate");
            }
            
            if (!jsonObject.isNull("upperlimit")) {
                this.upperlimit = jsonObject.getInt("upperlimit");
            }
            
            if (!jsonObject.isNull("lowerlimit")) {
                this.lowerlimit = jsonObject.getInt("lowerlimit");
            }
            
            if (!jsonObject.isNull("payAccountInfo")) {
                this.payAccountInfo = jsonObject.getString("payAccountInfo");
            }
            
        } else {
            throw new ParseJsonException("JSONObject is null");
        }
        return this;
    }
    
    public void setFeeRate(String FeeRate) {
        this.FeeRate = FeeRate;
    }
    
    public void setLowerlimit(int lowerlimit) {
        this.lowerlimit = lowerlimit;
    }
    
    public void setPayAccount(int PayAccount) {
        this.PayAccount = PayAccount;
    }
    
    public void setPayAccountDesc(String PayAccountDesc) {
        this.PayAccountDesc = PayAccountDesc;
    }
    
    public void setUpperlimit(int upperlimit) {
        this.upperlimit = upperlimit;
    }
    
    @Override
    public String toString() {
        // The output covers five of the six fields; payAccountInfo is not printed.
        String s = "";
        s += "PayAccount:" + PayAccount;
        s += " PayAccountDesc:" + PayAccountDesc;
        s += " FeeRate:" + FeeRate;
        s += " upperlimit:" + upperlimit;
        s += " lowerlimit:" + lowerlimit;
        return s;
    }
}
