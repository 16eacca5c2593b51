package com.zenlalio.android.cpush.clientapi;

/**
 * 推送消息回调类
 *
 */
public class MessageCallBack {

    /**
     * 网络连接状态的回调方法
     * @param bool 判断是否连接的标志，true:连接状态,断开网络时 为 false 时的网络连接状态。
     */
    public void connectChanged(boolean bool){
    };

    /**
     * 收到消息
     * @param msg 对应的消息。
     */
    public void receivePush(String msg) {
    };

    /**
     * 注册结果回调
     * @param isRegiseterSuccess true :注册成功，false:注册失败。
     */
    public void registerResult(boolean isRegiseterSuccess) {
    };

    /**
     * 取消注册结果回调
     * @param isUnRegisterSuccess true :取消注册成功，false:取消注册失败。
     */
    public void unRegisterResult(boolean isUnRegisterSuccess) {

    };
}
