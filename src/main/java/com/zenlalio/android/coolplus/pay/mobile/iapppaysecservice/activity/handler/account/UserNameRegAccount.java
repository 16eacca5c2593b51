/*
 * Builds the username-registration form, adds it to a tab's container and activates the account on
 * the server. init inflates the layout, adds it to rootView and only then wires the widgets, so it
 * must run before anything here is used. The auto-fill button makes a name from the IMEI or random
 * text. The submit button validates both fields and calls userActive. userActive DES-encrypts the
 * password with the activity's RANDOM_KEY and sends a UserActiveMessageRequest through
 * YeepayManager. On a zero return code it marks the activity and the stored UserAccount as active,
 * then either calls callBack or returns the tab to its top.
 */
package com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.activity.handler.account;

import android.content.Intent;
import android.net.Uri;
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

import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.activity.ICallBack;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.activity.tab.BaseTab;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.event.ProgressYeepayListener;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.res2jar.ResUtil;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.res2jar.layout.Apay_username_register_50;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.service.YeepayManager;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.utils.DesProxy;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.utils.InitKeyHelper;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.utils.LogUtil;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.utils.RandomString;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.utils.ToolUtils;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.utils.UiUtils;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.utils.UserAccount;
import com.zenlalio.android.coolplus.pay.mobile.message.paramlist.UserActiveParamList;
import com.zenlalio.android.coolplus.pay.mobile.message.request.UserActiveMessageRequest;
import com.zenlalio.android.coolplus.pay.mobile.message.respones.BaseResponse;
import com.zenlalio.android.coolplus.pay.mobile.message.respones.UserActiveMessageResponse;
import com.zenlalio.android.coolplus.pay.statistics.EventInfoUtil;

public class UserNameRegAccount {
    /**
     * Gives access to the host activity, its preferences helper (mHelper) and the session key used
     * for DES.
     */
    private BaseTab baseTab;
    /**
     * Null until init inflates it; dealWithUI looks up every widget inside it.
     */
    public View layoutView;
    private ViewGroup rootView;

    private EditText pay_account;
    private EditText pay_pwd;
    private TextView protocolTV;
    private View protocolLy;
    /**
     * Optional; when set, it replaces the default back2Top/remotePricing step after a successful
     * activation.
     */
    public ICallBack callBack;

    public UserNameRegAccount(BaseTab baseTab, ViewGroup rootView) {
        this.baseTab = baseTab;
        this.rootView = rootView;
    }

    private void dealWithUI() {
        // pay account-register
        pay_account = (EditText) layoutView.findViewById(UiUtils.getId("pay_account"));
        pay_pwd = (EditText) layoutView.findViewById(UiUtils.getId("pay_pwd"));
        // Fills the account field with "m" plus the last 8 IMEI characters, or "m" plus
        // RandomString.getNextWord(8, 8) when no IMEI is found; for example, IMEI 356938035643809
        // gives m35643809, the same each time on that device.
        Button gotButton = (Button) layoutView.findViewById(UiUtils.getId("auto_get"));
        gotButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String imei = ToolUtils.getImei(baseTab.mAct.mActivity);
                if (TextUtils.isEmpty(imei)) {
                    String word = RandomString.getNextWord(8, 8);
                    pay_account.setText("m" + word);
                } else {
                    pay_account.setText("m" + imei.substring(imei.length() - 8, imei.length()));
                }
            }
        });

        Button submitButton = (Button) layoutView.findViewById(UiUtils.getId("submit"));
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks the account field first and, because && short-circuits, checks the
                // password only if the account passes; the last argument differs between the two
                // fields.
                if (UserAccountLogin.checkAccountValid(baseTab.mAct.mActivity, pay_account, true)
                        && UserAccountLogin.checkAccountValid(baseTab.mAct.mActivity, pay_pwd, false)) {
                    // hide keyboard
                    ToolUtils.hideKeyBoard(baseTab.mAct.mActivity);
                    // user active
                    String loginName = pay_account.getText().toString().trim();
                    // Both values are trimmed, so leading or trailing spaces are never sent.
                    String psw = pay_pwd.getText().toString().trim();
                    userActive(loginName, psw);
                }
            }
        });

        final CheckBox displayPsw = (CheckBox) layoutView.findViewById(UiUtils
                .getId("display_pwd_check"));
        // The password starts hidden, and the style helper is called after each input-type change
        // so the field keeps its look.
        displayPsw.setChecked(false);
        pay_pwd.setInputType(InputType.TYPE_CLASS_TEXT
                | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        UserAccountLogin.setEditTextTextStyle(pay_pwd, pay_pwd.getInputType());
        displayPsw.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The text length is saved first, and the cursor is moved back to the end of the
                // text after each input-type switch.
                int selection = pay_pwd.getText().toString().length();
                if (isChecked) {
                    // Statistics event 2203 is written only when the password is revealed, not
                    // when it is hidden.
                    EventInfoUtil.getInstance(baseTab.mAct.mActivity).writeInCache(2203);
                    pay_pwd.setInputType(InputType.TYPE_CLASS_TEXT
                            | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    pay_pwd.setSelection(selection);
                    UserAccountLogin.setEditTextTextStyle(pay_pwd, pay_pwd.getInputType());
                } else {
                    pay_pwd.setInputType(InputType.TYPE_CLASS_TEXT
                            | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    pay_pwd.setSelection(selection);
                    UserAccountLogin.setEditTextTextStyle(pay_pwd, pay_pwd.getInputType());
                }
            }
        });

        protocolTV = (TextView) layoutView.findViewById(UiUtils.getId("protocol_tv"));
        protocolLy = layoutView.findViewById(UiUtils.getId("protocol_check_ly"));
        // The agreement row shows only when the stored "protocolswitch" value is exactly "true"; a
        // missing key or any other value hides it.
        String temp = baseTab.mAct.mHelper.getString("protocolswitch", "false");
        if ("true".equals(temp)) {
            // The link comes from the "xieyi" preference, with a fixed default address.
            final String link = baseTab.mAct.mHelper.getString("xieyi",
                    "http://www.vendor.example/");
            protocolLy.setVisibility(View.VISIBLE);
            // The HTML anchor only styles the text; the click listener below opens the link, and a
            // failure such as having no app to view it is logged, not thrown.
            protocolTV.setText(Html.fromHtml("<a href=\"" + link + "\">同意服务协议</a>"));
            protocolTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventInfoUtil.getInstance(baseTab.mAct.mActivity).writeInCache(2204);
                    try {
                        Uri uri = Uri.parse(link);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        baseTab.mAct.mActivity.startActivity(intent);
                    } catch (Exception ex) {
                        LogUtil.e(ex.toString());
                    }
                }
            });
        } else {
            protocolLy.setVisibility(View.GONE);
        }
    }

    /**
     * 用户激活
     * 
     */
    private void userActive(final String username, String password) {
        UserActiveMessageRequest request = new UserActiveMessageRequest();
        // The count 2 matches the two values set below: user name and encrypted password.
        request.setParamNum(2);
        UserActiveParamList paramList = new UserActiveParamList();
        paramList.setUserName(username);
        // The password is sent only after DES encryption with RANDOM_KEY; the same key decrypts
        // userDC in the reply.
        paramList.setPassword(DesProxy.doDes(password, baseTab.mAct.RANDOM_KEY));
        request.setParamList(paramList);
        String title = ResUtil.getInstance(baseTab.mAct.mActivity).getString(
                "pay_active_reging");
        YeepayManager.getInstance().userActive(baseTab.mAct, request,
                new ProgressYeepayListener(baseTab.mAct.mActivity, title) {
                    @Override
                    public void onPostExeute(BaseResponse resp) {
                        // The base listener's handling runs first; after that, only a return code
                        // of 0 leads to any action here.
                        super.onPostExeute(resp);
                        if (resp.getRetCode() == 0) {
                            UserActiveMessageResponse response = (UserActiveMessageResponse) resp;
                            boolean hasDC = false;
                            // A needUpdateDc value of 1 is the only one that counts as a new DC;
                            // any other value skips the DC block and the re-pricing.
                            if (response.getNeedUpdateDc() == 1) {
                                hasDC = true;
                            }
                            if (hasDC) {
                                String userDC = DesProxy.doDec(response.getUserDC(),
                                        baseTab.mAct.RANDOM_KEY);
                                if (userDC == null) {
                                    LogUtil.e("UserActiveHelper", "userActive()",
                                            "dec userDC failed, in uaerActive resp");
                                }
                                String savedDC = "";
                                String imsi = ToolUtils.getImsi(baseTab.mAct.mActivity);
                                // Joins the terminal id, the IMSI when one exists, and the DC with
                                // "|"; for example, terminal T1, IMSI 460001 and DC D give
                                // T1|460001|D, and with no IMSI the result is T1|D.
                                if (TextUtils.isEmpty(imsi)) {
                                    savedDC = ToolUtils.getTerminalId(baseTab.mAct.mActivity) + "|"
                                            + userDC;
                                } else {
                                    savedDC = ToolUtils.getTerminalId(baseTab.mAct.mActivity) + "|"
                                            + ToolUtils.getImsi(baseTab.mAct.mActivity) + "|"
                                            + userDC;
                                }
                                InitKeyHelper.getInstance().save(baseTab.mAct.mActivity);
                                LogUtil.e("save dc");
                            }
                            // Updates the activity's in-memory login state so other tabs see the
                            // new user without reading storage.
                            baseTab.mAct.IFACTIVE = true;
                            baseTab.mAct.LOGINNAME = username;

                            // Loads the stored account first so other saved fields are kept when
                            // the flag and name are changed and saved back.
                            UserAccount.getInstance().parseJson(baseTab.mAct.mActivity);
                            UserAccount.getInstance().setIfActive(1);
                            UserAccount.getInstance().setLoginName(username);
                            UserAccount.getInstance().save(baseTab.mAct.mActivity);

                            if (callBack != null) {
                                callBack.onCallBack();
                            } else {
                                baseTab.back2Top();
                                if (hasDC) {
                                    // Pricing is fetched again only when a new DC arrived, and
                                    // only on the default path with no callBack.
                                    baseTab.mAct.remotePricing(false);
                                }
                            }
                        }
                    }
                });
    }

    /**
     * The order matters: the view must exist before dealWithUI, and it is added to rootView before
     * the listeners are set.
     */
    protected void init() {
        layoutView = Apay_username_register_50.getView(baseTab.mAct.mActivity);
        rootView.addView(layoutView);
        dealWithUI();
    }
}
