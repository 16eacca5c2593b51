/*
 * Sends push-service requests as broadcast intents, each with a JSON string in the "jsonString"
 * extra. One shared instance is created on first use, and its constructor registers a
 * RegisterReturnReceiver on the context it is given. Registration fields build up in jsonMap
 * through addFiled and setAsign, so those calls must come before register or unRegsiter. isConnect
 * and sendMessage add only the asign value to what they send. Until setMessageCallBack is called,
 * callback is a MessageCallBack whose methods do nothing.
 */
package com.zenlalio.android.cpush.clientapi;

import android.content.Context;
import android.content.Intent;

import com.zenlalio.android.cpush.clientapi.helper.LogHelper;
import com.zenlalio.android.cpush.clientapi.receiver.RegisterReturnReceiver;

import java.util.HashMap;

import org.json.JSONObject;

// 推送点对点消息管理类
public class CpushManager {

    /**
     * Public so the mock subclass logs under the same tag.
     */
    public static final String LOGTAG = "CpushManager";
    /**
     * Singleton for this class only; MockCpushManager keeps its own.
     */
    private static CpushManager cpushManager;

    /**
     * 消息推送的回调，可以监听发送时服务器是否连接，注册是否成功，取消注册是否成功，收到服务器消息等消息推送的回调。
     */
    public MessageCallBack callback = new MessageCallBack();

    // 注册的json信息
    protected HashMap<String, Object> jsonMap = new HashMap<String, Object>();

    // 注册需要的标识字符。
    protected String asign = "";

    private Context context;

    /**
     * Each new instance registers another receiver, and a MockCpushManager does this too through
     * super(context).
     */
    protected CpushManager(Context context) {
        this.context = context;
        new RegisterReturnReceiver(context).register();
    }

    /**
     * 获取消息推送的单例实例
     *
     * @param context
     *            context
     * @return CpushManager 消息推送接口
     */
    public static CpushManager getInstance(Context context) {
        // Fast path without locking once the instance exists; the context passed by later callers
        // is ignored.
        if (cpushManager != null) {
            return cpushManager;
        }
        // The second null check under the lock stops two threads that both passed the first check
        // from each building an instance.
        synchronized (CpushManager.class) {
            if (cpushManager == null) {
                cpushManager = new CpushManager(context);
            }
        }
        return cpushManager;
    }

    /**
     * 添加一个注册信息字段
     *
     * @param key
     *            注册的键
     * @param value
     *            注册的值
     */
    public void addFiled(String key, String value) {
        // A repeated key replaces the earlier value, and key "asign" here overwrites what setAsign
        // stored.
        jsonMap.put(key, value);
    }

    /**
     * 判断是否和服务器连接成功
     */
    public void isConnect() {
        try {

            Intent intent = new Intent("com.zenlalio.android.cpush.action.isconnect");
            JSONObject json = new JSONObject();
            // asign defaults to "", so the key is always present even before setAsign is called.
            json.put("asign", asign);
            intent.putExtra("jsonString", String.valueOf(json));
            // Any exception from building or sending the intent is swallowed, so a failure gives
            // no sign to the caller.
            context.sendBroadcast(intent);
        } catch (Exception e) {
        }
    }

    /**
     * 注册消息推送信息
     */
    public void register() {

        Intent intent = new Intent("com.zenlalio.android.cpush.action.register");

        // String.valueOf turns a null result into the text "null" rather than throwing.
        String jsonStr = String.valueOf(JsonUtil.getJsonString(jsonMap));
        intent.putExtra("jsonString", jsonStr);
        context.sendBroadcast(intent);
        LogHelper.si(LOGTAG, "CpushManager register() json:" + jsonStr);
    }

    /**
     * 发送给服务器的消息内容是一个json，发送前会在其中加入asign字段。
     *
     * @param jsonContent
     *            消息内容
     */
    public void sendMessage(String jsonContent) {
        LogHelper.si(LOGTAG, "CpushManager sendMessage() jsonContent:" + jsonContent);
        try {
            Intent intent = new Intent("com.zenlalio.android.cpush.action.sendmessage");
            // jsonContent must parse as a JSON object; otherwise the exception is logged and
            // nothing is broadcast.
            JSONObject json = new JSONObject(jsonContent);
            // Overwrites any "asign" key already in the content with this manager's value.
            json.put("asign", asign);
            intent.putExtra("jsonString", String.valueOf(json));
            context.sendBroadcast(intent);
        } catch (Exception e) {
            LogHelper.se(LOGTAG, "CpushManager sendMessage() error:" + e);
        }
    }

    /**
     * 设置注册的标识字符，同时往jsonMap放入一个asign字段为标识字符内容。
     * {"asign":"标识字符的内容"}
     *
     * @param asign
     *            注册的标识字符
     */
    public void setAsign(String asign) {
        this.asign = asign;
        // Keeps jsonMap in step with the field, e.g. setAsign("abc") puts {"asign":"abc"} into the
        // next register JSON.
        jsonMap.put("asign", asign);
    }

    /**
     * 设置消息推送的回调实例，消息推送会调用 MessageCallBack 内的实现的方法回调。
     *
     * @param callback
     *            MessageCallBack 消息推送内容回调
     */
    public void setMessageCallBack(MessageCallBack callback) {
        this.callback = callback;
    }

    /**
     * 取消注册
     */
    public void unRegsiter() {
        Intent intent = new Intent("com.zenlalio.android.cpush.action.unregister");
        // Built from the same jsonMap as register, so the fields sent match whatever was
        // registered unless they changed in between.
        String jsonStr = String.valueOf(JsonUtil.getJsonString(jsonMap));

        intent.putExtra("jsonString", jsonStr);
        context.sendBroadcast(intent);
        LogHelper.si(LOGTAG, "CpushManager unRegsiter() json:" + jsonStr);
    }
}
