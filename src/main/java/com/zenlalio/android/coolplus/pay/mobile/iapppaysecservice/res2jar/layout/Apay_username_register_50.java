package com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.res2jar.layout;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.res2jar.ResUtil;

/**
 * Register by user name: the phone form with the account field and a button that makes a user name on top.
 */
public class Apay_username_register_50 {

    public static View getView(Activity activity) {
        ResUtil res = ResUtil.getInstance(activity);
        LinearLayout root = (LinearLayout) Apay_phone_register_50.getView(activity);
        root.addView(Apay_phone_register_50.field(activity, new EditText(activity), res.getId("pay_account"), "用户名",
                false), 0);
        root.addView(Apay_phone_register_50.button(activity, res.getId("auto_get"), "自动生成"), 1);
        return root;
    }
}
