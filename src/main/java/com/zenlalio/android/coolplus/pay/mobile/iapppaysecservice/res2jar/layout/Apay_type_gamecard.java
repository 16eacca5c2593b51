/*
 * Builds the game-card payment panel as a view tree. A RelativeLayout root pins a pay button to
 * the bottom and lets a ScrollView fill the space above it, so the form scrolls while the button
 * stays in view. Inside the scroll, one vertical column holds, in order, an amount header with a
 * label, a denomination grid, an amount input box, a grey box with card-number and password inputs
 * split by a line, and a row with a "yuan" image and warning text. Widgets get ids from Id_List or
 * ResUtil names so other code can find them, set text and read the inputs.
 */
package com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.res2jar.layout;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.res2jar.Id_List;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.res2jar.ResUtil;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.res2jar.drawable.Pay_Shape;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.ui.MyGridView;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.utils.DisplayUtil;

/**
 * 布局  游戏点卡输入面板
 *
 */
public class Apay_type_gamecard {
    /**
     * Returns a new, unattached tree on each call; sizes passed through DisplayUtil.dip2px follow
     * screen density, while bare numbers such as the 1-high divider are pixels.
     */
    public static View getView(Activity activity) {
		/**
		 * 最外层布局
		 */
        RelativeLayout layRoot = new RelativeLayout(activity);
        RelativeLayout.LayoutParams layParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layRoot.setLayoutParams(layParams);

        ScrollView scroll = new ScrollView(activity);
        scroll.setId(ResUtil.getInstance(activity).getId("scroll"));//ScrollView
        scroll.setScrollbarFadingEnabled(false);
        RelativeLayout.LayoutParams scrollParams = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // The button is referred to by the name "pay_btn" before it is created; RelativeLayout
        // resolves the rule at layout time, so it holds as long as the button added below gets the
        // same id. Without the ABOVE rule the last form rows could slide under the button.
        scrollParams.addRule(RelativeLayout.ABOVE,
                ResUtil.getInstance(activity).getId("pay_btn"));
        scrollParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        layRoot.addView(scroll, scrollParams);

        LinearLayout layContent = new LinearLayout(activity);//内容布局
        layContent.setOrientation(LinearLayout.VERTICAL);
        // A ScrollView takes a single child, so every form section is added to this vertical
        // column rather than to the ScrollView itself.
        scroll.addView(layContent, new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		/*******************‘支付方案提示’View****************/
        RelativeLayout layTip = new RelativeLayout(activity);
        layContent.addView(layTip, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        TextView tvTip = new TextView(activity);
        // No text is set here; the label stays empty until it is filled through the
        // "gamecard_deno_tip" id.
        tvTip.setId(ResUtil.getInstance(activity).getId("gamecard_deno_tip"));//选择面额
        tvTip.setTextColor(Color.parseColor("#666666"));
        tvTip.setTextSize(14);

        int m_left = DisplayUtil.dip2px(11, activity);
        int m_top = DisplayUtil.dip2px(3, activity);
        RelativeLayout.LayoutParams tvTipParm = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        tvTipParm.setMargins(m_left, 0, 0, 0);
        // Places the label under the amount header frame, which gets Id_List.pay_tip_ly further
        // down; both sit in layTip, so the rule finds its anchor even though the frame is added
        // later.
        tvTipParm.addRule(RelativeLayout.BELOW, Id_List.pay_tip_ly);
        layTip.addView(tvTip, tvTipParm);
		/*********************‘支付方案提示’View End*******************/


		/****************充值金额跟货币规格View***********************/
        FrameLayout flyPayTip = new FrameLayout(activity);
        flyPayTip.setId(Id_List.pay_tip_ly);

        int mRight = DisplayUtil.dip2px(10, activity);
        RelativeLayout.LayoutParams tipLayLp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        tipLayLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        // Margins of 11 dip left (shared with the label), 3 dip top and 10 dip right.
        tipLayLp.setMargins(m_left, m_top, mRight, 0);
        layTip.addView(flyPayTip, tipLayLp);

        {
			/***充值金额******/
            TextView gamecard_charge_amount = new TextView(activity);
            gamecard_charge_amount.setId(ResUtil.getInstance(activity).getId("gamecard_charge_amount"));
            gamecard_charge_amount.setTextColor(Color.parseColor("#333333"));
            gamecard_charge_amount.setTextSize(15);
            // Both amount views start GONE and overlap in the same FrameLayout, so until one is
            // made VISIBLE the header frame measures nothing and the label sits at its top.
            gamecard_charge_amount.setVisibility(View.GONE);
            gamecard_charge_amount.setText(ResUtil.getInstance(activity).getString("pay_back_aibeibi_text"));
            flyPayTip.addView(gamecard_charge_amount, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			/** 支付金额*/
            TextView gamecard_pay_amount = new TextView(activity);
            gamecard_pay_amount.setId(ResUtil.getInstance(activity).getId("gamecard_pay_amount"));
            gamecard_pay_amount.setTextColor(Color.parseColor("#333333"));
            gamecard_pay_amount.setTextSize(18);
            gamecard_pay_amount.setVisibility(View.GONE);
            // Same placeholder string as the charge amount above; the two differ here only in text
            // size, 18 sp against 15 sp.
            gamecard_pay_amount.setText(ResUtil.getInstance(activity).getString("pay_back_aibeibi_text"));
            flyPayTip.addView(gamecard_pay_amount, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
		/************充值金额跟货币规格View End******************/

		/*****************************面额网格视图**************************/
        MyGridView gvDeno = new MyGridView(activity);
        gvDeno.setId(ResUtil.getInstance(activity).getId("gamecard_denomination_grid"));//内容GridLayout
        int gLp_width_tip = DisplayUtil.dip2px(85, activity);
        int gLp_horisp_tip = DisplayUtil.dip2px(2, activity);
        int gLp_vert_tip = DisplayUtil.dip2px(5, activity);
        gvDeno.setColumnWidth(gLp_width_tip);// 设置列的宽度
        gvDeno.setHorizontalSpacing(gLp_horisp_tip); // 设置列之间的间隔
        gvDeno.setVerticalSpacing(gLp_vert_tip);     // 设置行之间的间隔
        // GridView.AUTO_FIT: the column count comes from the available width, the 85 dip
        // column width and the 2 dip spacing. For example, about 300 dip gives (300 + 2) / (85 +
        // 2) = 3 columns.
        gvDeno.setNumColumns(GridView.AUTO_FIT);
        // The drawable for a pressed or chosen denomination cell comes from Pay_Shape.
        gvDeno.setSelector(Pay_Shape.pay_list_selector(activity));

        LinearLayout.LayoutParams gvDenoLp = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        gvDenoLp.setMargins(mRight, 0, 0, 0);
        layContent.addView(gvDeno, gvDenoLp);

        /*****************************面额网格视图 End**************************/


        LinearLayout llDeno = new LinearLayout(activity);
        llDeno.setId(ResUtil.getInstance(activity).getId("gamecard_card_deno"));
        int llDeno_Left = DisplayUtil.dip2px(13, activity);
        // The left padding reuses the 5-dip grid row spacing value, while the margin uses its own
        // 13-dip value.
        llDeno.setPadding(gLp_vert_tip, 0, 0, 0);
        llDeno.setBackgroundDrawable(Pay_Shape.pay_box_input_amount(activity));

        LinearLayout.LayoutParams llDenoLayoutParams = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The box wraps its content, so its width comes from the input view inside it rather than
        // from the screen width.
        llDenoLayoutParams.setMargins(llDeno_Left, m_top, 0, 0);

        /*给amount背景View添加EditText*/
        // 新建的输入框
        View amountEdi = Apay_edittext_item.getView(activity);
        llDeno.addView(amountEdi);
        layContent.addView(llDeno, llDenoLayoutParams);

        /**
         * +++++++++++++++++++输入卡号、密码布局面板+++++++++++++++++++++++++++++++++
         */
        LinearLayout  linAccount = new LinearLayout(activity);
        linAccount.setOrientation(LinearLayout.VERTICAL);
        // Grey box around the two card fields, 10 dip in from both sides and 3 dip below the
        // amount box.
        linAccount.setBackgroundDrawable(Pay_Shape.pay_box_gray_shape(activity));// 阴影背景

        LinearLayout.LayoutParams frparm1 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        frparm1.setMargins(mRight, m_top, mRight, 0);
        layContent.addView(linAccount,frparm1);

		/*********************卡号*********************************/
        FrameLayout accountFram = new FrameLayout(activity);
        accountFram.setId(ResUtil.getInstance(activity).getId("card_num"));
        // The 3-dip value held in m_top is reused as the left padding of both card fields.
        accountFram.setPadding(m_top, 0, 0, 0);

        LinearLayout.LayoutParams f1 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // 新建的输入账号框
        View frameItem1 = Apay_edittext_item.getView(activity);
        accountFram.addView(frameItem1);
        linAccount.addView(accountFram,f1);
		/********************************卡号 End ****************************/



        /**--------------------中间的分隔线-----------------------**/
        View vView1 = new View(activity);
        vView1.setBackgroundColor(Color.parseColor("#b0b0b0"));// 灰色的线条
        // Height 1 is in pixels, so the line stays one pixel thick at any density.
        LinearLayout.LayoutParams linp1 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1);
        linAccount.addView(vView1, linp1);


		/*********************密码*********************************/
        FrameLayout payPwdFram = new FrameLayout(activity);
        payPwdFram.setId(ResUtil.getInstance(activity).getId("card_pwd"));
        payPwdFram.setPadding(m_top, 0, 0, 0);

        LinearLayout.LayoutParams f3 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // 新建的充值密码框
        View frameItem2 = Apay_edittext_item.getView(activity);
        payPwdFram.addView(frameItem2);
        linAccount.addView(payPwdFram,f3);
		/********************************密码 End ****************************/


        // 确认充值按钮上方的布局

        int b_mLeft = DisplayUtil.dip2px(15, activity);
        int b_mTop = DisplayUtil.dip2px(20, activity);

        LinearLayout linBackBtn = new LinearLayout(activity);
        LinearLayout.LayoutParams layBLp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layBLp.leftMargin = mRight;
        // The top margin comes out at 15 dip and the bottom at 20 dip, alongside the 10-dip side
        // margins.
        layBLp.topMargin = b_mLeft;
        layBLp.bottomMargin = b_mTop;
        layBLp.rightMargin = mRight;
        linBackBtn.setLayoutParams(layBLp);
        linBackBtn.setOrientation(LinearLayout.HORIZONTAL);
        layContent.addView(linBackBtn);

		/*********************元标签提示************************/
        ImageView layTipView = new ImageView(activity);
        LinearLayout.LayoutParams layTipViewParms = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Centres the image vertically against the warning text beside it in the horizontal row.
        layTipViewParms.gravity = Gravity.CENTER_VERTICAL;
        layTipView.setLayoutParams(layTipViewParms);
        layTipView.setBackgroundDrawable(ResUtil.getInstance(activity).getDrawable("yuan"));
        linBackBtn.addView(layTipView);
		/*********************元标签提示 End************************/



		/************************** 按钮上方的警告 ***************************/
        TextView txtHint = new TextView(activity);
        // Carries the fixed Id_List.warn id and no text, so it shows nothing until text is set
        // through that id.
        txtHint.setId(Id_List.warn);
        LinearLayout.LayoutParams paramsTip = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        paramsTip.setMargins(mRight, 0, mRight, 0);
        txtHint.setLayoutParams(paramsTip);
        txtHint.setTextColor(Color.parseColor("#808080"));
        txtHint.setTextSize(14);
        linBackBtn.addView(txtHint);

		/************************** 按钮上方的警告 ***************************/




		/**---------------------------------按钮-------------------------------------**/
        RelativeLayout findPasswordBtnRL = new RelativeLayout(activity);
        findPasswordBtnRL.setId(ResUtil.getInstance(activity).getId("pay_btn"));
        RelativeLayout.LayoutParams linpFind = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Pinned to the bottom with a 10-dip bottom margin and 40-dip side margins; its "pay_btn"
        // id is the one the ScrollView's ABOVE rule points to. The same params object is set and
        // then passed to addView, so the two cannot disagree.
        linpFind.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        linpFind.bottomMargin = mRight;
        int linpFindMargin = DisplayUtil.dip2px(40, activity);
        linpFind.leftMargin = linpFindMargin;
        linpFind.rightMargin = linpFindMargin;
        findPasswordBtnRL.setLayoutParams(linpFind);
        findPasswordBtnRL.setBackgroundDrawable(ResUtil.getInstance(activity).getDrawableFor9("pay_btn"));
        layRoot.addView(findPasswordBtnRL, linpFind);

        ImageView findPasswordBtnIv = new ImageView(activity);
        RelativeLayout.LayoutParams findPasswordRlp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        findPasswordRlp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        findPasswordRlp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        findPasswordRlp.leftMargin = b_mTop;
        int payBtnMargin = DisplayUtil.dip2px(60, activity);
        // Only this second assignment takes effect, so the icon sits 60 dip from the button's left
        // edge, centred vertically.
        findPasswordRlp.leftMargin = payBtnMargin;
        findPasswordBtnIv.setLayoutParams(findPasswordRlp);
        findPasswordBtnIv.setBackgroundDrawable(ResUtil.getInstance(activity)
                .getDrawable("ic_button_right"));
        findPasswordBtnRL.addView(findPasswordBtnIv);

        TextView findPasswordBtnTv = new TextView(activity);
        RelativeLayout.LayoutParams fPassBtnTvP = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The caption is centred in the button on its own, with no rule tying it to the icon's
        // position.
        fPassBtnTvP.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        findPasswordBtnTv.setLayoutParams(fPassBtnTvP);
        findPasswordBtnTv.setText("支付");
        findPasswordBtnTv.setTextSize(20);
        findPasswordBtnTv.setTextColor(Color.WHITE);
        findPasswordBtnRL.addView(findPasswordBtnTv);

        return layRoot;
    }
}
