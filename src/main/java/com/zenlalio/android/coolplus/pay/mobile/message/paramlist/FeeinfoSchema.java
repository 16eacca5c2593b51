/*
 * Describes one fee option: id, URL, tip text, a numeric FeeType, price, count and unit, all
 * filled from JSON by parseJson. The static getFeeValueByType turns a FeeType code into one of the
 * label constants declared here. parseJson writes each key only when it is present and not null,
 * fills this instance and returns it, and throws ParseJsonException for a null object.
 * ChargePointSchema builds a list of these, one per element of its "FeeinfoList" array.
 */
package com.zenlalio.android.coolplus.pay.mobile.message.paramlist;

import com.zenlalio.android.coolplus.pay.mobile.message.jsoninterface.ParseJson;
import com.zenlalio.android.coolplus.pay.mobile.message.respones.ParseJsonException;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class FeeinfoSchema implements Serializable, ParseJson<FeeinfoSchema> {
    
    /**
     * Label strings that getFeeValueByType hands back for the fee type codes it recognises.
     */
    public static final String FEE_BAO_HUO_YUE_SHI_CHANG = "包活跃时长";
    
    public static final String FEE_BAO_ZHANG_QI = "包账期";
    
    public static final String FEE_BAO_ZI_RANG_SHI_CHANG = "包自然时长";
    
    public static final String FEE_MAI_DUAN = "买断";
    
    public static final String FEE_SHI_CHANG_MIAN_FEI_SHI_YONG = "按时长免费试用";
    
    public static final String FEE_AN_CI_MIAN_FEI_SHI_YONG = "按次免费试用";
    
    public static final String FEE_BAO_CI_SHU = "包次数";
    
    private static final long serialVersionUID = -1060949630977161576L;
    
    public String FeeID;
    
    public String FeeUrl;
    
    public String FeeTip;
    
    /**
     * Code passed to getFeeValueByType to choose a label.
     */
    public int FeeType;
    
    public int Price;
    
    public int Count;
    
    public int Unit;
    
    /**
     * Matches the type code against fixed cases and returns the label for it. Example: 5 gives
     * FEE_MAI_DUAN, and 101 gives FEE_SHI_CHANG_MIAN_FEI_SHI_YONG. Codes 3 and 8 both give
     * FEE_BAO_ZI_RANG_SHI_CHANG. Any code without a case (for example 1, 2 or 7) falls through the
     * switch and returns null, so callers must handle null.
     */
    public static String getFeeValueByType(int type) {
        String feeValue = null;
        switch (type) {
            case 3:// 包期的最长可用时长自然月
                feeValue = FeeinfoSchema.FEE_BAO_ZI_RANG_SHI_CHANG;
                break;
            case 4:// 包期的最长可用时长按账期
                feeValue = FeeinfoSchema.FEE_BAO_ZHANG_QI;
                break;
            case 5:// 买断
                feeValue = FeeinfoSchema.FEE_MAI_DUAN;
                break;
            case 6:// 包次数
                feeValue = FeeinfoSchema.FEE_BAO_CI_SHU;
                break;
            case 8:// 包期的最短可用时长,包时长
                
                feeValue = FeeinfoSchema.FEE_BAO_ZI_RANG_SHI_CHANG;
                break;
            case 100:
                feeValue = FeeinfoSchema.FEE_AN_CI_MIAN_FEI_SHI_YONG;
                break;
            case 101:
                feeValue = FeeinfoSchema.FEE_SHI_CHANG_MIAN_FEI_SHI_YONG;
                break;
        }
        return feeValue;
    }
    
    public FeeinfoSchema() {
        super();
    }
    
    /**
     * Presets FeeType. A later parseJson replaces it only if the JSON has a non-null "FeeType".
     */
    public FeeinfoSchema(int feeType) {
        super();
        this.FeeType = feeType;
    }
    
    public int getCount() {
        return Count;
    }
    
    public String getFeeID() {
        return FeeID;
    }
    
    public String getFeeTip() {
        return FeeTip;
    }
    
    public int getFeeType() {
        return FeeType;
    }
    
    public String getFeeUrl() {
        return FeeUrl;
    }
    
    public int getPrice() {
        return Price;
    }
    
    public int getUnit() {
        return Unit;
    }
    
    @Override
    public FeeinfoSchema parseJson(JSONObject jsonObject) throws JSONException, ParseJsonException {
        if (jsonObject != null) {
            if (!jsonObject.isNull("FeeID")) {
                this.FeeID = jsonObject.getString("FeeID");
            }
            
            if (!jsonObject.isNull("FeeUrl")) {
                this.FeeUrl = jsonObject.getString("FeeUrl");
            }
            
            if (!jsonObject.isNull("FeeTip")) {
                this.FeeTip = jsonObject.getString("FeeTip");
            }
            
            if (!jsonObject.isNull("FeeType")) {
                // getInt throws JSONException when the value is not numeric, so FeeType must
                // arrive as a number or a numeric string.
                this.FeeType = jsonObject.getInt("FeeType");
            }
            
            if (!jsonObject.isNull("Price")) {
                this.Price = jsonObject.getInt("Price");
            }
            
            if (!jsonObject.isNull("Count")) {
                this.Count = jsonObject.getInt("Count");
            }
            
            if (!jsonObject.isNull("Unit")) {
                this.Unit = jsonObject.getInt("Unit");
            }
            
        } else {
            
            throw new ParseJsonException("JSONObject is null");
        }
        return this;
    }
    
    public void setCount(int Count) {
        this.Count = Count;
    }
    
    public void setFeeID(String FeeID) {
        this.FeeID = FeeID;
    }
    
    public void setFeeTip(String FeeTip) {
        this.FeeTip = FeeTip;
    }
    
    public void setFeeType(int FeeType) {
        this.FeeType = FeeType;
    }
    
    public void setFeeUrl(String FeeUrl) {
        this.FeeUrl = FeeUrl;
    }
    
    public void setPrice(int Price) {
        this.Price = Price;
    }
    
    public void setUnit(int Unit) {
        this.Unit = Unit;
    }
    
    @Override
    public String toString() {
        // Lists every instance field in declaration order, separated by spaces; the static labels
        // are not included.
        String s = "";
        s += "FeeID:" + FeeID;
        s += " FeeUrl:" + FeeUrl;
        s += " FeeTip:" + FeeTip;
        s += " FeeType:" + FeeType;
        s += " Price:" + Price;
        s += " Count:" + Count;
        s += " Unit:" + Unit;
        return s;
    }
    
}
