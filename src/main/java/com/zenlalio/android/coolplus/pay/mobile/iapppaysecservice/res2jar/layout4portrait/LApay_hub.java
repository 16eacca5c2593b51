/*
 * Builds the portrait payment-summary screen entirely in code and returns the root of the view
 * tree for the caller to attach. One static method creates every view, gives most of them ids from
 * Id_List, ResUtil or UiUtils, and nests them in a fixed order. The order is a title-bar
 * container, then a ScrollView whose single column holds the amount and order-details card, a
 * balance line, the pay-action area, a hidden container and a notice row. Many rows and buttons
 * start hidden or without text, so they show nothing until code elsewhere finds them by id and
 * fills or reveals them. Sizes go through DisplayUtil so that dp values scale with screen density.
 */
package com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.res2jar.layout4portrait;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.res2jar.Id_List;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.res2jar.ResUtil;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.res2jar.drawable.Pay_Selector;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.ui.AlwaysMarqueeTextView;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.utils.DisplayUtil;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.utils.UiUtils;

/**
 * Holds no instance state; the only shared state is the static id below, so getView can be called
 * once per Activity and each call builds a fresh, independent tree.
 */
public class LApay_hub {
    /**
     * Id given to the text label inside the pay button, so other code can look that label up by id
     * after the tree is built; being public static and not final, it can be reassigned, and a
     * change only affects trees built afterwards.
     */
    public static int ID_KUPA_BTN = 9017745;

    /**
     * Creates views bound to the given Activity, which must be non-null because every constructor
     * and each ResUtil, DisplayUtil and selector call receives it. Nothing is attached to a window
     * here; the caller gets the unattached root LinearLayout.
     */
    public static View getView(Activity da) {
        View lpay_mainView;
        // Root column, plain ViewGroup.LayoutParams because its parent is not known here; the
        // title container and the ScrollView are stacked vertically inside it.
        LinearLayout lpay_main = new LinearLayout(da);
        lpay_main.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        lpay_main.setBackgroundColor(Color.parseColor("#f8f8f8"));
        lpay_main.setOrientation(LinearLayout.VERTICAL);
        // Wrapper for the title bar, so the bar keeps a fixed id (Id_List.titlebar) whatever view
        // Llapay_type_titlebar.getView returns.
        LinearLayout linearLayout = new LinearLayout(da);
        linearLayout.setId(Id_List.titlebar);
        LinearLayout.LayoutParams titlemewlp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setLayoutParams(titlemewlp);
        lpay_main.addView(linearLayout);
        linearLayout.addView(Llapay_type_titlebar.getView(da));
        // -16777216 is 0xFF000000 as a signed int, i.e. opaque black behind the title bar.
        linearLayout.setBackgroundColor(-16777216);
        // Everything below the title scrolls; a ScrollView accepts only one direct child, which is
        // why all content goes into lpay_type_sc_layout rather than straight into the ScrollView.
        ScrollView lpay_type_sc = new ScrollView(da);
        lpay_type_sc.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        lpay_main.addView(lpay_type_sc);
        LinearLayout lpay_type_sc_layout = new LinearLayout(da);
        // FrameLayout.LayoutParams because ScrollView extends FrameLayout and builds its child
        // params from that class.
        FrameLayout.LayoutParams sclp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // dip2px turns dp into pixels for this screen's density; tvsz (20dp) is reused as a bottom
        // margin, the tip icon size and the marquee's left margin.
        int tvsz = DisplayUtil.dip2px(20.0f, da);
        lpay_type_sc_layout.setLayoutParams(sclp);
        lpay_type_sc_layout.setOrientation(LinearLayout.VERTICAL);
        lpay_type_sc.addView(lpay_type_sc_layout);
        DisplayUtil.dip2px(65.0f, da);
        DisplayUtil.dip2px(28.0f, da);
        // These pixel values are shared by many views further down, so changing one dp value here
        // moves every view that uses it.
        int smallMargin = DisplayUtil.dip2px(5.0f, da);
        int tvtextsz = DisplayUtil.dip2px(10.0f, da);
        int titlerl_margin = DisplayUtil.dip2px(13.0f, da);
        // Card holding the amount row, a divider, the order-details block and the fee row, with
        // the drawable named "bg" as its background.
        LinearLayout lpay_main_box = new LinearLayout(da);
        lpay_main_box.setId(Id_List.lmain_box);
        DisplayUtil.dip2px(260.0f, da);
        lpay_main_box.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        lpay_main_box.setOrientation(LinearLayout.VERTICAL);
        // ResUtil loads drawables by string name; the name must match a resource it can resolve,
        // or the card gets no background.
        lpay_main_box.setBackgroundDrawable(ResUtil.getInstance(da).getDrawable("bg"));
        lpay_type_sc_layout.addView(lpay_main_box);
        // cp_name_titlewidth (25dp) serves here as the amount row's top and bottom margin and
        // later as the size of the hidden badge image; xu_right_margin (14dp) is the common left
        // inset of the card's content.
        int cp_name_titlewidth = DisplayUtil.dip2px(25.0f, da);
        int xu_right_margin = DisplayUtil.dip2px(14.0f, da);
        LinearLayout lpay_money_ly = new LinearLayout(da);
        lpay_money_ly.setId(Id_List.lmoney_ly);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Margins are left, top, right, bottom: 14dp left, 25dp above and below, nothing on the
        // right.
        lp.setMargins(xu_right_margin, cp_name_titlewidth, 0, cp_name_titlewidth);
        lpay_money_ly.setLayoutParams(lp);
        lpay_money_ly.setOrientation(LinearLayout.HORIZONTAL);
        lpay_main_box.addView(lpay_money_ly);
        // Fixed label for the amount, 24sp because TextView.setTextSize(float) takes scaled-pixel
        // units.
        TextView price_txt = new TextView(da);
        price_txt.setId(Id_List.tv_pname);
        price_txt.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        price_txt.setTextSize(24.0f);
        price_txt.setTextColor(Color.parseColor("#333333"));
        price_txt.setText("支付金额: ");
        lpay_money_ly.addView(price_txt);
        // Has no text here, so the amount stays blank until code elsewhere finds it by
        // Id_List.ltv_price and sets it.
        TextView ltv_price = new TextView(da);
        ltv_price.setId(Id_List.ltv_price);
        ltv_price.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        ltv_price.setTextSize(24.0f);
        ltv_price.setTextColor(Color.parseColor("#2ba208"));
        lpay_money_ly.addView(ltv_price);
        // Currency unit label, single line so it never wraps below the amount in the horizontal
        // row.
        TextView unit_name = new TextView(da);
        unit_name.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        unit_name.setTextSize(12.0f);
        unit_name.setText("元");
        unit_name.setSingleLine(true);
        unit_name.setTextColor(Color.parseColor("#2ba208"));
        lpay_money_ly.addView(unit_name);
        // Second, alternative amount row that sits after the currency unit in the same horizontal
        // line, hidden by default.
        LinearLayout lpay_aibeibi_ly = new LinearLayout(da);
        lpay_aibeibi_ly.setId(Id_List.lpay_aibeibi_ly);
        lpay_aibeibi_ly.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // GONE: the hidden row takes no space until shown.
        lpay_aibeibi_ly.setVisibility(View.GONE);
        lpay_aibeibi_ly.setOrientation(LinearLayout.HORIZONTAL);
        // Added to lpay_money_ly rather than the card, so when shown it continues the same line as
        // the first amount.
        lpay_money_ly.addView(lpay_aibeibi_ly);
        TextView tv_aibeibi_name = new TextView(da);
        tv_aibeibi_name.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        tv_aibeibi_name.setTextSize(24.0f);
        tv_aibeibi_name.setText("或");
        tv_aibeibi_name.setSingleLine(true);
        tv_aibeibi_name.setTextColor(Color.parseColor("#575757"));
        lpay_aibeibi_ly.addView(tv_aibeibi_name);
        // Like ltv_price, the alternative amount and its unit (Id_List.ltv_unit_name) have no text
        // here and are filled by id.
        TextView tv_aibeibi_price = new TextView(da);
        tv_aibeibi_price.setId(Id_List.ltv_aibeibi);
        tv_aibeibi_price.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        tv_aibeibi_price.setTextSize(24.0f);
        tv_aibeibi_price.setTextColor(Color.parseColor("#2ba208"));
        lpay_aibeibi_ly.addView(tv_aibeibi_price);
        TextView tv_aibeibi_unit_name = new TextView(da);
        tv_aibeibi_unit_name.setId(Id_List.ltv_unit_name);
        tv_aibeibi_unit_name.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        tv_aibeibi_unit_name.setTextSize(12.0f);
        tv_aibeibi_unit_name.setSingleLine(true);
        tv_aibeibi_unit_name.setTextColor(Color.parseColor("#2ba208"));
        lpay_aibeibi_ly.addView(tv_aibeibi_unit_name);
        // Divider line across the card, inset by 14dp on both sides; it gets a fresh LayoutParams
        // because the earlier lp object still belongs to lpay_money_ly.
        ImageView xu_cut = new ImageView(da);
        // lp and rl are reused as variable names, but each is assigned a new object before the
        // next view, so every view keeps its own params; editing the object after attaching it
        // would change that earlier view instead.
        lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.leftMargin = xu_right_margin;
        lp.rightMargin = xu_right_margin;
        xu_cut.setLayoutParams(lp);
        xu_cut.setBackgroundDrawable(ResUtil.getInstance(da).getDrawable("xu_line"));
        lpay_main_box.addView(xu_cut);
        // Clickable vertical block with the section heading and three detail rows; it gets a fixed
        // id (Id_List.lmain_arrow) so a click listener can be set on it by id.
        LinearLayout lpay_main_arrow = new LinearLayout(da);
        lpay_main_arrow.setId(Id_List.lmain_arrow);
        lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        int kul_margin = DisplayUtil.dip2px(7.0f, da);
        lp.leftMargin = xu_right_margin;
        lp.topMargin = kul_margin;
        lpay_main_arrow.setLayoutParams(lp);
        lpay_main_arrow.setClickable(true);
        lpay_main_arrow.setOrientation(LinearLayout.VERTICAL);
        lpay_main_box.addView(lpay_main_arrow);
        DisplayUtil.sp2px(12.0f, da);
        // Section heading, orange, with kul_margin (7dp) below it to separate it from the detail
        // rows.
        TextView lpayTypeTitleTV = new TextView(da);
        lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.bottomMargin = kul_margin;
        lpayTypeTitleTV.setLayoutParams(lp);
        lpayTypeTitleTV.setTextSize(22.0f);
        lpayTypeTitleTV.setTextColor(Color.parseColor("#e18a0e"));
        lpayTypeTitleTV.setText("订单详情");
        lpay_main_arrow.addView(lpayTypeTitleTV);
        int arrowSz = DisplayUtil.dip2px(3.0f, da);
        // First detail row: a fixed label pinned to the left and a bold value placed right of it
        // by RelativeLayout rules that refer to sibling ids.
        RelativeLayout lpay_chargepoint_ly = new RelativeLayout(da);
        lpay_chargepoint_ly.setId(Id_List.lmain_chargepoint_ly);
        lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.setMargins(0, arrowSz, 0, smallMargin);
        lpay_chargepoint_ly.setLayoutParams(lp);
        lpay_main_arrow.addView(lpay_chargepoint_ly);
        DisplayUtil.sp2px(9.0f, da);
        TextView tx = new TextView(da);
        tx.setId(Id_List.ltv_pay_name_text);
        // RelativeLayout rules are resolved by id at measure time, so the label must get its id
        // before the value view's RIGHT_OF rule is used in layout.
        RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        rl.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        tx.setLayoutParams(rl);
        tx.setTextSize(20.0f);
        tx.setTextColor(Color.parseColor("#808080"));
        tx.setText("商品名称: ");
        tx.setGravity(Gravity.RIGHT);
        lpay_chargepoint_ly.addView(tx);
        // The value TextView has no text of its own; it is found by Id_List.ltv_pay_name and
        // filled elsewhere.
        tx = new TextView(da);
        tx.setId(Id_List.ltv_pay_name);
        rl = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        rl.addRule(RelativeLayout.LEFT_OF, Id_List.lcp_arrow);
        rl.addRule(RelativeLayout.RIGHT_OF, Id_List.ltv_pay_name_text);
        tx.setLayoutParams(rl);
        tx.setTextSize(20.0f);
        tx.setTextColor(Color.parseColor("#314159"));
        // getPaint returns the view's own Paint, so turning on fake bold here changes only this
        // TextView.
        Paint pt = tx.getPaint();
        pt.setFakeBoldText(true);
        lpay_chargepoint_ly.addView(tx);
        // Second detail row, built the same way as the first, with 7dp below it.
        RelativeLayout lpay_content_ly = new RelativeLayout(da);
        lpay_content_ly.setId(Id_List.lmain_content_ly);
        lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.setMargins(0, 0, 0, kul_margin);
        lpay_content_ly.setLayoutParams(lp);
        lpay_content_ly.setVisibility(View.VISIBLE);
        lpay_main_arrow.addView(lpay_content_ly);
        tx = new TextView(da);
        tx.setId(Id_List.ltv_content_text);
        rl = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        rl.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        tx.setLayoutParams(rl);
        tx.setTextSize(20.0f);
        tx.setTextColor(Color.parseColor("#808080"));
        tx.setText("收款项目: ");
        tx.setGravity(Gravity.RIGHT);
        lpay_content_ly.addView(tx);
        // 170dp fixed width for the next two value fields, so long text wraps inside that width
        // instead of running past the card edge.
        int cp_name_titlewidth2 = DisplayUtil.dip2px(170.0f, da);
        tx = new TextView(da);
        tx.setId(Id_List.ltv_content);
        rl = new RelativeLayout.LayoutParams(cp_name_titlewidth2, RelativeLayout.LayoutParams.WRAP_CONTENT);
        rl.addRule(RelativeLayout.RIGHT_OF, Id_List.ltv_content_text);
        tx.setLayoutParams(rl);
        tx.setTextSize(20.0f);
        tx.setTextColor(Color.parseColor("#314159"));
        pt = tx.getPaint();
        pt.setFakeBoldText(true);
        lpay_content_ly.addView(tx);
        // Third detail row, the same label-and-value pattern, with its value at
        // Id_List.ltv_cpname.
        RelativeLayout lpay_cp_ly = new RelativeLayout(da);
        lpay_cp_ly.setId(Id_List.lmain_cp_ly);
        lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.setMargins(0, 0, 0, kul_margin);
        lpay_cp_ly.setLayoutParams(lp);
        lpay_cp_ly.setVisibility(View.VISIBLE);
        lpay_main_arrow.addView(lpay_cp_ly);
        tx = new TextView(da);
        tx.setId(Id_List.ltv_cpname_text);
        rl = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        rl.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        tx.setLayoutParams(rl);
        tx.setTextSize(20.0f);
        tx.setTextColor(Color.parseColor("#808080"));
        tx.setText("收  款  方: ");
        tx.setGravity(Gravity.RIGHT);
        lpay_cp_ly.addView(tx);
        tx = new TextView(da);
        tx.setId(Id_List.ltv_cpname);
        rl = new RelativeLayout.LayoutParams(cp_name_titlewidth2, RelativeLayout.LayoutParams.WRAP_CONTENT);
        rl.addRule(RelativeLayout.RIGHT_OF, Id_List.ltv_cpname_text);
        tx.setLayoutParams(rl);
        tx.setTextSize(20.0f);
        tx.setTextColor(Color.parseColor("#314159"));
        pt = tx.getPaint();
        pt.setFakeBoldText(true);
        lpay_cp_ly.addView(tx);
        // Fee row, placed directly in the card, not inside the clickable details block, with 14dp
        // side insets and 20dp below.
        RelativeLayout lpay_fee_ly = new RelativeLayout(da);
        lpay_fee_ly.setId(Id_List.lmain_fee_ly);
        lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.setMargins(xu_right_margin, 0, xu_right_margin, tvsz);
        lpay_fee_ly.setLayoutParams(lp);
        // Hidden by default, so neither the fee picker nor the plain fee text takes space until
        // code shows this row.
        lpay_fee_ly.setVisibility(View.GONE);
        lpay_main_box.addView(lpay_fee_ly);
        tx = new TextView(da);
        tx.setId(Id_List.lpay_fee_text);
        rl = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        rl.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        rl.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        rl.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        tx.setLayoutParams(rl);
        tx.setTextSize(20.0f);
        tx.setTextColor(Color.parseColor("#808080"));
        tx.setText("收费设置: ");
        lpay_fee_ly.addView(tx);
        // Clickable area right of the fee label, holding the chosen-fee text and an arrow icon;
        // its id comes from ResUtil by name, so a listener can be attached through that id.
        RelativeLayout relativeLayout = new RelativeLayout(da);
        lpay_fee_ly.addView(relativeLayout);
        relativeLayout.setClickable(true);
        relativeLayout.setId(ResUtil.getInstance(da).getId("lsp_fee"));
        rl = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        rl.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        rl.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        rl.addRule(RelativeLayout.RIGHT_OF, Id_List.lpay_fee_text);
        relativeLayout.setLayoutParams(rl);
        // Transparent background, so only the icon's selector shows pressed state.
        relativeLayout.setBackgroundResource(android.R.color.transparent);
        TextView feeText = new TextView(da);
        // The text fills the space from the left edge up to the icon (LEFT_OF icon1) with a 5dp
        // gap; the icon is added after this view, which works because RelativeLayout resolves
        // rules at measure time, not when views are added.
        rl = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        rl.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        rl.addRule(RelativeLayout.LEFT_OF, android.R.id.icon1);
        rl.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        rl.setMargins(0, 0, smallMargin, 0);
        feeText.setLayoutParams(rl);
        // android.R.id.text1 and icon1 are framework ids; they only need to be unique within this
        // small RelativeLayout, where the rules look them up.
        feeText.setId(android.R.id.text1);
        feeText.setGravity(Gravity.LEFT);
        feeText.setSingleLine(true);
        // A single line with MARQUEE ellipsize scrolls long text instead of cutting it, and it
        // only scrolls while the view is selected or focused.
        feeText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        feeText.setTextSize(20.0f);
        feeText.setTextColor(Color.parseColor("#314159"));
        pt = feeText.getPaint();
        pt.setFakeBoldText(true);
        relativeLayout.addView(feeText);
        ImageView feeIcon = new ImageView(da);
        // Copies the pressed and selected state of the clickable parent, so the selector
        // background from Pay_Selector reacts when the whole area is tapped.
        feeIcon.setDuplicateParentStateEnabled(true);
        relativeLayout.addView(feeIcon);
        feeIcon.setId(android.R.id.icon1);
        int Width = DisplayUtil.dip2px(17.0f, da);
        // The margins and rules are set after setLayoutParams, on that same object; they take
        // effect because no layout pass has run yet.
        rl = new RelativeLayout.LayoutParams(Width, Width);
        feeIcon.setLayoutParams(rl);
        rl.setMargins(0, 0, smallMargin, 0);
        rl.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        rl.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        feeIcon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        feeIcon.setBackgroundDrawable(Pay_Selector.init_Pay_Spinner_Selector(da));
        // Plain, hidden fee text in the same place as the clickable picker (right of the label,
        // top-aligned), so code can show either one.
        TextView lpay_fee_tv = new TextView(da);
        lpay_fee_tv.setId(Id_List.ltv_fee);
        rl = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        rl.addRule(RelativeLayout.RIGHT_OF, Id_List.lpay_fee_text);
        rl.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        rl.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        lpay_fee_tv.setLayoutParams(rl);
        lpay_fee_tv.setVisibility(View.GONE);
        lpay_fee_tv.setTextSize(20.0f);
        lpay_fee_tv.setTextColor(Color.parseColor("#314159"));
        pt = lpay_fee_tv.getPaint();
        pt.setFakeBoldText(true);
        lpay_fee_ly.addView(lpay_fee_tv);
        // ISGCPSZ (15dp) gives the balance line space above and below and later the notice row's
        // top margin.
        int ISGCPSZ = DisplayUtil.dip2px(15.0f, da);
        // Balance line under the card, found by Id_List.blance_text; it starts at zero and shows
        // the real value only once code elsewhere replaces the text.
        TextView tvtext = new TextView(da);
        tvtext.setId(Id_List.blance_text);
        LinearLayout.LayoutParams pl = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        pl.leftMargin = xu_right_margin;
        pl.topMargin = ISGCPSZ;
        pl.bottomMargin = ISGCPSZ;
        tvtext.setLayoutParams(pl);
        tvtext.setTextSize(20.0f);
        tvtext.setText("酷派币余额：0元");
        tvtext.setTextColor(Color.parseColor("#7f7f7f"));
        lpay_type_sc_layout.addView(tvtext);
        // Prompt for choosing a payment method, hidden by default and indented with titlerl_margin
        // (13dp).
        tvtext = new TextView(da);
        tvtext.setId(Id_List.first_pay_tip);
        tvtext.setVisibility(View.GONE);
        pl = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        pl.leftMargin = titlerl_margin;
        tvtext.setLayoutParams(pl);
        tvtext.setTextSize(20.0f);
        tvtext.setSingleLine(true);
        tvtext.setTextColor(Color.parseColor("#314159"));
        tvtext.setText("请选择支付方式:");
        lpay_type_sc_layout.addView(tvtext);
        // Action area: pay button, an alternative key-pay view in the same place, a square "more"
        // button on the right and a hidden badge above it; 10dp below.
        RelativeLayout fast_pay_ly = new RelativeLayout(da);
        fast_pay_ly.setId(Id_List.fast_pay_ly);
        LinearLayout.LayoutParams buy_show_ly_lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        buy_show_ly_lp.bottomMargin = tvtextsz;
        fast_pay_ly.setLayoutParams(buy_show_ly_lp);
        lpay_type_sc_layout.addView(fast_pay_ly);
        // The pay button is a RelativeLayout rather than a Button so it can hold an icon and a
        // centred label; its id comes from ResUtil by name.
        RelativeLayout button = new RelativeLayout(da);
        button.setId(ResUtil.getInstance(da).getId("pay_btn"));
        DisplayUtil.dip2px(80.0f, da);
        int key_pay_btn_height2 = DisplayUtil.dip2px(178.0f, da);
        int key_pay_btn_height = DisplayUtil.dip2px(60.0f, da);
        // 178dp wide and 60dp high; the same 60dp is reused for both sides of the square "more"
        // button, so changing key_pay_btn_height resizes both.
        rl = new RelativeLayout.LayoutParams(key_pay_btn_height2, key_pay_btn_height);
        DisplayUtil.dip2px(18.0f, da);
        rl.setMargins(xu_right_margin, smallMargin, 0, 0);
        rl.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        rl.addRule(RelativeLayout.LEFT_OF, Id_List.more_pay);
        rl.addRule(RelativeLayout.BELOW, Id_List.first_pay_tip);
        button.setLayoutParams(rl);
        button.setBackgroundDrawable(Pay_Selector.pay_btn(da));
        button.setGravity(Gravity.LEFT);
        // addView with rl passes the same params already set on the view, so the button keeps its
        // 14dp left and 5dp top margins.
        fast_pay_ly.addView(button, rl);
        // Icon fixed to the left, vertically centred inside the pay button.
        ImageView lpay_btn_alwaysshow_bcIV = new ImageView(da);
        int key_pay_btn_alwaysshow_bcIVwidth = DisplayUtil.dip2px(24.0f, da);
        rl = new RelativeLayout.LayoutParams(key_pay_btn_alwaysshow_bcIVwidth, key_pay_btn_alwaysshow_bcIVwidth);
        rl.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        rl.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        // 50 is in raw pixels, not passed through dip2px like the other sizes here, so its
        // on-screen width depends on screen density.
        rl.leftMargin = 50;
        lpay_btn_alwaysshow_bcIV.setLayoutParams(rl);
        lpay_btn_alwaysshow_bcIV.setBackgroundDrawable(ResUtil.getInstance(da).getDrawable("ic_button_right"));
        button.addView(lpay_btn_alwaysshow_bcIV);
        tx = new TextView(da);
        // The label gets ID_KUPA_BTN so its text can be changed by id; -1 below is 0xFFFFFFFF,
        // opaque white.
        tx.setId(ID_KUPA_BTN);
        rl = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        rl.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        tx.setLayoutParams(rl);
        tx.setText("支付");
        tx.setTextSize(18.0f);
        tx.setTextColor(-1);
        button.addView(tx);
        // Key-pay view from LApay_key_pay, given the same 178x60dp size and left position as the
        // pay button but 20dp from the top; it is hidden, so code shows it in place of the pay
        // button when needed.
        View keyPayBtn = LApay_key_pay.getView(da);
        keyPayBtn.setId(UiUtils.getId("apy_yjzf_btn_ly"));
        rl = new RelativeLayout.LayoutParams(key_pay_btn_height2, key_pay_btn_height);
        rl.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        rl.addRule(RelativeLayout.BELOW, Id_List.first_pay_tip);
        rl.addRule(RelativeLayout.LEFT_OF, Id_List.more_pay);
        rl.setMargins(xu_right_margin, tvsz, 0, 0);
        keyPayBtn.setLayoutParams(rl);
        keyPayBtn.setVisibility(View.GONE);
        fast_pay_ly.addView(keyPayBtn);
        // Square 60dp "more" button, zero padding so both lines of its two-line label fit inside.
        Button btn = new Button(da);
        btn.setId(Id_List.more_pay);
        btn.setTextSize(14.0f);
        btn.setTextColor(Color.parseColor("#b2b2b2"));
        btn.setText("更多\n支付");
        btn.setPadding(0, 0, 0, 0);
        btn.setGravity(Gravity.CENTER);
        // Anchored to the bottom-right of the action area with a 5dp gap on its left and 14dp on
        // its right.
        rl = new RelativeLayout.LayoutParams(key_pay_btn_height, key_pay_btn_height);
        rl.setMargins(smallMargin, 0, xu_right_margin, 0);
        btn.setBackgroundDrawable(Pay_Selector.apay_more_btn(da));
        rl.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        rl.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        rl.addRule(RelativeLayout.LEFT_OF, Id_List.more_pay);
        rl.addRule(RelativeLayout.BELOW, Id_List.fee_ly);
        fast_pay_ly.addView(btn, rl);
        // Hidden badge that, when shown, sits above the "more" button and lines up with its right
        // edge; it is 25dp square.
        ImageView sel = new ImageView(da);
        sel.setId(Id_List.cheap);
        sel.setVisibility(View.GONE);
        rl = new RelativeLayout.LayoutParams(cp_name_titlewidth, cp_name_titlewidth);
        sel.setImageDrawable(ResUtil.getInstance(da).getDrawable("apay_cheap"));
        rl.addRule(RelativeLayout.ABOVE, Id_List.more_pay);
        rl.addRule(RelativeLayout.ALIGN_RIGHT, Id_List.more_pay);
        fast_pay_ly.addView(sel, rl);
        // Empty, hidden vertical container at Id_List.lfirst_pay_btn_ly; it holds no children
        // here, so code elsewhere must add views to it and make it visible.
        LinearLayout lfirst_pay_btn_ly = new LinearLayout(da);
        lfirst_pay_btn_ly.setId(Id_List.lfirst_pay_btn_ly);
        lfirst_pay_btn_ly.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        lfirst_pay_btn_ly.setVisibility(View.GONE);
        lfirst_pay_btn_ly.setOrientation(LinearLayout.VERTICAL);
        lpay_type_sc_layout.addView(lfirst_pay_btn_ly);
        // Notice row: a 20dp icon then a scrolling text line, 15dp below the content above.
        LinearLayout lpay_tips_ly = new LinearLayout(da);
        pl = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        pl.topMargin = ISGCPSZ;
        lpay_tips_ly.setLayoutParams(pl);
        lpay_tips_ly.setOrientation(LinearLayout.HORIZONTAL);
        lpay_type_sc_layout.addView(lpay_tips_ly);
        ImageView lpay_tips_iv = new ImageView(da);
        pl = new LinearLayout.LayoutParams(tvsz, tvsz);
        pl.leftMargin = xu_right_margin;
        lpay_tips_iv.setImageDrawable(ResUtil.getInstance(da).getDrawable("pay_tips"));
        lpay_tips_ly.addView(lpay_tips_iv, pl);
        // AlwaysMarqueeTextView with a single line and MARQUEE ellipsize, so a long notice set by
        // id through Id_List.cp_tip scrolls on one line; it starts with a default "no notice"
        // text.
        AlwaysMarqueeTextView autotext = new AlwaysMarqueeTextView(da);
        autotext.setId(Id_List.cp_tip);
        pl = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        pl.leftMargin = tvsz;
        autotext.setTextSize(14.0f);
        autotext.setTextColor(Color.parseColor("#738299"));
        autotext.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        autotext.setSingleLine(true);
        autotext.setText("没有最新公告");
        // Added without the pl built just above, so the 20dp left margin in that object does not
        // reach this view; it gets the default params the horizontal LinearLayout creates.
        lpay_tips_ly.addView(autotext);
        // Zero-width spacer 10dp (tvtextsz) high, so the last row keeps a gap from the bottom of
        // the scrolling column.
        lpay_mainView = new View(da);
        lpay_mainView.setLayoutParams(new LinearLayout.LayoutParams(0, tvtextsz));
        lpay_type_sc_layout.addView(lpay_mainView);
        // Returns the outer column, not the ScrollView, so the title bar stays fixed while only
        // the content below it scrolls.
        return lpay_main;
    }
}
