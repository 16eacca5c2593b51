/*
 * Holds the message format exchanged with the server, with a JSON parser and two serialisers.
 * toJson keeps the direction as stored, while toBackJson swaps from with to and mqfrom with mqto,
 * so a receipt is addressed back to the sender. Parse failures return the shared NullServerMessage
 * instead of null. Building from a MessageBean fills only to, body, msgid, msgtype and url.
 */
package com.zenlalio.android.cpush.clientapi.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务器端和客户端通信的json格式<br>
 *
 * 格式为： {<br>
 *             "mqfrom":"",(发送者的mq模块如IMP2P等) <br>
 *             "from":"",(发送者的id) <br>
 *             "mqto":"",(用IM这种方式区分发送到的模块) <br>
 *             "to":"",(发送对象的id) <br>
 *             "body":"",(点对点消息的消息体<消息内容) <br>
 *             "msgid":"",(消息ID) <br>
 *             "time":"", (消息时间) <br>
 *             "type":"", (标记消息是接收的还是返回的， m (表示消息用户发送的消息所以通知对方收到了此消息 ) 回复 b 表示改消息是用户接收的消息，需要对服务器返回表示消息已经收到 ) <br>
 *             "msgtype":"", (标记消息的类型，比如是普通消息，还是广播消息之类的) <br>
 *             "url":"",(可扩充的url) <br>
 *             "asign":"", (可填写推送json里面的asign字段) <br>
 *         }
 */

public class ServerMessageBean implements Cloneable{



    /**
     * taskid is read by the parser and copied by the copy constructor, but neither serialiser
     * writes it.
     */
    public static final String MESSAGE_TASKID = "taskid";
    public static final String MESSAGE_MSGID = "msgid";
    protected static final String MESSAGE_BODY = "body";
    protected static final String MESSAGE_TO = "to";
    protected static final String MESSAGE_FROM = "from";
    protected static final String MESSAGE_MQTO= "mqto";
    protected static final String MESSAGE_MQFROM= "mqfrom";
    protected static final String MESSAGE_TIME= "time";
    protected static final String SENDORBACKTYPE = "type";
    protected static final String MSGTYPE = "msgtype";
    protected static final String URL = "url";

    // ========接收或发送消息类型=====================
    public static final String COMMONMESSAGETYPE = "m"; // 普通消息
    /**
     * Values for the type field, which neither serialiser changes.
     */
    public static final String BACKMESSAGETYPE = "b";// 返回给发送方确定收到的消息。

    /**
     * Read and written under the literal key "asign" rather than a constant.
     */
    public String asign = ""; // 标识字符
    public String mqfrom = ""; // 发送模块
    public String mqto = ""; // 接收模块
    public String from = ""; // 发送方号码
    public String to = ""; // 接收方号码
    public String body = ""; // 消息体
    public String msgid = ""; // 消息标识
    public String taskid = ""; // 任务id
    public String type = ""; // 消息类型 m： 发送消息  b ：接收并返回已接收
    public String msgtype = ""; // 消息内容类型，如通知、文字、图片、等
    public String url = ""; // url地址
    public long time = 0l; // 消息时间

    public ServerMessageBean(){

    }

    /**
     * Copies all twelve fields; Strings are immutable, so sharing them is enough.
     */
    public ServerMessageBean(ServerMessageBean bean){
        mqfrom = bean.mqfrom;
        mqto = bean.mqto;
        from = bean.from;
        to = bean.to;
        body = bean.body;
        msgid = bean.msgid;
        taskid = bean.taskid;
        type = bean.type;
        msgtype = bean.msgtype;
        url = bean.url;
        time = bean.time;
        asign = bean.asign;
    }

    // json 解析过程
    public static ServerMessageBean getServerMessageBeanByJson(String json){
        // Stays the NullServerMessage singleton when json does not parse as an object.
        ServerMessageBean bean = NullServerMessage.getInstance();
        try {
            JSONObject jsonObject = new JSONObject(json);
            bean = new ServerMessageBean();
            bean.mqfrom = jsonObject.optString(MESSAGE_MQFROM);
            bean.mqto = jsonObject.optString(MESSAGE_MQTO);
            bean.from = jsonObject.optString(MESSAGE_FROM);
            bean.to = jsonObject.optString(MESSAGE_TO);
            bean.body = jsonObject.optString(MESSAGE_BODY);
            bean.msgid = jsonObject.optString(MESSAGE_MSGID);
            bean.taskid = jsonObject.optString(MESSAGE_TASKID);
            // optLong gives 0 when "time" is missing.
            bean.time = jsonObject.optLong(MESSAGE_TIME);

            bean.type = jsonObject.optString(SENDORBACKTYPE);
            bean.msgtype = jsonObject.optString(MSGTYPE);
            bean.url = jsonObject.optString(URL);
            bean.asign= jsonObject.optString("asign");
        } catch (Exception e) {

        }
        return bean;
    }

    public static ServerMessageBean getServerMessageBeanFromMessageBean(MessageBean bean){
        ServerMessageBean serverMessageBean = new ServerMessageBean();
        // The message's phoneNumber becomes the recipient; from, mqfrom, mqto, type, time and
        // asign keep their defaults.
        serverMessageBean.to = bean.phoneNumber;
        serverMessageBean.body = bean.content;
        // Holds "id|date", e.g. messageId "42" with an empty date gives "42| ".
        serverMessageBean.msgid = bean.getMessageKey();
        serverMessageBean.msgtype = bean.msgType;
        serverMessageBean.url = bean.url;
        return serverMessageBean;
    }

    /**
     * Common tail of both serialisers, holding every field that does not depend on direction.
     */
    private void putFieldToJsonObject(JSONObject json) throws JSONException{

        json.put(MESSAGE_BODY, body);
        json.put(MESSAGE_MSGID, msgid);
        json.put(MESSAGE_TIME, time);

        json.put(SENDORBACKTYPE, type);
        json.put(MSGTYPE, msgtype);
        json.put("asign", asign);
        json.put(URL, url);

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

        // Exact class comparison, so the null marker never equals an ordinary bean.
        if (getClass() != obj.getClass()) {
            return false;
        }

        ServerMessageBean bean = (ServerMessageBean) obj;

        // Compares to, from, body, msgid, type, msgtype and url only; mqfrom, mqto, time, asign
        // and taskid are ignored.
        if (to == null ? bean.to != null : !to.equals(bean.to)) {
            return false;
        }

        if (from == null ? bean.from != null : !from.equals(bean.from)) {
            return false;
        }

        if (body == null ? bean.body != null : !body.equals(bean.body)) {
            return false;
        }
        if (msgid == null ? bean.msgid != null : !msgid.equals(bean.msgid)) {
            return false;
        }
        if (type == null ? bean.type != null : !type.equals(bean.type)) {
            return false;
        }
        if (msgtype == null ? bean.msgtype != null : !msgtype.equals(bean.msgtype)) {
            return false;
        }
        if (url == null ? bean.url != null : !url.equals(bean.url)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Hashes the same seven fields equals compares.
        result = prime * result + ((from == null) ? 0 : from.hashCode());
        result = prime * result + ((to == null) ? 0 : to.hashCode());
        result = prime * result + ((body == null) ? 0 : body.hashCode());
        result = prime * result + ((msgid == null) ? 0 : msgid.hashCode());
        result = prime * result + ((type == null) ? 0 : type.hashCode());
        result = prime * result + ((msgtype == null) ? 0 : msgtype.hashCode());
        result = prime * result + ((url == null) ? 0 : url.hashCode());
        return result;
    }


    /**
     * 发送返回通知时把此对象变为JSon
     *
     * @return Json字符
     */
    public String toBackJson(){
        JSONObject json = new JSONObject();

        try {
            // Swapped addressing: a bean with from "A" and to "B" produces from "B" and to "A",
            // and mqfrom and mqto swap the same way.
            json.put(MESSAGE_MQFROM, mqto);
            json.put(MESSAGE_FROM, to);
            json.put(MESSAGE_MQTO, mqfrom);
            json.put(MESSAGE_TO, from);
            json.put("asign", asign);
            // type is copied unchanged, so marking the reply as BACKMESSAGETYPE has to happen on
            // the bean first.
            putFieldToJsonObject(json);

        } catch (Exception e) {
        }

        // A JSONException midway is swallowed, so the result holds whatever keys were put before
        // it.
        return String.valueOf(json);
    }

    /**
     * 发送非返回消息时调用，把此对象变为Json
     *
     * @return JSon 字符串
     */
    public String toJson(){
        JSONObject json = new JSONObject();
        try {
            // Same keys as toBackJson, but with addressing kept in its stored direction.
            json.put(MESSAGE_MQFROM, mqfrom);
            json.put(MESSAGE_FROM, from);
            json.put(MESSAGE_MQTO, mqto);
            json.put(MESSAGE_TO, to);
            json.put("asign", asign);
            putFieldToJsonObject(json);
        } catch (Exception e) {
        }
        return String.valueOf(json);

    }

    @Override
    public String toString() {
        // Leaves out asign and taskid.
        return "ReceiveMessageBean [mqfrom=" + mqfrom + ", from=" + from
                + ", mqto=" + mqto + ", to=" + to + ", body=" + body
                + ", msgId=" + msgid + ", time=" + time
                + ", type=" + type + ", msgType=" + msgtype + ", url=" + url + "]";
    }

    /**
     * Marker for a failed parse, built once through the private constructor with default field
     * values.
     */
    public static class NullServerMessage extends ServerMessageBean{
        private static NullServerMessage nullMessage = null;

        private NullServerMessage(){}

        public static ServerMessageBean getInstance(){
            if(nullMessage != null){
                return nullMessage;
            }

            // Double-checked creation; the return inside the lock hands back the instance built
            // here or by another thread.
            synchronized (NullServerMessage.class) {
                if(nullMessage == null){
                    nullMessage = new NullServerMessage();
                }
                return nullMessage;
            }


        }

    }
}
