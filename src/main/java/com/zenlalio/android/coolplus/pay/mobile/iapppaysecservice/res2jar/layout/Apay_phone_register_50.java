/*
 * Builds the phone registration form as a view tree in code and exposes its row builders for
 * reuse. getView stacks the password field, the show-password check, an empty agreement row and
 * the submit button inside the column that form() makes. Other layouts call form, field,
 * showPasswordCheck and button directly, or insert rows into the returned column by index. Every
 * id comes from ResUtil by name, so code that finds these views must use the same names.
 */
package com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.res2jar.layout;

import android.app.Activity;
import android.graphics.Color;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.res2jar.ResUtil;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.utils.DisplayUtil;

/**
 * Register by phone number (the number goes by SMS): the password field, the show-password check, the service
 * agreement row and submit. The other account forms of this size build on its rows.
 */
public class Apay_phone_register_50 {

    public static View getView(Activity activity) {
        ResUtil res = ResUtil.getInstance(activity);
        LinearLayout root = form(activity);
        root.addView(field(activity, new EditText(activity), res.getId("pay_pwd"), "密码", true));
        root.addView(showPasswordCheck(activity));
        // The agreement row holds only an empty text view, so its text must be set by whatever
        // code finds protocol_tv.
        LinearLayout protocol = new LinearLayout(activity);
        protocol.setId(res.getId("protocol_check_ly"));
        TextView protocolTv = new TextView(activity);
        protocolTv.setId(res.getId("protocol_tv"));
        protocol.addView(protocolTv);
        root.addView(protocol);
        root.addView(button(activity, res.getId("submit"), "注册"));
        return root;
    }

    /**
     * Padding is 10dp on every side, converted to pixels for the device density; at density 2 that
     * is 20px.
     */
    public static LinearLayout form(Activity activity) {
        int pad = DisplayUtil.dip2px(10, activity);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        root.setBackgroundColor(Color.WHITE);
        return root;
    }

    /**
     * Configures and returns the EditText passed in, at full width and 48dp high. With password
     * true the input is masked; with false the input type is left as it was.
     */
    public static EditText field(Activity activity, EditText et, int id, String hint, boolean password) {
        et.setId(id);
        et.setHint(hint);
        et.setSingleLine(true);
        et.setTextColor(Color.parseColor("#333333"));
        if (password) {
            et.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
        et.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(48, activity)));
        return et;
    }

    public static CheckBox showPasswordCheck(Activity activity) {
        CheckBox display = new CheckBox(activity);
        display.setId(ResUtil.getInstance(activity).getId("display_pwd_check"));
        display.setText("显示密码");
        display.setTextColor(Color.parseColor("#575757"));
        return display;
    }

    /**
     * Like field(), the button gets LinearLayout params, so it is meant to go into a LinearLayout
     * such as the column from form().
     */
    public static Button button(Activity activity, int id, String text) {
        Button bt = new Button(activity);
        bt.setId(id);
        bt.setText(text);
        bt.setTextColor(Color.WHITE);
        bt.setBackgroundColor(Color.parseColor("#ff6600"));
        bt.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(44, activity)));
        return bt;
    }
}
