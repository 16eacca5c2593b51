/*
 * Builds one selectable payment-type row in code: a clickable 56dp RelativeLayout with an icon on
 * the left, an arrow on the right, and between them a text block with a name, a discount badge and
 * a single-line account text. Every id comes by name from ResUtil, and the RelativeLayout rules
 * refer to sibling views through those same ids. The row therefore lays out as intended only when
 * ResUtil returns the same id each time a name is asked for. Nothing is kept between calls.
 */
package com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.res2jar.layout;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.res2jar.ResUtil;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.res2jar.drawable.Pay_Selector;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.res2jar.drawable.Pay_Shape;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.utils.DisplayUtil;

public class Apay_type_aibeibi_item {

    public static View getView(Activity context) {
        LinearLayout linearLayout = new LinearLayout(context);
        ViewGroup.LayoutParams params_linear = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        linearLayout.setLayoutParams(params_linear);
        
        RelativeLayout Relative_item = new RelativeLayout(context);
        Relative_item.setId(ResUtil.getInstance(context).getId("pay_btn"));
        int height = DisplayUtil.dip2px(56, context);
        int margin = DisplayUtil.dip2px(1, context);
        LinearLayout.LayoutParams Relative_item_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,height);
        // Clickable plus the item selector give the whole row a pressed state; the 1dp margins on
        // all sides keep the selectors of adjacent rows from touching.
        Relative_item.setClickable(true);
        Relative_item_params.setMargins(margin,margin,margin,margin);
        Relative_item.setBackgroundDrawable(Pay_Selector.apay_type_item_selector(context));
        Relative_item.setLayoutParams(Relative_item_params);
        
        linearLayout.addView(Relative_item);
        
        ImageView img = new ImageView(context);
        img.setId(ResUtil.getInstance(context).getId("pay_btn_img"));
		int img_width = DisplayUtil.dip2px(75, context);
		int img_height = DisplayUtil.dip2px(38, context);
		int padding = DisplayUtil.dip2px(7, context);
		RelativeLayout.LayoutParams img_params = new RelativeLayout.LayoutParams(img_width,img_height);
		img_params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		img_params.addRule(RelativeLayout.CENTER_VERTICAL,RelativeLayout.TRUE);
		img.setLayoutParams(img_params);
		img.setScaleType(ImageView.ScaleType.FIT_START);
		// The margins go onto the same params object already set on img, so the 7dp left and right
		// insets still apply when the row is laid out.
		img_params.setMargins(padding, 0, padding, 0);
		Relative_item.addView(img);
		
		RelativeLayout text_layout = new RelativeLayout(context);
		Relative_item.addView(text_layout);
		RelativeLayout.LayoutParams text_layout_params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		text_layout.setLayoutParams(text_layout_params);
		text_layout.setId(ResUtil.getInstance(context).getId("pay_text_ly"));
		// text_layout sits between the icon and the arrow even though the arrow is added later;
		// RelativeLayout resolves these id rules when it measures, so the order of the addView
		// calls does not matter.
		text_layout_params.addRule(RelativeLayout.LEFT_OF, ResUtil.getInstance(context).getId("pay_btn_arrow"));
		text_layout_params.addRule(RelativeLayout.RIGHT_OF, ResUtil.getInstance(context).getId("pay_btn_img"));
		text_layout_params.addRule(RelativeLayout.CENTER_VERTICAL,RelativeLayout.TRUE);
		
		
		TextView name = new TextView(context);
		name.setId(ResUtil.getInstance(context).getId("pay_btn_text"));
		RelativeLayout.LayoutParams name_params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		name_params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		name_params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		// name stops at the discount badge's left edge; the badge's 7dp left margin keeps a gap
		// between them, and name stays at the top-left of text_layout.
		name_params.addRule(RelativeLayout.LEFT_OF,ResUtil.getInstance(context).getId("pay_btn_discount")); //有优惠的时候需要显示的图标位置

		
		name.setLayoutParams(name_params);
		
		name.setTextSize(13);
		name.setTextColor(Color.parseColor("#666666"));
		
		text_layout.addView(name);
		
		
		TextView discount =new TextView(context);
		discount.setId(ResUtil.getInstance(context).getId("pay_btn_discount"));
		RelativeLayout.LayoutParams discount_params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		int padding_5 =DisplayUtil.dip2px(5, context);
		int margin_2 =DisplayUtil.dip2px(2, context);
		discount_params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		discount_params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		// The badge is pinned to the top-right of text_layout with a 7dp left margin, 2dp top and
		// right margins and 5dp side padding around its white text. Unlike the portrait row, it is
		// not hidden here, and it gets no text.
		discount_params.setMargins(padding, margin_2, margin_2, 0);
		discount.setPadding(padding_5, 0, padding_5, 0);
		discount.setLayoutParams(discount_params);
		discount.setTextSize(13);
		discount.setBackgroundDrawable(Pay_Shape.apay_discount_shape(context));
		discount.setTextColor(Color.parseColor("#ffffff"));
		text_layout.addView(discount);
		

		TextView account = new TextView(context);
		account.setId(ResUtil.getInstance(context).getId("account"));
		RelativeLayout.LayoutParams account_params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		int width = DisplayUtil.dip2px(15, context);
		account.setSingleLine(true);
		// account spans the text block's width below the name, less a 15dp right margin, and is
		// cut with an ellipsis at the end when it does not fit on its one line.
		account_params.setMargins(0,	0, width, 0);
		account.setEllipsize(TextUtils.TruncateAt.END);
		account_params.addRule(RelativeLayout.BELOW,ResUtil.getInstance(context).getId("pay_btn_text"));
		account.setLayoutParams(account_params);
		account.setTextSize(13);
		account.setTextColor(Color.parseColor("#666666"));
		text_layout.addView(account);
		
		
		
		ImageView arrowImg = new ImageView(context);
		arrowImg.setId(ResUtil.getInstance(context).getId("pay_btn_arrow"));
		// A 12dp square arrow pinned to the right and centred vertically, with the same 15dp right
		// inset as the account text, taken from the width variable.
		int height4 = DisplayUtil.dip2px(12, context);
		RelativeLayout.LayoutParams arrowImg_params = new RelativeLayout.LayoutParams(height4,height4);
		arrowImg_params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,RelativeLayout.TRUE);
		arrowImg_params.addRule(RelativeLayout.CENTER_VERTICAL,RelativeLayout.TRUE);
		arrowImg.setLayoutParams(arrowImg_params);
		arrowImg.setScaleType(ImageView.ScaleType.FIT_START);
		arrowImg.setImageDrawable(ResUtil.getInstance(context).getDrawable("pay_right_arrow"));
		arrowImg_params.setMargins(0, 0, width, 0);
		Relative_item.addView(arrowImg);
        return linearLayout;
    }

}
