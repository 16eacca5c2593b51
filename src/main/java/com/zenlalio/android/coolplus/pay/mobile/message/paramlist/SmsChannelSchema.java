/*
 * Describes one SMS billing channel and the channels combined with it, filled from a response by
 * parseJson. parseJson copies each scalar key that is present and non-null. It then rebuilds
 * holdupList by handing each array element to HoldupInfoSchema.parseJson, so nested parsing errors
 * propagate out of this call. The Integer fields stay null until parsed or set, except count,
 * which starts at 1.
 */
package com.zenlalio.android.coolplus.pay.mobile.message.paramlist;

import com.zenlalio.android.coolplus.pay.mobile.message.jsoninterface.ParseJson;
import com.zenlalio.android.coolplus.pay.mobile.message.respones.ParseJsonException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 短信通道协议参数（SmsChannel）
 * 
 */
public class SmsChannelSchema implements Serializable, ParseJson<SmsChannelSchema> {


    private static final long serialVersionUID = -3974402017874447660L;

    /**
     * 通道ID
     */
    private Integer channelID;

    /**
     * 接入号码
     */
    private String accessNO;

    /**
     * 特征字串
     */
    private String featureStr;

    /**
     * 计费类型
     */
    private Integer fee;

    /**
     * SP名称
     */
    private String spName;

    /**
     * 业务名称
     */
    private String serviceName;

    /**
     * 通道组合扣量次数
     */
    private Integer count = 1;

    /**
     * 组合扣量通道数
     */
    private Integer holdupNum;

    /**
     * 组合扣量通道信息
     */
    private List<HoldupInfoSchema> holdupList;

    public SmsChannelSchema() {
        super();
    }

    public String getAccessNO() {
        return accessNO;
    }

    public Integer getChannelID() {
        return channelID;
    }

    /**
     * Returns 1 until parseJson or setCount changes it; the other Integer getters may return null.
     */
    public Integer getCount() {
        return count;
    }

    public String getFeatureStr() {
        return featureStr;
    }

    public Integer getFee() {
        return fee;
    }

    /**
     * Returns the list itself, so changes made by the caller alter this object's state.
     */
    public List<HoldupInfoSchema> getHoldupList() {
        return holdupList;
    }

    public Integer getHoldupNum() {
        return holdupNum;
    }

    public String getServiceName() {
        return serviceName;
    }

    public String getSpName() {
        return spName;
    }

    @Override
    public SmsChannelSchema parseJson(JSONObject object) throws JSONException, ParseJsonException {

        // Rejects a null object before any field is touched.
        if (object == null) {
            throw new ParseJsonException("JSONObject is null");
        }
        // 通道ID
        if (!object.isNull("ChannelID")) {
            // Scalar keys are copied only when present and non-null. Absent ones leave earlier
            // values, so a reused instance can mix data from two responses.
            this.channelID = object.getInt("ChannelID");
        }
        // 接入号码
        if (!object.isNull("AccessNO")) {
            this.accessNO = object.getString("AccessNO");
        }
        // 特征字串
        if (!object.isNull("FeatureStr")) {
            this.featureStr = object.getString("FeatureStr");
        }
        // 计费类型
        if (!object.isNull("Fee")) {
            this.fee = object.getInt("Fee");
        }
        // SP名称
        if (!object.isNull("SPName")) {
            this.spName = object.getString("SPName");
        }
        // 业务名称
        if (!object.isNull("ServiceName")) {
            this.serviceName = object.getString("ServiceName");
        }
        // 通道组合扣量次数
        if (!object.isNull("Count")) {
            // An absent Count keeps the initial 1 on a fresh instance.
            this.count = object.getInt("Count");
        }
        // 组合扣量通道数
        if (!object.isNull("HoldupNum")) {
            this.holdupNum = object.getInt("HoldupNum");
        }

        // The list is replaced on every call, before the key is checked. After parseJson it is
        // therefore never null: without HoldupList it is empty, and any list passed to
        // setHoldupList is discarded.
        holdupList = new ArrayList<HoldupInfoSchema>();
        // 组合扣量通道列表
        if (!object.isNull("HoldupList")) {
            JSONArray jsonArray = object.getJSONArray("HoldupList");

            for (int idx = 0; idx < jsonArray.length(); idx++) {
                // Each element must be a JSON object; any other element makes this cast throw
                // ClassCastException.
                JSONObject item = (JSONObject) jsonArray.get(idx);
                // A failure in a nested parse propagates and leaves holdupList holding only the
                // entries parsed so far.
                HoldupInfoSchema holdupInfo = new HoldupInfoSchema().parseJson(item);
                holdupList.add(holdupInfo);
            }
        }

        return this;
    }

    public void setAccessNO(String accessNO) {
        this.accessNO = accessNO;
    }

    public void setChannelID(Integer channelID) {
        this.channelID = channelID;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public void setFeatureStr(String featureStr) {
        this.featureStr = featureStr;
    }

    public void setFee(Integer fee) {
        this.fee = fee;
    }

    public void setHoldupList(List<HoldupInfoSchema> holdupList) {
        this.holdupList = holdupList;
    }

    public void setHoldupNum(Integer holdupNum) {
        this.holdupNum = holdupNum;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public void setSpName(String spName) {
        this.spName = spName;
    }


}
