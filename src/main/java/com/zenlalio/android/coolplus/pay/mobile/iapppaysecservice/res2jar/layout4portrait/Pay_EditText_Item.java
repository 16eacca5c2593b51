/*
 * Builds one 50-high input row, used three times on each payment screen: a label on the left, an
 * EditText taking the rest of the width, and a selector background from Pay_Selector. Every row
 * gets the same ResUtil ids, "tv" and "et", so callers must search from the row's container to
 * reach a particular row. No label text, hint or input type is set here; callers set them after
 * looking the views up.
 */
package com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.res2jar.layout4portrait;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.res2jar.ResUtil;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.res2jar.drawable.Pay_Selector;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.utils.DisplayUtil;

public class Pay_EditText_Item {

    public static View getView(Activity mActivity) {
        int h = DisplayUtil.dip2px(50, mActivity);
        LinearLayout linearLayout = new LinearLayout(mActivity);
        ViewGroup.LayoutParams parms = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, h);
        linearLayout.setLayoutParams(parms);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setBackgroundDrawable(Pay_Selector.apay_item_select_bg(mActivity));
        
        TextView textView = new TextView(mActivity);
        textView.setId(ResUtil.getInstance(mActivity).getId("tv"));
        LinearLayout.LayoutParams text_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Despite its name, px_10 holds the dip2px value of 7. It is the left margin of both the
        // label and the field.
        int px_10 = DisplayUtil.dip2px(7, mActivity);
        int px_text = DisplayUtil.sp2px(12, mActivity);
        text_params.leftMargin = px_10;
        text_params.gravity = Gravity.CENTER;
        textView.setLayoutParams(text_params);
        textView.setTextColor(Color.parseColor("#575757"));
        textView.setTextSize(18);
        
        linearLayout.addView(textView);
        
        EditText editText = new EditText(mActivity);
        editText.setId(ResUtil.getInstance(mActivity).getId("et"));
        // In a horizontal LinearLayout without weights, MATCH_PARENT on the second child gives the
        // field the width left over after the label has been measured.
        LinearLayout.LayoutParams et_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        editText.setLayoutParams(et_params);
        // These changes are made after setLayoutParams but still take effect, because the EditText
        // holds the same params object and is added to the row afterwards.
        et_params.gravity = Gravity.CENTER_VERTICAL;
        et_params.setMargins(px_10, 0, 0, 0);
        editText.setHintTextColor(Color.parseColor("#a9a9a9"));
        // A transparent background lets the row's selector background show behind the field.
        editText.setBackgroundColor(Color.parseColor("#00000000"));

        // Single-line mode keeps the field at one line, so the row height stays fixed for card
        // numbers and passwords.
        editText.setSingleLine(true);
        editText.setTextSize(18);

        linearLayout.addView(editText);

        return linearLayout;

    }

}
