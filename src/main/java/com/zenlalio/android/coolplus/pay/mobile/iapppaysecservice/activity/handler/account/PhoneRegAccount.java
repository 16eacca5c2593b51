/*
 * Builds a phone-number registration form and registers the user by sending an SMS, then asking
 * the server to activate the account with the DES-encrypted password. The flow is: the submit
 * button validates the password and sends the SMS through SendSMSHandler, and its callback calls
 * userActive. userActive stores the request and a result listener in mHandler and posts message 1,
 * which loopUserActive passes to YeepayManager. A 113 reply reposts that message after a delay,
 * and after three retries the user is offered another SMS. A 0 reply saves the account state and
 * then either calls callBack or returns the tab to its top. init must run first, because
 * dealWithUI reads layoutView.
 */
package com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.activity.handler.account;

import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.text.Html;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.activity.ICallBack;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.activity.handler.RequestHandler;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.activity.tab.BaseTab;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.event.ProgressYeepayListener;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.payplugin.PayConfigHelper;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.res2jar.ResUtil;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.res2jar.layout.Apay_phone_register_50;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.service.YeepayManager;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.ui.MyClickListener;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.ui.MyConfirmDialog;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.utils.DesProxy;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.utils.InitKeyHelper;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.utils.LogUtil;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.utils.PreferencesHelper;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.utils.ToolUtils;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.utils.UiUtils;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.utils.UserAccount;
import com.zenlalio.android.coolplus.pay.mobile.message.paramlist.UserActiveParamList;
import com.zenlalio.android.coolplus.pay.mobile.message.request.UserActiveMessageRequest;
import com.zenlalio.android.coolplus.pay.mobile.message.respones.BaseResponse;
import com.zenlalio.android.coolplus.pay.mobile.message.respones.UserActiveMessageResponse;
import com.zenlalio.android.coolplus.pay.statistics.EventInfoUtil;

public class PhoneRegAccount
{
    /**
     * When set, it is called after a successful activation in place of baseTab.back2Top() and
     * remote pricing.
     */
    public ICallBack callBack = null;
    private EditText pay_pwd;
    /**
     * Inflated in init; stays null until init runs, and the owning handler reads it afterwards to
     * switch visibility.
     */
    public View layoutView;
    private View protocolLy;
    private TextView protocolTV;
    private PreferencesHelper mTmpHelper;
    /**
     * Highest retry count that still leads to an automatic retry; on the next 113 reply the SMS
     * dialog is shown instead.
     */
    private static final int SENDCOUNT = 3;
    /**
     * Delay in milliseconds before each automatic retry of the activation request.
     */
    private static final int SLEEPTIMES = 3000;
    /**
     * Static, so the retry count is shared by every PhoneRegAccount in the process; each terminal
     * outcome resets it to 0.
     */
    private static int sendCount = 0;
    private SendSMSHandler sendSMSHandler;
    /**
     * Holds the trimmed password between the submit click and the SMS callback that passes it to
     * userActive.
     */
    private String password;
    private BaseTab baseTab;
    private ViewGroup rootView;

    /**
     * Reposts the request and listener stored by userActive, so every retry, delayed or after an
     * SMS resend, sends the same encrypted request again.
     */
    private RequestHandler mHandler = new RequestHandler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                // Message 1 is the only one acted on; any other what value is ignored.
                case 1:
                    loopUserActive((UserActiveMessageRequest) request, listener);
                    break;
            }
        }
    };

    public PhoneRegAccount(BaseTab baseTab, ViewGroup rootView)
    {
        this.baseTab = baseTab;
        this.rootView = rootView;
    }

    private void dealWithUI()
    {
        // Holds the stored "user_id" that ends every registration SMS body.
        mTmpHelper = new PreferencesHelper(baseTab.mAct.mActivity, "pay_tmpkeyfile");

        pay_pwd = (EditText) layoutView.findViewById(UiUtils.getId("pay_pwd"));
        Button submit = (Button) layoutView.findViewById(UiUtils.getId("submit"));
        submit.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The third argument is false; submit goes no further unless this check passes.
                if (UserAccountLogin.checkAccountValid(baseTab.mAct.mActivity, pay_pwd, false))
                {
                    ToolUtils.hideKeyBoard(baseTab.mAct.mActivity);

                    password = pay_pwd.getText().toString().trim();
                    // SMS body is channel flag, "#REG#", token id, "#", user id; for example flag
                    // "A", token "T1" and no stored user_id give "A#REG#T1#0".
                    String context = PayConfigHelper.getInstance(baseTab.mAct.mActivity).getChannelFlag() + "#REG#" + baseTab.mAct.TOKEN_ID + "#"
                            + mTmpHelper.getString("user_id", "0");
                    LogUtil.e("context = " + context);
                    sendSMSHandler = new SendSMSHandler(baseTab.mAct.mActivity, PayConfigHelper.getInstance(baseTab.mAct.mActivity).getSendSMSNumber(), context)
                    {
                        @Override
                        public void onAfterHandler(String resp, String errMsg)
                        {
                            // Activation runs whatever resp and errMsg the SMS step reports; the
                            // user name is sent empty.
                            userActive("", password);
                        }
                    };
                    sendSMSHandler.handler();
                }
            }
        });

        CheckBox display_pwd_cb = (CheckBox) layoutView.findViewById(UiUtils.getId("display_pwd_check"));
        display_pwd_cb.setChecked(false);
        // The field starts hidden and unchecked, so the toggle and the input type agree.
        pay_pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        UserAccountLogin.setEditTextTextStyle(pay_pwd, pay_pwd.getInputType());
        display_pwd_cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton cb, boolean b)
            {
                // Taken before the input type changes so the cursor can be put back at the end of
                // the existing text.
                int lastPos = pay_pwd.getText().toString().length();
                if (b)
                {
                    // Records event 2203 only when the password is revealed, not when it is hidden
                    // again.
                    EventInfoUtil.getInstance(baseTab.mAct.mActivity).writeInCache(2203);
                    // 选中，显示密码
                    pay_pwd.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    // 设置光标位置
                    pay_pwd.setSelection(lastPos);
                    UserAccountLogin.setEditTextTextStyle(pay_pwd, pay_pwd.getInputType());
                }
                else
                {
                    // 不选，隐藏密码
                    pay_pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    // 设置光标位置
                    pay_pwd.setSelection(lastPos);
                    UserAccountLogin.setEditTextTextStyle(pay_pwd, pay_pwd.getInputType());
                }

            }
        });

        /**
         * 增加跳转到协议界面功能
         */
        protocolTV = (TextView) layoutView.findViewById(UiUtils.getId("protocol_tv"));
        protocolLy = layoutView.findViewById(UiUtils.getId("protocol_check_ly"));
        // The agreement row is shown only when the stored "protocolswitch" value is exactly the
        // string "true"; otherwise, or when it is absent, the row is hidden.
        if ("true".equals(baseTab.mAct.mHelper.getString("protocolswitch", "false")))
        {
            // The link comes from the stored "xieyi" value, or from the built-in default address
            // when none is stored.
            final String linkText = baseTab.mAct.mHelper.getString("xieyi", "http://www.payservice.example/");
            protocolLy.setVisibility(View.VISIBLE);
            protocolTV.setText(Html.fromHtml("<a href=\"" + linkText + "\">" + "同意服务协议" + "</a>"));
            protocolTV.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Records event 2204 before trying to open the link.
                    EventInfoUtil.getInstance(baseTab.mAct.mActivity).writeInCache(2204);
                    try
                    {
                        final String urlString = linkText;
                        final Uri uri = Uri.parse(urlString);
                        final Intent it = new Intent(Intent.ACTION_VIEW, uri);

                        // If no app can open the link, or the address cannot be parsed, the
                        // exception is only logged and the form stays as it is.
                        baseTab.mAct.mActivity.startActivity(it);
                    }
                    catch (Exception e)
                    {
                        LogUtil.e(e.toString());
                    }
                }
            });
        }
        else
        {
            protocolLy.setVisibility(View.GONE);
        }

    }

    private void loopUserActive(final UserActiveMessageRequest r,
            final ProgressYeepayListener l)
    {
        YeepayManager.getInstance().userActive(baseTab.mAct, r, l);
    }

    /**
     * @function:调用mobilesdk的useractive接口
     * @param userName
     *            用户名
     * @param password
     *            密码用des加密
     */
    private void userActive(String userName, String password)
    {
        final UserActiveMessageRequest request = new UserActiveMessageRequest();
        request.setParamNum(1);
        UserActiveParamList paramList = new UserActiveParamList();
        paramList.setUserName(userName);
        // Encrypts with the session RANDOM_KEY; the same key decrypts the DC in the reply.
        password = DesProxy.doDes(password, baseTab.mAct.RANDOM_KEY);
        paramList.setPassword(password);
        request.setParamList(paramList);

        String dialogTitle = ResUtil.getInstance(baseTab.mAct.mActivity).getString(
                "pay_active_reging");
        // The progress dialog opened by this listener stays up across automatic retries and is
        // closed with dismissPD on each terminal outcome.
        final ProgressYeepayListener listener = new ProgressYeepayListener(baseTab.mAct.mActivity,
                dialogTitle)
        {
            @Override
            public void onPostExeute(BaseResponse v)
            {
                // A return code of 0 means success: the retry count is reset and the dialog closed
                // before any account state is written.
                if (v.getRetCode() == 0)
                {
                    sendCount = 0;
                    dismissPD();
                    UserActiveMessageResponse resp = (UserActiveMessageResponse) v;
                    boolean needUpdateDc = resp.getNeedUpdateDc() == 1;
                    if (needUpdateDc)
                    {
                        // 解密服务端返回的DC
                        String userDCStr = resp.getUserDC();

                        // A null result is only logged; the code goes on and builds the DC string
                        // with null as its last part.
                        String tmp = DesProxy.doDec(userDCStr, baseTab.mAct.RANDOM_KEY);

                        if (tmp == null)
                        {
                            LogUtil.e("UserActiveHelper", "userActive()", "dec userDC failed, in uaerActive resp");
                        }

                        // The format is terminal id, "|", IMSI, "|", decrypted DC; when the IMSI
                        // is empty it is terminal id, "|", DC.
                        String userDC = TextUtils.isEmpty(ToolUtils.getImsi(baseTab.mAct.mActivity)) ? ToolUtils.getTerminalId(baseTab.mAct.mActivity) + "|" + tmp : ToolUtils
                                .getTerminalId(baseTab.mAct.mActivity) + "|" + ToolUtils.getImsi(baseTab.mAct.mActivity) + "|" + tmp;
                        InitKeyHelper.getInstance().save(baseTab.mAct.mActivity);
                        LogUtil.e("save dc, length: " + userDC.length());
                    }
                    baseTab.mAct.IFACTIVE = true;
                    String userName = resp.UserName;
                    if (TextUtils.isEmpty(userName))
                    {
                    }
                    // 记住用户名
                    baseTab.mAct.LOGINNAME = userName;
                    // Reloads the saved account before changing it, so setIfActive and
                    // setLoginName apply to current data and save writes the merged result.
                    UserAccount.getInstance().parseJson(baseTab.mAct.mActivity);
                    UserAccount.getInstance().setIfActive(1);
                    UserAccount.getInstance().setLoginName(resp.UserName);
                    UserAccount.getInstance().save(baseTab.mAct.mActivity);
                    if (callBack != null)
                    {
                        callBack.onCallBack();
                    }
                    else
                    {
                        baseTab.back2Top();
                        // Remote pricing is refreshed only when the server sent a new DC, and only
                        // on this no-callback path.
                        if (needUpdateDc)
                        {
                            baseTab.mAct.remotePricing(false);
                        }
                    }
                }
                else if (v.getRetCode() == 113)
                {
                    // 再循环调用注册接口3次
                    sendCount++;
                    // Trace: the 1st, 2nd and 3rd 113 replies give counts 1, 2 and 3 and schedule
                    // a retry 3000 ms later; the 4th gives 4, which is greater than 3, so the
                    // dialog appears.
                    if (sendCount > SENDCOUNT)
                    {
                        sendCount = 0;
                        // The dialog cannot be cancelled with the back key, so the user must pick
                        // resend or cancel.
                        new MyConfirmDialog(baseTab.mAct.mActivity).setMessage(
                                ResUtil.getInstance(baseTab.mAct.mActivity).getString("pay_sms_not_reach_50")).setCancelable(false)
                                .setOnSureEvent(ResUtil.getInstance(baseTab.mAct.mActivity).getString("pay_sms_send_50"),
                                        new MyClickListener()
                                        {
                                            @Override
                                            public void onDlgClick(View v)
                                            {
                                                // Rebuilds the same SMS body as submit, reading the
                                                // user id again at the moment of the click.
                                                String context = PayConfigHelper.getInstance(baseTab.mAct.mActivity).getChannelFlag() + "#REG#"
                                                        + baseTab.mAct.TOKEN_ID + "#" + mTmpHelper.getString("user_id", "0");
                                                sendSMSHandler = new SendSMSHandler(baseTab.mAct.mActivity, PayConfigHelper
                                                        .getInstance(baseTab.mAct.mActivity).getSendSMSNumber(), context)
                                                {
                                                    @Override
                                                    public void onAfterHandler(String resp, String errMsg)
                                                    {
                                                        // After the resend, the stored request is posted at
                                                        // once with no delay, starting a new round of up to
                                                        // three retries.
                                                        mHandler.sendEmptyMessage(1);
                                                    }
                                                };
                                                sendSMSHandler.handler();
                                            }
                                        }).setOnCancelEvent(
                                        ResUtil.getInstance(baseTab.mAct.mActivity).getString("pay_sms_cancel_50"), new MyClickListener()
                                        {
                                            @Override
                                            public void onDlgClick(View v)
                                            {
                                                // On cancel the password is cleared and the progress
                                                // dialog closed; no further request is sent.
                                                pay_pwd.setText("");
                                                dismissPD();
                                            }
                                        }).show();
                    }
                    else
                    {
                        mHandler.sendEmptyMessageDelayed(1, SLEEPTIMES);

                    }
                }
                else if (v.getRetCode() == 103)
                {
                    sendCount = 0;
                    dismissPD();
                    String toastString = ResUtil.getInstance(baseTab.mAct.mActivity).getString(
                            "pay_exist_phone_50");
                    Toast.makeText(baseTab.mAct.mActivity, toastString, Toast.LENGTH_SHORT)
                            .show();
                }
                else
                {
                    // 在loop过程中失败
                    sendCount = 0;
                    dismissPD();
                    String toastString = ResUtil.getInstance(baseTab.mAct.mActivity).getString(
                            "pay_reg_fail_50");
                    Toast.makeText(baseTab.mAct.mActivity, toastString, Toast.LENGTH_SHORT)
                            .show();
                }
                return;
            }
        };
        // The request and listener must be stored before the message is posted, because the
        // handler reads them when it handles it.
        mHandler.setRequest(request);
        mHandler.setListener(listener);
        mHandler.sendEmptyMessage(1);
    }

    protected void init()
    {
        layoutView = Apay_phone_register_50.getView(baseTab.mAct.mActivity);
        rootView.addView(layoutView);
        dealWithUI();
    }
}
