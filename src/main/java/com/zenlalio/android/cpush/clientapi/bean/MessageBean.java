/*
 * Holds one IM message and converts it to and from JSON, a ServerMessageBean and a map. Parse
 * failures return the shared NullMessage instead of null, so callers can test for it. messageId
 * and date travel as one "id|date" string: getMessageKey builds it and
 * getMesssageFromServerMessage splits it. equals and hashCode use six fields and leave out time.
 */
package com.zenlalio.android.cpush.clientapi.bean;

import android.text.TextUtils;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 用于IM业务的消息字段
 */
public class MessageBean implements Cloneable{

    // =========================json 字符用到的常量 信息========================
    public static final String MESSAGEID = "messageId";
    /**
     * Keys shared by toJson, getMessageBeanByJson and toMap, so renaming one breaks round trips.
     */
    public static final String PHONENUMBER = "phoneNumber";

    protected static final String TIME = "time";
    protected static final String CONTENT = "content";
    protected static final String DATE = "date";
    protected static final String MSGTYPE = "msgType";
    protected static final String URL = "url";

    // =========================json 字符用到的常量 信息========================

    public String phoneNumber = "";
    public String content = "";
    public String messageId = "";
    public String date = "";
    public String msgType = "";
    public String url ="";
    /**
     * 0 means unset; toMap replaces it with the current time.
     */
    public long time = 0l;

    // json 解析过程
    public static MessageBean getMessageBeanByJson(String json){
        // Stays the NullMessage singleton when json does not parse as an object.
        MessageBean bean = NullMessage.getInstance();
        try {
            JSONObject jsonObject = new JSONObject(json);
            bean = new MessageBean();
            // optString gives "" and optLong gives 0 for missing keys, so no field ends up null
            // here.
            bean.phoneNumber = jsonObject.optString(PHONENUMBER);
            bean.content = jsonObject.optString(CONTENT);
            bean.messageId = jsonObject.optString(MESSAGEID);
            bean.date = jsonObject.optString(DATE);
            bean.msgType = jsonObject.optString(MSGTYPE);
            bean.url = jsonObject.optString(URL);
            bean.time = jsonObject.optLong(TIME);

            if (!TextUtils.isEmpty(bean.phoneNumber)) {
                // Removes every "+86" substring, e.g. "+86123" becomes "123".
                bean.phoneNumber = bean.phoneNumber.replace("+86", "");
            }
        } catch (Exception e) {

        }
        return bean;
    }

    public static MessageBean getMesssageFromServerMessage(ServerMessageBean serverbean){

        MessageBean bean = new MessageBean();
        // The server's sender becomes phoneNumber; the to field is not used.
        bean.phoneNumber = serverbean.from;
        bean.content = serverbean.body;
        bean.msgType = serverbean.msgtype;
        bean.url = serverbean.url;
        bean.time = serverbean.time;

        String msgId = serverbean.msgid;
        if(!TextUtils.isEmpty(msgId)){
            // split takes a regex, so the pipe is escaped. Only exactly two parts fill messageId
            // and date: "42|x" gives "42" and "x". "42|" splits into one part because trailing
            // empty parts are dropped, so both fields stay "".
            String[] ids = msgId.split("\\|");
            if (ids!=null && ids.length == 2) {
                bean.messageId = ids[0];
                bean.date = ids[1];
            }
        }

        return bean;
    }

    @Override
    protected Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }

        // Exact class comparison, so a NullMessage never equals a plain MessageBean with the same
        // field values.
        if (getClass() != obj.getClass()) {
            return false;
        }

        MessageBean bean = (MessageBean) obj;

        // Fields are compared null-safely, but time is never compared.
        if (phoneNumber == null ? bean.phoneNumber != null : !phoneNumber
                .equals(bean.phoneNumber)) {
            return false;
        }
        if (content == null ? bean.content != null : !content
                .equals(bean.content)) {
            return false;
        }
        if (messageId == null ? bean.messageId != null : !messageId
                .equals(bean.messageId)) {
            return false;
        }
        if (date == null ? bean.date != null : !date.equals(bean.date)) {
            return false;
        }
        if (msgType == null ? bean.msgType != null : !msgType
                .equals(bean.msgType)) {
            return false;
        }

        if (url == null ? bean.url != null : !url
                .equals(bean.url)) {
            return false;
        }
        return true;
    }

    public String getMessageKey() {
        String dateStr = date;
        // An empty date becomes a single space, so messageId "42" gives "42| ". That key splits
        // back into two parts, so the date comes back as " " rather than "".
        if (TextUtils.isEmpty(date)) {
            dateStr = " ";
        }
        return messageId + "|" + dateStr;
    }

    @Override
    public int hashCode() {
        // Hashes the same six fields equals compares, which keeps the two consistent.
        final int prime = 31;
        int result = 1;
        result = prime * result + ((phoneNumber == null) ? 0 : phoneNumber.hashCode());
        result = prime * result + ((content == null) ? 0 : content.hashCode());
        result = prime * result + ((messageId == null) ? 0 : messageId.hashCode());
        result = prime * result + ((date == null) ? 0 : date.hashCode());
        result = prime * result + ((msgType == null) ? 0 : msgType.hashCode());
        result = prime * result + ((url == null) ? 0 : url.hashCode());
        return result;
    }

    /**
     * Writes the keys getMessageBeanByJson reads, so a round trip keeps every field except any
     * "+86" in phoneNumber.
     */
    public String toJson() {
        JSONObject json = new JSONObject();
        try {

            json.put(PHONENUMBER, phoneNumber);
            json.put(CONTENT, content);
            json.put(MESSAGEID, messageId);
            json.put(DATE, date);
            json.put(MSGTYPE, msgType);
            json.put(URL, url);
            json.put(TIME, time);
        } catch (Exception e) {
        }
        return String.valueOf(json);
    }

    /**
     * 获取该消息的属性，组装成map 返回
     *
     * @return 返回此实例内部属性组成的Map
     */
    public HashMap<String, Object> toMap() {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put(MessageBean.MESSAGEID, messageId);
        map.put(MessageBean.DATE, date);
        map.put(MessageBean.PHONENUMBER, phoneNumber);
        // Only the map gets the current time; the field itself stays 0. content and url are not
        // included.
        map.put(MessageBean.TIME, time != 0 ? time : System.currentTimeMillis());
        map.put(MessageBean.MSGTYPE, msgType);
        return map;
    }

    @Override
    public String toString() {
        return "MessageBean [phoneNumber=" + phoneNumber + ", content="
                + content + ", messageId=" + messageId + ", date=" + date
                + ", msgType=" + msgType + ",time=" + time
                + ", url=" + url + "]";
    }


    /**
     * Marker for a failed parse; the private constructor leaves the fields at their "" and 0
     * defaults.
     */
    public static class NullMessage extends MessageBean{
        private static NullMessage nullMessage = null;

        private NullMessage(){}

        public static NullMessage getInstance(){
            if(nullMessage != null){
                return nullMessage;
            }

            // Same double-checked creation as the managers, locking on this nested class.
            synchronized (NullMessage.class) {
                if(nullMessage == null){
                    nullMessage = new NullMessage();
                }
                return nullMessage;
            }


        }

    }
}
