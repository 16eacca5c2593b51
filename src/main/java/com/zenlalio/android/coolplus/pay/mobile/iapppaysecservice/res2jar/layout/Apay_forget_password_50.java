/*
 * Builds the forgotten-password form in code from Apay_phone_register_50's shared row builders,
 * stacking the rows in a white padded column. Each view gets an id from ResUtil by name, so the
 * screen's code must look them up by the same names.
 */
package com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.res2jar.layout;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.res2jar.ResUtil;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.ui.MyEditText;

/**
 * Forgotten password: the new password field, the show-password check, the service e-mail and phone, and submit.
 */
public class Apay_forget_password_50 {

    public static View getView(Activity activity) {
        ResUtil res = ResUtil.getInstance(activity);
        LinearLayout root = Apay_phone_register_50.form(activity);
        // field() sets up whatever EditText it is handed, so a MyEditText can go here where the
        // register form passes a plain EditText.
        root.addView(Apay_phone_register_50.field(activity, new MyEditText(activity), res.getId("pay_pwd"), "新密码", true));
        root.addView(Apay_phone_register_50.showPasswordCheck(activity));
        // The two text views are left without text; their "email" and "phone" ids are how other
        // code finds and fills them.
        for (String name : new String[] { "email", "phone" }) {
            TextView tv = new TextView(activity);
            tv.setId(res.getId(name));
            tv.setTextColor(Color.parseColor("#575757"));
            root.addView(tv);
        }
        root.addView(Apay_phone_register_50.button(activity, res.getId("submit"), "提交"));
        return root;
    }
}
