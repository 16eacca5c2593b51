/*
 * Builds one row of the account list in code, with no layout file. The row is a horizontal
 * LinearLayout that holds, from left to right, the select mark, the account name and the delete
 * icon. The fixed ids let whoever fills the row find each child with findViewById to set the name
 * and attach click handlers.
 */
package com.zenlalio.android.coolplus.openid.ui;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.res2jar.ResUtil;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.utils.DisplayUtil;

/** A row of the login dialog's account list: the account name, a select mark and a delete icon. */
public class User_list_item {
    /**
     * These ids are set on the row's children below and must stay distinct within a row, because
     * findViewById returns the first match.
     */
    public static final int ID_NAME = 0x9900;
    public static final int ID_DELETE = 0x9911;
    public static final int ID_SELECT = 0x9922;

    public static View getView(Activity activity) {
        // 8 dp is converted to pixels for this screen and used both for the row's padding and for
        // the name's side margins.
        int padding = DisplayUtil.dip2px(8, activity);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setPadding(padding, padding, padding, padding);

        ImageView select = new ImageView(activity);
        select.setId(ID_SELECT);
        select.setImageDrawable(ResUtil.getInstance(activity).getDrawable("ic_button_right"));
        layout.addView(select, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        TextView name = new TextView(activity);
        name.setId(ID_NAME);
        name.setTextSize(16);
        name.setTextColor(Color.parseColor("#444444"));
        // A width of 0 with weight 1 gives the name all the width the two icons leave over, so a
        // long name does not push the delete icon out of the row.
        LinearLayout.LayoutParams nameParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
        nameParams.weight = 1;
        nameParams.setMargins(padding, 0, padding, 0);
        layout.addView(name, nameParams);

        ImageView delete = new ImageView(activity);
        delete.setId(ID_DELETE);
        delete.setImageDrawable(ResUtil.getInstance(activity).getDrawable("openid_clean"));
        layout.addView(delete, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        return layout;
    }
}
