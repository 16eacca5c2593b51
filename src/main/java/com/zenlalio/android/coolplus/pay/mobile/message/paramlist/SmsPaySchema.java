/*
 * Carries the parameters of one SMS payment and serializes them into a JSONObject for a request
 * through getJSONObject. The parameters are order, product, charge point, price, channel and
 * charge time. Values come from the six-argument constructor or from setters; there is no parsing
 * direction.
 */
package com.zenlalio.android.coolplus.pay.mobile.message.paramlist;

import android.text.TextUtils;

import com.zenlalio.android.coolplus.pay.mobile.message.jsoninterface.GetJson;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 短信支付协议参数（SmsPay）
 * 
 */
public class SmsPaySchema implements Serializable, GetJson {


    private static final long serialVersionUID = 6121615313048917590L;

    /**
     * 通道ID
     */
    private Integer channelID;

    /**
     * 计费时间
     */
    private String chargeTime;

    /**
     * 计费点
     */
    private Integer chargePoint;

    /**
     * 支付价格
     */
    private Integer price;

    /**
     * 业务订单号
     */
    private String transID;

    /**
     * 商品ID
     */
    private String waresID;

    public SmsPaySchema() {
        super();
    }

    /**
     * Boxes the int arguments into the Integer fields, so an instance built here has every numeric
     * field non-null.
     */
    public SmsPaySchema(String transID, String waresID, int chargePoint, int price, int channelID,
            String chargeTime) {
        super();
        this.transID = transID;
        this.waresID = waresID;
        this.chargePoint = chargePoint;
        this.price = price;
        this.channelID = channelID;
        this.chargeTime = chargeTime;
    }

    public Integer getChannelID() {
        return channelID;
    }

    /**
     * Unboxes chargePoint, so it throws NullPointerException on an instance whose chargePoint was
     * never set, for example one built with the no-argument constructor.
     */
    public int getChargePoint() {
        return chargePoint;
    }

    public String getChargeTime() {
        return chargeTime;
    }

    @Override
    public JSONObject getJSONObject() throws JSONException {
        JSONObject object = new JSONObject();
        // Strings are sent only when non-empty and Integers only when non-null. Fields never set
        // are therefore omitted from the JSON rather than sent as empty or zero.
        if (!TextUtils.isEmpty(this.transID)) {
            object.put("TransID", this.transID);
        }
        if (!TextUtils.isEmpty(this.waresID)) {
            object.put("WaresID", this.waresID);
        }
        if (this.chargePoint != null) {
            object.put("ChargePoint", this.chargePoint);
        }
        if (this.price != null) {
            object.put("Price", this.price);
        }
        if (this.channelID != null) {
            object.put("ChannelID", this.channelID);
        }
        if (!TextUtils.isEmpty(this.chargeTime)) {
            object.put("ChargeTime", this.chargeTime);
        }
        return object;
    }

    /**
     * Unboxes price and throws NullPointerException if it was never set.
     */
    public int getPrice() {
        return price;
    }

    public String getTransID() {
        return transID;
    }

    public String getWaresID() {
        return waresID;
    }

    /**
     * Takes an Integer, so passing null removes ChannelID from the next getJSONObject output.
     */
    public void setChannelID(Integer channelID) {
        this.channelID = channelID;
    }

    public void setChargePoint(int chargePoint) {
        this.chargePoint = chargePoint;
    }

    public void setChargeTime(String chargeTime) {
        this.chargeTime = chargeTime;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setTransID(String transID) {
        this.transID = transID;
    }

    public void setWaresID(String waresID) {
        this.waresID = waresID;
    }

    @Override
    public String toString() {
        return "SmsPaySchema [transID=" + transID + ", waresID=" + waresID + ", chargePoint=" + chargePoint + ", price=" + price
                + ", channelID=" + channelID + ", chargeTime=" + chargeTime + "]";
    }


}
