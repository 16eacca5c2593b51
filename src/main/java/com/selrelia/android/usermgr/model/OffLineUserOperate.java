/*
 * Sends an offline-user activation request and applies the server's answer to local account state.
 * The caller's LoginByContentBean is both the request body and the source of the business id. The
 * device IMEI and protocol code "0227" go into its header, and ProtocolUtils serializes it. The
 * request goes out through a RequestFactory-built HttpRequest, and the reply is parsed back into a
 * LoginByContentBean. Its return code then decides which SharedPreferencesUtils entries are
 * written and which broadcasts are sent. The outcome reaches the listener through
 * sendOffLineuserActive, which gets a UserMgrException and a result map that is null on failure
 * paths.
 */
package com.selrelia.android.usermgr.model;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.selrelia.android.usermgr.internet.Request;
import com.selrelia.android.usermgr.bean.LoginByContentBean;
import com.selrelia.android.usermgr.code.EncryptUtils;
import com.selrelia.android.usermgr.controller.Controller;
import com.selrelia.android.usermgr.controller.Result;
import com.selrelia.android.usermgr.controller.UserMgringListener;
import com.selrelia.android.usermgr.exception.UserMgrException;
import com.selrelia.android.usermgr.internet.HttpRequest;
import com.selrelia.android.usermgr.internet.RequestFactory;
import com.selrelia.android.usermgr.protocol.Message;
import com.selrelia.android.usermgr.provider.UserMgrBean;
import com.selrelia.android.usermgr.utils.ConstantUtils;
import com.selrelia.android.usermgr.utils.FileLogAdapter;
import com.selrelia.android.usermgr.utils.LogUtils;
import com.selrelia.android.usermgr.utils.LoginInfo;
import com.selrelia.android.usermgr.utils.ProtocolUtils;
import com.selrelia.android.usermgr.utils.SharedPreferencesUtils;
import com.selrelia.android.usermgr.utils.SystemUtils;

import java.util.HashMap;

/**
 * Has no fields, so calls to open share nothing through the instance. Shared state lives only in
 * the preferences and broadcasts each call writes.
 */
public class OffLineUserOperate extends NetOperate {
    public OffLineUserOperate() {
    }

    /**
     * The response is read as the String returned by requestFactory.open(), so this method waits
     * for the network exchange on the calling thread before it parses and dispatches the result.
     */
    @Override
    public void open(final Context context, Object data, UserMgringListener listener) {

        // A null listener leaves nothing to notify, so only a log line is written. A null context
        // with a listener present is reported as code 1131.
        if (context == null || null == listener) {
            if (listener != null) {
                listener.sendOffLineuserActive(new UserMgrException(1131, "1151"), null);
            }
            LogUtils.e("zy", "context is null");
            return;
        }

        // The IMEI fills the "Esn" header. When it is empty, the call ends before any request is
        // built.
        final String imei = SystemUtils.getPhoneImei(context);
        if (TextUtils.isEmpty(imei)) {
            listener.sendOffLineuserActive(new UserMgrException(1131, "1151"), null);
            FileLogAdapter.writeFileIncreament("OffLineUserOperate", "open: imei is null");
            LogUtils.e("zy", "open: imei is null");
            return;
        }
        // data must be a LoginByContentBean. The cast happens before the try block, so any other
        // type throws ClassCastException straight to the caller.
        String BizId = ((LoginByContentBean) data).mBusinessId;

        // request header
        final LoginByContentBean loginUser = (LoginByContentBean) data;
        // ProtocolUtils.getHeader builds the bean's header from this map and the context. It must
        // be set before getMessage serializes the bean, or the request goes out without it.
        HashMap<String, Object> header = new HashMap<String, Object>();
        header.put("Esn", imei);
        header.put("ProtocolCode", "0227");
        header.put("BusinessID", BizId);
        loginUser.setHeader(ProtocolUtils.getHeader(context, header));

        try {
            // process request
            String message = ProtocolUtils.getMessage(context, loginUser);

            String str = null;
            Request requestFactory = RequestFactory.getInstance(context,
                    HttpRequest.class, INetUserMgrImpl.SERVER_URL_KEY_WORD, message);
            str = requestFactory.open();
            // Only the success branches of cases 0, 1150/1149 and 1148 fill this map. Every other
            // report passes null as the second argument.
            HashMap<String, String> map = new HashMap<String, String>();
            if (str != null) {
                LoginByContentBean loginBean = Message.getInstance()
                        .getResponse(str, LoginByContentBean.class);
                if (loginBean != null) {
                    String rtn = loginBean.getRtnCode();
                    // An empty return code is reported as 1151 before Integer.valueOf can be
                    // reached with it.
                    if (TextUtils.isEmpty(rtn)) {
                         listener.sendOffLineuserActive(new UserMgrException(1151, "1151"), null);
                        FileLogAdapter.writeFileIncreament("OffLineUserOperate", "open: rtn is null");
                        LogUtils.e("zy", "rtnCode is null");
                        return;
                    }
                    // The parsed integer picks the switch branch, while the original string rtn is
                    // carried along as the exception's message.
                    final int rt = Integer.valueOf(rtn);

                    FileLogAdapter.writeFileIncreament("OffLineUserOperate", "open: imei is " + rt);
                    switch (rt) {
                        // Code 0 requires a non-empty mUserId. The user data is saved first, and
                        // then the session, which decides whether the listener gets success.
                        case 0:
                            final LoginInfo info = new LoginInfo();
                            if (!TextUtils.isEmpty(loginBean.mUserId)) {
                                // store userinfo
                                UserMgrBean.UserData userData = new UserMgrBean.UserData();
                                userData.mUserId = loginBean.mUserId;
                                userData.mMobileNumber = loginBean.mPhonenum;
                                SharedPreferencesUtils.setUserData(context, userData);

                                // Here both mUserId and mUserServerId hold the server user id. The
                                // 1150/1149 branch puts the phone number in mUserId instead.
                                info.mUserId = loginBean.mUserId;
                                info.mUserServerId = loginBean.mUserId;
                                info.mSession = loginBean.mSession;
                                boolean flag = SharedPreferencesUtils.setPreferenceLoginSession(
                                        context, info);
                                // When the session save fails, the user data written above
                                // remains, but the new-user flag and login type are not written
                                // and the listener gets 1130.
                                if (flag) {
                                    // set new user flag
                                    SharedPreferencesUtils.setIsNewUser(context, loginBean.mIsNewUser);
                                    // set login type
                                    SharedPreferencesUtils.setQuickLoginType(context, loginBean.mType);
                                    // The result map is "0"→"0", "1"→phone number, "2"→login type
                                    // and "3"→"0". The exception carries rt, which is 0 here.
                                    map.put("0", "0");
                                    map.put("1", loginBean.mPhonenum);
                                    map.put("2", loginBean.mType);
                                    map.put("3", "0");
                                    listener.sendOffLineuserActive(new UserMgrException(rt, rtn),
                                            map);

                                } else {
                                    listener.sendOffLineuserActive(new UserMgrException(1130, "1151"), null);
                                    LogUtils.e("zy", "error:loginfo setting erro ");
                                }
                            } else {
                                listener.sendOffLineuserActive(new UserMgrException(1130, "1151"), null);
                                FileLogAdapter.writeFileIncreament("OffLineUserOperate", "open: userID is null");
                                LogUtils.e("zy", "userId is null");
                            }
                            break;
                        // Codes 1150 and 1149 share one path, which needs both mType and mUserId.
                        // The session is rewritten only for type "1" or "2". Any other type skips
                        // straight to the result map and the notification broadcast.
                        case 1150:
                        case 1149:
                            if (!TextUtils.isEmpty(loginBean.mType)
                                    && !TextUtils.isEmpty(loginBean.mUserId)) {
                                if ("1".equals(loginBean.mType)
                                        || "2".equals(loginBean.mType)) {
                                    // For type "1", mFirstLogin stays "1". For type "2", it is
                                    // overwritten to "0". mUserId receives the phone number and
                                    // mUserServerId receives the server id.
                                    final LoginInfo newInfo = new LoginInfo();
                                    newInfo.mSession = loginBean.mSession;
                                    newInfo.mUserId = loginBean.mPhonenum;
                                    newInfo.mUserServerId = loginBean.mUserId;
                                    newInfo.mRegisterType = "1";
                                    newInfo.mFirstLogin = "1";
                                    newInfo.mLoginTime = loginBean.mLoginTime;
                                    if ("2".equals(loginBean.mType)) {
                                        newInfo.mFirstLogin = "0";
                                    }
                                    boolean flag = SharedPreferencesUtils
                                            .setPreferenceLoginSession(context, newInfo);
                                    // After the session is stored, the SNS binding, private
                                    // password, bound devices, bind info and Sina info are reset.
                                    // Then the phone is recorded as the bound cell and as the
                                    // activated user id.
                                    if (flag) {
                                        SharedPreferencesUtils.setIsNewUser(context, loginBean.mIsNewUser);
                                        SharedPreferencesUtils.setBindSnsAccount(context, "");
                                        SharedPreferencesUtils.setSNSJid(context, "");
                                        SharedPreferencesUtils.setQuickLoginType(context, loginBean.mType);
                                        SharedPreferencesUtils.setPrivatePassword(context, "");
                                        SharedPreferencesUtils.setBindDevices(context, null);
                                        SharedPreferencesUtils.setBindInfo(context, null);
                                        SharedPreferencesUtils.clearSinaInfo(context); // 清除sina的信息
                                        UserMgrBean.BindInfo info1 = new UserMgrBean.BindInfo();
                                        info1.mUserBindTel = loginBean.mPhonenum;
                                        info1.mBindTelState = "1";
                                        SharedPreferencesUtils.setBindCell(context, info1);
                                        UserMgrBean.UserData data1 = new UserMgrBean.UserData();
                                        data1.mUserId = loginBean.mPhonenum;
                                        data1.mActivate = "1";
                                        SharedPreferencesUtils.setUserData(context, data1);
                                        // 如果没有设置私密密码则尝试使用设备的私密密码
                                        if(TextUtils.isEmpty(SharedPreferencesUtils.getPrivatePassword(context))) {
                                            final String psw = SystemUtils.getPhonePrivatePassword(context);
                                            Controller.getInstance(context).modifyPrivatePassword(
                                                    loginBean.mUserId,
                                                    psw,
                                                    new Result(){
                                                        @Override
                                                        public void modifyPrivatePasswordCallback(UserMgrException e) {
                                                            super.modifyPrivatePasswordCallback(e);
                                                            if (e.getExceptionType() == 0) {
                                                                if (TextUtils.isEmpty(psw)) {
                                                                    SharedPreferencesUtils.setPrivatePassword(context,
                                                                            EncryptUtils.getMD5String("-1"));
                                                                } else {

                                                                    SharedPreferencesUtils.setPrivatePassword(context,
                                                                            EncryptUtils.getMD5String(psw));
                                                                }
                                                            }
                                                        }
                                                    });
                                        }

                                        // The account-change broadcast is limited to receivers
                                        // holding ConstantUtils.PERMISSION_ACCOUNT_BROADCAST. It
                                        // carries type "login_resut", the user id, an empty data2,
                                        // the phone number and the business id.
                                        Intent intent = new Intent(
                                                "com.selrelia.android.usermgr.INFO_MODIFY");
                                        intent.putExtra("type", "login_resut");
                                        intent.putExtra("data1",
                                                loginBean.mUserId);
                                        intent.putExtra("data2", "");
                                        intent.putExtra("data3",
                                                loginBean.mPhonenum);
                                        intent.putExtra("data4",
                                                loginBean.mBusinessId);
                                        context.sendBroadcast(intent, ConstantUtils.PERMISSION_ACCOUNT_BROADCAST);

                                        // This second broadcast carries the server user id and
                                        // session from newInfo, under the same permission.
                                        Intent intentStatic = new Intent(
                                                "com.selrelia.android.usermgr.login");
                                        intentStatic.putExtra("data1",
                                                newInfo.mUserServerId);
                                        intentStatic.putExtra("data2",
                                                newInfo.mSession);

                                        context.sendBroadcast(intentStatic, ConstantUtils.PERMISSION_ACCOUNT_BROADCAST);

                                    } else {
                                        // Returning here skips the notification broadcast and the
                                        // success report below, so a failed session save produces
                                        // only the 1130 error.
                                        listener.sendOffLineuserActive(new UserMgrException(1130, "1151"),
                                                null);
                                        LogUtils.e("zy", "error:loginfo setting erro ");
                                        return;
                                    }
                                }
                                // Unlike cases 0 and 1148, this map has no key "1". Both 1150 and
                                // 1149 are reported as code 0, and the server's code survives only
                                // in rtn.
                                map.put("0", "0");
                                map.put("2", loginBean.mType);
                                map.put("3", "0");
                                // This broadcast goes out for every 1150/1149 reply that has a
                                // type and user id, including types other than "1" and "2".
                                Intent notification = new Intent(
                                        "org.coolpadpn.client.INFO_NOTIFICATION_EX");
                                notification.putExtra("USERNAME",
                                        loginBean.mUserId);
                                notification.putExtra("SESSION_ID",
                                        loginBean.mSession);
                                context.sendBroadcast(notification, ConstantUtils.PERMISSION_ACCOUNT_BROADCAST);
                                listener.sendOffLineuserActive(new UserMgrException(0, rtn), map);

                            } else {
                                 listener.sendOffLineuserActive(new UserMgrException(1130, "1151"), null);
                                FileLogAdapter.writeFileIncreament("OffLineUserOperate", "open: userID and type is null");
                                LogUtils.e("zy", "userId or type is null");
                            }
                            break;
                        // Code 1148 stores only the login type. No session or user data is
                        // written, and success is reported as code 0 with the full four-key map.
                        case 1148:
                            if (!TextUtils.isEmpty(loginBean.mType)) {
                                SharedPreferencesUtils.setQuickLoginType(context, loginBean.mType);
                                map.put("0", "0");
                                map.put("1", loginBean.mPhonenum);
                                map.put("2", loginBean.mType);
                                map.put("3", "0");
                                listener.sendOffLineuserActive(new UserMgrException(0, rtn), map);
                            } else {
                                 listener.sendOffLineuserActive(new UserMgrException(1130, "1151"), null);
                                LogUtils.e("zy", "type is null");
                            }
                            break;
                        // Codes 1170 and 1102 are reported as code 0 with a null map, so the
                        // listener has to read rtn to tell them apart from a real success.
                        case 1170:
                        case 1102:
                            listener.sendOffLineuserActive(new UserMgrException(0, rtn), null);
                            LogUtils.e("zy", "error:response rtnCode id " + rtn);
                            break;
                        // Any other code is passed to the listener unchanged as the exception
                        // type, with a null map.
                        default:
                            listener.sendOffLineuserActive(new UserMgrException(rt, rtn),null);
                            LogUtils.e("zy", "error:response rtnCode id " + rtn);
                             FileLogAdapter.writeFileIncreament("OffLineUserOperate", "open: error:response rtnCode is " + rt);
                            break;
                    }
                } else {
                    listener.sendOffLineuserActive(new UserMgrException(1151, "1151"), null);
                    LogUtils.e("zy", "response bean is null");
                    FileLogAdapter.writeFileIncreament("OffLineUserOperate", "open: error:response bean is null ");
                }
            } else {
                listener.sendOffLineuserActive(new UserMgrException(1130, "1151"), null);
                LogUtils.e("zy", "no response ");
                 FileLogAdapter.writeFileIncreament("OffLineUserOperate", "open: error: no response");
            }
        } catch (UserMgrException e) {
            // A UserMgrException raised while building, sending or parsing the request is
            // forwarded unchanged.
            LogUtils.e("zy", "exception " + e.getMessage());
            listener.sendOffLineuserActive(e, null);
        } catch (NullPointerException e) {
            // Any NullPointerException inside the try block is turned into code 1131 rather than
            // escaping to the caller.
            LogUtils.e("zy", "NullPointerException");
            listener.sendOffLineuserActive(new UserMgrException(1131,
                    "1151"), null);
        }
    }

}
