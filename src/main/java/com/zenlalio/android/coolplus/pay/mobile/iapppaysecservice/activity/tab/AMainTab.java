/*
 * Builds and refreshes the main checkout screen of the payment activity, in a landscape-slim or a
 * portrait layout chosen by Constants.IS_LANDSCAPE_SLIM. show() inflates the hub once and binds
 * its views, then runs handleAccount and that layout's fee handler, which reads the pricing
 * response, sets mFeeinfoSchema and the shown price, and either wires a zero-price confirm button
 * or calls loadFastPay. loadFastPay picks one type for a single quick-pay button: a type left set
 * by mAct.searchSupportType, then type 7 when the balance covers the price, then the last used
 * type if it still qualifies. Otherwise it builds a grid of pay-type buttons. State lives on the
 * shared PayActivity (mAct), and sub-screens pushed onto mUiStack carry view ids that decide which
 * event dispatchOnBack records.
 */
package com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.activity.tab;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.activity.APayButtonClickListener;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.activity.ICallBack;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.activity.PayActivity;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.activity.handler.APayTypeHandler;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.activity.handler.charge.AUserChargeHandler;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.payplugin.PayConfigHelper;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.res2jar.Id_List;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.res2jar.ResUtil;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.res2jar.drawable.Pay_Selector;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.res2jar.drawable.Pay_Shape;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.res2jar.layout.Apay_hub;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.res2jar.layout4portrait.LApay_hub;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.res2jar.layout4portrait.LApay_type_item;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.ui.AlwaysMarqueeTextView;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.utils.Constants;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.utils.DisplayUtil;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.utils.LogUtil;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.utils.StringUtil;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.utils.ToolUtils;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.utils.UiUtils;
import com.zenlalio.android.coolplus.pay.mobile.message.paramlist.ActivitySchema;
import com.zenlalio.android.coolplus.pay.mobile.message.paramlist.FastPayBean;
import com.zenlalio.android.coolplus.pay.mobile.message.paramlist.FeeinfoSchema;
import com.zenlalio.android.coolplus.pay.mobile.message.paramlist.PaytypeSchema;
import com.zenlalio.android.coolplus.pay.mobile.message.request.PayConfirmMessageRequest;
import com.zenlalio.android.coolplus.pay.statistics.EventInfoUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Holds views from whichever layout show() inflated. Fields bound by only one layout stay null in
 * the other, so code that touches them checks Constants.IS_LANDSCAPE_SLIM or runs only on that
 * layout's path.
 */
public class AMainTab extends BaseTab {

    private TextView productTV, appTV, cpTV, iUnitTV;
    private TextView iPriceTV, iappayPriceTV;
    private TextView payText;
    private TextView priceTV;
    private TextView balanceText;
    private TextView feeTV;
    private TextView chargepointTV;
    private TextView priceAibeibiTV;

    private View mainArrowV;
    private View aibeibiPriceLy;
    private View yjzfBtn; // 易极支付支付区域

    private View payBtn;
    private RelativeLayout fee;

    private TextView accountTV;
    private TextView mTVCPPhone;
    private AlwaysMarqueeTextView cpTipTV;
    private TextView morePayTV;
    private ImageView cheapIV;
    private View firstPayTip;

    private boolean isCpInfoShow = false;
    /**
     * Index of the fee option last picked in the portrait fee dialog. It starts at 0 to match the
     * initial selectFeeItems(0, ...) call, and it pre-selects that option when the dialog is
     * opened again.
     */
    private int sprPos = 0;
    /**
     * Width of the first-row button strip. It is captured on the first layout pass only and reused
     * on later rebuilds, so the three-column split stays the same even if the strip is measured
     * differently later.
     */
    private int totalWidth = 0;

    private View fastPayLy;
    private LinearLayout firstPayBtnLy;
    private LinearLayout msgLayout;
    private LinearLayout nomsgLayout;
    private LinearLayout centerLayout;
    private LinearLayout cardLayout;
    private TextView dicoutText;

    public List<FastPayBean> fastPayBeanList;

    public AMainTab(PayActivity act, ViewGroup rootView) {
        super(act, rootView);
    }

    /**
     * Wires the "more pay" link. Clicking it records which types the main screen currently offers,
     * then pushes the full pay-type list screen through displayWholePayList.
     */
    private void createMorePayBtn() {
        morePayTV.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The recorded list is the quick-pay type alone when one is set. Otherwise it is
                // every first-row type joined by "#": for firstTypeList [1, 4, 5] the loop builds
                // "#1#4#5" and the substring drops the leading "#" to give "1#4#5". It stays empty
                // when neither exists, which also keeps substring from running on an empty string.
                String pays = "";
                if (mAct.fastPaytypeSchema != null) {
                    pays = mAct.fastPaytypeSchema.PayAccount + "";
                } else if (!mAct.firstTypeList.isEmpty()) {
                    for (String key : mAct.firstTypeList) {
                        pays += "#" + key;
                    }
                    pays = pays.substring(1);
                }
                EventInfoUtil.getInstance(mAct.mActivity).writeInCache(1205, pays);
                EventInfoUtil.getInstance(mAct.mActivity).writeInCache(1301);
                displayWholePayList();
            }
        });
    }

    /**
     * Used when the price is zero: the more-pay link is hidden but keeps its space, and the pay
     * button becomes a plain confirm.
     */
    private void createNoPayButton() {
        morePayTV.setVisibility(View.INVISIBLE);
        payText.setText(UiUtils.getString("pay_btn_sure"));
        payBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Sends the confirm straight to the activity with price 0 instead of going through
                // APayButtonClickListener. The fee ID and transaction ID come from state set
                // earlier by the fee handler. ACID is attached only when the activity has a
                // non-empty one.
                PayConfirmMessageRequest request = new PayConfirmMessageRequest();
                request.setFeeID(mAct.mFeeinfoSchema.getFeeID());
                request.setTransID(mAct.mPricingMessageResponse.getTransID());
                request.setPrice(0);

                request.setPayAccount(1);
                if (!TextUtils.isEmpty(mAct.acid)) {
                    request.setACID(mAct.acid);
                }
                mAct.payConfirm(request);
            }

        });
    }

    /**
     * Landscape grid: rebuilds up to three pay-type buttons in firstPayBtnLy, leaving out type 7.
     * Clearing fastPaytypeSchema first means no quick-pay type stays selected while the grid is
     * shown.
     */
    private void createPayBtnList() {
        mAct.fastPaytypeSchema = null;
        firstPayBtnLy.removeAllViews();
        // Button sizes depend on the strip's measured height and width, which are known only after
        // layout. The building is therefore deferred to the next global layout pass.
        firstPayBtnLy.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        // Removing the listener first makes the body run once per call. Without
                        // this, each later layout pass would clear and re-add the buttons.
                        firstPayBtnLy.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        int shh = firstPayBtnLy.getHeight();// px
                        if (totalWidth == 0) {
                            totalWidth = firstPayBtnLy.getWidth();
                        }
                        int margin = DisplayUtil.dip2px(10, mAct.mActivity);
                        // Three columns share the width left after two gaps. For example, a 600px
                        // strip with 20px gaps gives (600 - 40) / 3 = 186px per column, which is
                        // also the label width.
                        int shw = (totalWidth - 2 * margin) / 3;
                        // firstTypeList is refilled with the types actually shown, in display
                        // order. Click handlers and the more-pay link read it later to build their
                        // "#"-joined lists.
                        mAct.firstTypeList.clear();
                        int index = 0;
                        for (int i = 0; i < mAct.payTypeList.size(); i++) {
                            final PaytypeSchema paytypeSchema = mAct.payTypeList.get(i);
                            if (paytypeSchema.getPayAccount() == 7) {
                                continue;// 类型 7 不在第一排显示
                            }
                            RelativeLayout mPayBtnRL = new RelativeLayout(mAct.mActivity);
                            mPayBtnRL.setClickable(true);
                            LinearLayout.LayoutParams lpTl = new LinearLayout.LayoutParams(100, 100);
                            // Only the first two buttons get a right margin, so the third sits
                            // flush against the strip's right edge.
                            if (index < 2) {
                                lpTl.setMargins(0, 0, margin, 0);
                            }
                            mPayBtnRL.setLayoutParams(lpTl);

                            LinearLayout mPayView = new LinearLayout(mAct.mActivity);
                            mPayBtnRL.addView(mPayView);
                            mPayView.setOrientation(LinearLayout.VERTICAL);

                            LogUtil.e(shw + " " + shh);
                            Log.e("pay", "i=" + i);

                            int px5dp = DisplayUtil.dip2px(5, mAct.mActivity);

                            int labelHeight = DisplayUtil.dip2px(14, mAct.mActivity);
                            int ivHei = shh - px5dp * 2 - labelHeight;
                            LinearLayout.LayoutParams lp;
                            ImageView payIV = new ImageView(mAct.mActivity);// 图片
                            payIV.setScaleType(ImageView.ScaleType.CENTER_INSIDE);// payIV
                            lp = new LinearLayout.LayoutParams(100, 100);
                            lp.setMargins(px5dp, px5dp, px5dp, 0);
                            payIV.setLayoutParams(lp);
                            mPayView.addView(payIV);

                            TextView tv = new TextView(mAct.mActivity);// 文字
                            tv.setTextColor(Color.parseColor("#5c5c5c"));
                            tv.setTextSize(12);// 大小
                            lp = new LinearLayout.LayoutParams(shw, labelHeight);
                            lp.setMargins(0, 0, 0, 0);
                            tv.setPadding(0, 0, 0, 0);
                            tv.setLayoutParams(lp);
                            tv.setGravity(Gravity.CENTER_HORIZONTAL);// 上面图后下面文字
                            mPayView.addView(tv);
                            tv.setText(paytypeSchema.getPayAccountDesc() + "支付");
                            mAct.firstTypeList.add(paytypeSchema.PayAccount + "");
                            mPayBtnRL.setBackgroundDrawable(Pay_Selector.apay_white_btn_selector(mAct.mActivity));

                            if (paytypeSchema.PayAccount != 7) {
                                LogUtil.e("paytypeSchema.PayAccount = 111111111111" + paytypeSchema.PayAccount);
                                Drawable drawable = UiUtils.getDrawable("pay_type_" + paytypeSchema.PayAccount);
                                payIV.setImageDrawable(drawable);
                            } else {
                                Drawable drawable = UiUtils.getDrawable("pay_type_" + paytypeSchema.PayAccount);
                                payIV.setImageDrawable(drawable);
                            }

                            TextView sTV = new TextView(mAct.mActivity);// 折扣
                            mPayBtnRL.addView(sTV);
                            RelativeLayout.LayoutParams rllp = new RelativeLayout.LayoutParams(
                                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                                    RelativeLayout.LayoutParams.WRAP_CONTENT);
                            rllp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                            rllp.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                            sTV.setLayoutParams(rllp);
                            int margin7 = DisplayUtil.dip2px(7, mAct.mActivity);
                            int margin2 = DisplayUtil.dip2px(2, mAct.mActivity);
                            rllp.setMargins(margin7, margin2, margin2, 0);
                            sTV.setPadding(margin2, 0, margin2, 0);
                            sTV.setTextSize(12);
                            sTV.setBackgroundDrawable(Pay_Shape.apay_discount_shape(mAct.mActivity));
                            sTV.setTextColor(Color.parseColor("#ffffff"));
                            // Discount is a percentage of the full price, and only values strictly
                            // between 0 and 100 get a badge. A multiple of ten shows as a whole
                            // number: 80 gives "8折". Other values show one decimal: 85 gives
                            // "8.5折". Any other value hides the badge.
                            if (paytypeSchema.Discount > 0 && paytypeSchema.Discount < 100) {
                                sTV.setVisibility(View.VISIBLE);
                                int dic = paytypeSchema.Discount;
                                if ((dic + "").endsWith("0")) {
                                    sTV.setText(String.format("%d折", dic / 10));
                                } else {
                                    sTV.setText(String.format("%2.1f折", (dic / 10.0)));
                                }
                            } else {
                                sTV.setVisibility(View.GONE);
                            }

                            mPayBtnRL.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    // The list is copied so that firstTypeList is left intact for
                                    // the next click. The clicked type is then moved to the front:
                                    // with [1, 4, 5] and a click on 4, pays becomes "4#1#5".
                                    ArrayList<String> secondArray = new ArrayList<String>();
                                    for (String key : mAct.firstTypeList) {
                                        secondArray.add(key);
                                    }
                                    secondArray.remove(paytypeSchema.PayAccount + "");
                                    String pays = paytypeSchema.PayAccount + "";
                                    for (String key : secondArray) {
                                        pays += "#" + key;
                                    }
                                    APayButtonClickListener.onClick(AMainTab.this, paytypeSchema, pays);
                                }
                            });

                            firstPayBtnLy.addView(mPayBtnRL);
                            // Ends the loop after the third button. Skipped type-7 entries do not
                            // raise index, so they do not use up a slot.
                            if (index == 2) {
                                break;
                            }
                            index++;
                        }
                    }
                });
    }

    /**
     * Portrait counterpart of createPayBtnList. It hides the quick-pay area and the more-pay link,
     * shows the first-pay tip unless the layout is landscape-slim, clears any quick-pay selection,
     * and rebuilds the grid.
     */
    private void createPayBtnListPortrait() {
        if (!Constants.IS_LANDSCAPE_SLIM) {
            firstPayTip.setVisibility(View.VISIBLE);
        }
        fastPayLy.setVisibility(View.GONE);
        morePayTV.setVisibility(View.GONE);
        mAct.fastPaytypeSchema = null;
        firstPayBtnLy.removeAllViews();
        createPayTypeItem4Portrait();
    }

    /**
     * Lays out every entry of payTypeList in rows of four equal-weight cells. Unlike the landscape
     * grid, it includes type 7 and has no limit on the count.
     */
    private void createPayTypeItem4Portrait() {
        LinearLayout typeItemLy = null;
        int margin = DisplayUtil.dip2px(1, getActivity().mActivity);
        Log.e("pay", "createPayTypeItem4Portrait...");
        int index = 0;
        for (final PaytypeSchema paytypeSchema : mAct.payTypeList) {
            // Starts a new horizontal row before items 0, 4, 8 and so on, so typeItemLy is never
            // null when an item is added.
            if (index % 4 == 0) {
                typeItemLy = createPayTypeItemLy4Portrait();
                firstPayBtnLy.addView(typeItemLy);
            }
            int discount = paytypeSchema.getDiscount();
            String payAccountDesc = paytypeSchema.getPayAccountDesc();
            View payTypeItem = LApay_type_item.getView(getActivity().mActivity);
            ImageView payTypeImage = (ImageView) payTypeItem.findViewById(UiUtils.getId("pay_btn_img"));
            TextView payTypeName = (TextView) payTypeItem.findViewById(UiUtils.getId("pay_btn_text"));
            TextView discountTv = (TextView) payTypeItem.findViewById(UiUtils.getId("pay_btn_discount"));
            View payBtn = payTypeItem.findViewById(UiUtils.getId("pay_btn"));
            payTypeName.setText(payAccountDesc);
            Drawable drawable = UiUtils.getDrawable("pay_type_" + paytypeSchema.getPayAccount());
            payTypeImage.setImageDrawable(drawable);
            // Discount values between 0 and 100 get the same badge text as in the landscape grid:
            // 75 gives "7.5折" and 90 gives "9折".
            if (discount > 0 && discount < 100) {
                if ((discount + "").endsWith("0")) {
                    discountTv.setText(String.format("%d折", discount / 10));
                } else {
                    discountTv.setText(String.format("%2.1f折", (discount / 10.0)));
                }
            } else {
                // A discount above 100 is read as a surcharge rate of discount minus 100 percent.
                // With fee type 0, a price of 300 and discount 105, the charge is 300 * 5 / 100 =
                // 15. Other fee types use the fee price times Quantity. Integer division can give
                // 0, so the charge is raised to at least 1. The badge is hidden in this case.
                if (discount > 100) {
                    int payChargeRate = paytypeSchema.getDiscount() - 100;
                    int payChargePrice = 0;
                    if (getActivity().mFeeinfoSchema.getFeeType() == 0) {
                        payChargePrice = getActivity().price * payChargeRate / 100;
                    } else {
                        payChargePrice = getActivity().mFeeinfoSchema.getPrice() * getActivity().Quantity * payChargeRate / 100;
                    }
                    LogUtil.e("a payChargePrice = " + payChargePrice);
                    if (payChargePrice < 1) {
                        payChargePrice = 1;
                    }
                    discountTv.setVisibility(View.GONE);
                    String costPrice = StringUtil.getPriceIgnoreZero(payChargePrice, "元");
                } else {
                    discountTv.setVisibility(View.GONE);
                }
            }
            payBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Removes the clicked type from the shared firstTypeList and puts it first in
                    // pays, followed by the remaining entries joined by "#". This list is changed
                    // in place, unlike the copy made in the landscape handler.
                    mAct.firstTypeList.remove(paytypeSchema.PayAccount + "");
                    String pays = paytypeSchema.PayAccount + "";
                    for (String key : mAct.firstTypeList) {
                        pays += ("#" + key);
                    }
                    APayButtonClickListener.onClick(AMainTab.this, paytypeSchema, pays);
                }
            });
            // Zero width with weight 1 gives each item an equal quarter of the row, no matter how
            // wide its content is.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.weight = 1;
            payTypeItem.setLayoutParams(lp);
            typeItemLy.addView(payTypeItem);
            index++;
        }
        // 用空白占位补齐最后一行
        if (index % 4 == 1) {
            View v = new View(getActivity().mActivity);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    0, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.weight = 3;
            v.setLayoutParams(lp);
            typeItemLy.addView(v);
        } else if (index % 4 == 2) {
            View v = new View(getActivity().mActivity);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    0, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.weight = 2;
            v.setLayoutParams(lp);
            typeItemLy.addView(v);
        } else if (index % 4 == 3) {
            View v = new View(getActivity().mActivity);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    0, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.weight = 1;
            v.setLayoutParams(lp);
            typeItemLy.addView(v);
        }
    }

    /**
     * Creates one full-width horizontal row with a 17dp top gap. Each call returns a fresh row for
     * the caller to add.
     */
    private LinearLayout createPayTypeItemLy4Portrait() {
        int margin = DisplayUtil.dip2px(17, getActivity().mActivity);
        LinearLayout typeItemLy = new LinearLayout(getActivity().mActivity);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.setMargins(0, margin, 0, 0);// 上间距
        typeItemLy.setLayoutParams(lp);
        typeItemLy.setOrientation(LinearLayout.HORIZONTAL);
        return typeItemLy;
    }

    /**
     * Saves the current screen on mUiStack so the back action can return to it. The pay-type list
     * screen then becomes current, tagged 1301, which dispatchOnBack checks.
     */
    private void displayWholePayList() {
        mUiStack.push(mCurrentViewBean);
        APayTypeHandler handler = new APayTypeHandler(this);
        handler.init();
        mCurrentViewBean = handler.mViewBean;
        mCurrentViewBean.id = 1301;
    }

    /**
     * Fills the account link and refreshes the balance text. Logged-in and logged-out states show
     * different text, but both open the activity's login flow when tapped.
     */
    private void handleAccount() {
        String userTitle = ResUtil.getInstance(mAct.mActivity).getString("pay_account_user");
        if (mAct.IFACTIVE) {
            String account = "";
            if (!TextUtils.isEmpty(mAct.LOGINNAME)) {
                // Only the part before the first "#" of LOGINNAME is shown. A null or empty name
                // shows as an empty link.
                if (mAct.LOGINNAME.contains("#")) {
                    account = mAct.LOGINNAME.split("#")[0];
                } else {
                    account = mAct.LOGINNAME;
                }
            }
            // Names longer than 11 characters are cut to 11 and given an ellipsis:
            // "abcdefghijklmn" becomes "abcdefghijk...".
            if (account.length() > 11) {
                account = account.substring(0, 11) + "...";
            }
            // Wrapping the text in an anchor with an empty href makes it display as a link. The
            // click listener below does the actual work.
            accountTV.setText(Html.fromHtml("<a href=\"\">" + account + "</a>"));
            accountTV.setClickable(true);
            accountTV.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    EventInfoUtil.getInstance(mAct.mActivity).writeInCache(1206);
                    mAct.payActivityLogin();
                }
            });
        } else {
            String iLogin = UiUtils.getString("pay_login_50");
            accountTV.setText(Html.fromHtml("<a href=\"\">" + iLogin + "</a>"));
            accountTV.setClickable(true);
            accountTV.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    EventInfoUtil.getInstance(mAct.mActivity).writeInCache(1206);
                    mAct.payActivityLogin();
                }
            });
        }
        displayYingYongDouBalance();
    }

    /**
     * Landscape fee setup. It reads only the first fee entry, sets the charge-point name and the
     * service phone link, then either shows the price and sets up payment, or falls back to the
     * free path.
     */
    private void handleFeeType() {
        List<String> feeTips = new ArrayList<String>();
        if (mAct.mPricingMessageResponse != null) {
            // The number is held in a final local so the click listener can use it. ACTION_DIAL
            // opens the dialer with the number filled in and does not place the call.
            final String telNum = mAct.mPricingMessageResponse.getCpServiceNo();
            mTVCPPhone.setText(Html.fromHtml("<a href=\"\"> " + telNum + "</a>"));
            mTVCPPhone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventInfoUtil.getInstance(mAct.mActivity).writeInCache(1208);
                    Intent intent = new Intent(Intent.ACTION_DIAL,
                            Uri.parse("tel:" + telNum));
                    mAct.mActivity.startActivity(intent);
                }
            });
            chargepointTV.setText(mAct.mPricingMessageResponse.getChargePointName());// 计费点名称
            List<FeeinfoSchema> feeList = mAct.mPricingMessageResponse.getFeeinfoList();
            if (null != feeList && feeList.size() > 0) {
                mAct.mFeeinfoSchema = feeList.get(0);
                FeeinfoSchema feeinfoSchema = feeList.get(0);
                // Type 0 is priced per unit, so the final price is price times Quantity. Type 1
                // calls paySucc and adds no tip, so it ends in the else branch below. Types 2 to
                // 9, 100 and 101 carry a server-supplied tip. Any other type adds nothing.
                switch (feeinfoSchema.getFeeType()) {
                case 0:
                    mAct.mFinalPrice = mAct.price * mAct.Quantity;
                    feeTips.add(StringUtil.getPriceIgnoreZero(mAct.price, "元"));
                    break;
                case 1:
                    mAct.paySucc();
                    break;
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                case 8:
                case 9:
                case 100:
                case 101:
                    feeTips.add(feeinfoSchema.getFeeTip());
                    break;
                default:
                    break;
                }
            }
        }
        // feeTips is non-empty only when the pricing response and its fee list existed, so reading
        // the list again here cannot fail on a null response.
        if (null != feeTips && feeTips.size() > 0) {
            mAct.mFeeinfoSchema = mAct.mPricingMessageResponse.getFeeinfoList().get(0);
            // The order counts as paid only when the type is not 1, 100 or 101, and is not a
            // type-0 entry whose final price is 0. This is the same rule isFreeFeeType applies.
            if (1 != mAct.mFeeinfoSchema.getFeeType() && 100 != mAct.mFeeinfoSchema.getFeeType() && 101 != mAct.mFeeinfoSchema.getFeeType()
                    && !(0 == mAct.mFeeinfoSchema.getFeeType() && 0 == mAct.mFinalPrice)) {// 非免费
                // Type 0 shows the computed final price, and other types show the entry's own
                // price. The second line converts that amount through mAct.getAibeibi.
                if (mAct.mFeeinfoSchema.getFeeType() == 0) {
                    priceTV.setText(StringUtil.getPriceIgnoreZero(mAct.mFinalPrice, ""));
                    priceAibeibiTV.setText(mAct.getAibeibi(mAct.mFinalPrice));
                } else {
                    priceTV.setText(StringUtil.getPriceIgnoreZero(mAct.mFeeinfoSchema.getPrice(), ""));
                    priceAibeibiTV.setText(mAct.getAibeibi(mAct.mFeeinfoSchema.getPrice()));
                }
                // payTypeList must be filtered before createMorePayBtn and loadFastPay, because
                // both read it.
                mAct.payTypeList = mAct.filtratePayType();
                createMorePayBtn();
                loadFastPay();
            } else {// 免费
                priceTV.setText("0  ");
                priceAibeibiTV.setText("0 ");
                cheapIV.setVisibility(View.GONE);
                createNoPayButton();
            }
        } else {
            // With no usable tip, such as a lone type-1 entry or no fee list at all, a
            // FeeinfoSchema built with 1 is stored. Later code then never finds mFeeinfoSchema
            // null.
            mAct.mFeeinfoSchema = new FeeinfoSchema(1);
        }
    }

    /**
     * Portrait fee setup. It fills the product, app, CP and unit labels, then collects a tip from
     * every fee entry instead of just the first.
     */
    private void handleFeetypePortrait() {
        List<String> feeTips = new ArrayList<String>();
        if (mAct.mPricingMessageResponse != null) {
            productTV.setText(mAct.mPricingMessageResponse.ChargePointName);// 计费点名称
            appTV.setText(mAct.mPricingMessageResponse.WaresName);
            cpTV.setText(mAct.mPricingMessageResponse.CpName);
            iUnitTV.setText(mAct.getUnit());
            List<FeeinfoSchema> feeList = mAct.mPricingMessageResponse.getFeeinfoList();
            if (null != feeList && feeList.size() > 0) {
                mAct.mFeeinfoSchema = feeList.get(0);
                // Each type-0 entry sets mFinalPrice to the same value, price * Quantity, so
                // repeated type-0 entries do not change it.
                for (FeeinfoSchema feeinfoSchema : feeList) {
                    switch (feeinfoSchema.getFeeType()) {
                    case 0:
                        mAct.mFinalPrice = mAct.price * mAct.Quantity;
                        feeTips.add(StringUtil.getPriceIgnoreZero(mAct.price, "元"));
                        break;
                    case 1:
                        mAct.paySucc();
                        break;
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                    case 7:
                    case 8:
                    case 9:
                    case 100:
                    case 101:
                        feeTips.add(feeinfoSchema.getFeeTip());
                        break;
                    default:
                        break;
                    }
                }
            }
        }
        if (null != feeTips && feeTips.size() > 0) {
            // When more than one tip exists, the first is applied right away and tapping the fee
            // row opens a single-choice dialog. The chosen index goes to selectFeeItems, which
            // uses it as an index into the fee list.
            if (feeTips.size() > 1) {
                final String[] feeTipsArray = new String[feeTips.size()];
                for (int i = 0; i < feeTips.size(); i++) {
                    feeTipsArray[i] = feeTips.get(i);
                }
                selectFeeItems(0, feeTipsArray, fee);
                fee.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        new AlertDialog.Builder(mAct.mActivity).setSingleChoiceItems(feeTipsArray, sprPos,
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Stores the choice so the dialog opens with it selected
                                        // next time.
                                        sprPos = which;
                                        selectFeeItems(which, feeTipsArray, fee);
                                        dialog.dismiss();// 关闭dialog
                                    }
                                }).show();
                    }
                });
            } else {
                // A single tip is shown as plain text instead of a selector. The same paid-or-free
                // test as the landscape handler then decides between payment setup and the
                // zero-price confirm.
                fee.setVisibility(View.GONE);
                feeTV.setVisibility(View.VISIBLE);
                feeTV.setText(feeTips.get(0));
                mAct.mFeeinfoSchema = mAct.mPricingMessageResponse.getFeeinfoList().get(0);
                EventInfoUtil.getInstance(mAct.mActivity).writeInCache(
                        1203, mAct.mFeeinfoSchema.FeeType + "");
                if (1 != mAct.mFeeinfoSchema.getFeeType() && 100 != mAct.mFeeinfoSchema.getFeeType() && 101 != mAct.mFeeinfoSchema.getFeeType()
                        && !(0 == mAct.mFeeinfoSchema.getFeeType() && 0 == mAct.mFinalPrice)) {// 非免费
                    if (mAct.mFeeinfoSchema.getFeeType() == 0) {
                        iPriceTV.setText(StringUtil.getPriceIgnoreZero(mAct.mFinalPrice, ""));
                        iappayPriceTV.setText(mAct.getAibeibi(mAct.mFinalPrice));
                    } else {
                        iPriceTV.setText(StringUtil.getPriceIgnoreZero(mAct.mFeeinfoSchema.getPrice(), ""));
                        iappayPriceTV.setText(mAct.getAibeibi(mAct.mFeeinfoSchema.getPrice()));
                    }
                    mAct.payTypeList = mAct.filtratePayType();
                    createMorePayBtn();
                    loadFastPay();
                } else {// 免费
                    iPriceTV.setText("0  ");
                    iappayPriceTV.setText("0 ");
                    createNoPayButton();
                }
            }
        } else {// 免费
            // No tips at all is shown as a free item, and a placeholder FeeinfoSchema(1) is
            // stored, as in the landscape handler.
            fee.setVisibility(View.GONE);
            feeTV.setVisibility(View.VISIBLE);
            feeTV.setText("本商品暂时免费");
            mAct.mFeeinfoSchema = new FeeinfoSchema(1);
        }
    }

    /**
     * Looks only at the first fee entry. As in the fee handlers, a type-0 entry with a zero final
     * price counts as free here.
     */
    private boolean isFreeFeeType() {
        boolean isFreeFeeType = false;
        List<FeeinfoSchema> feeinfoSchemas = mAct.mPricingMessageResponse.getFeeinfoList();
        // An empty fee list returns false, so initRefresh still calls loadFastPay in that case.
        if (!feeinfoSchemas.isEmpty()) {
            FeeinfoSchema feeinfoSchema = feeinfoSchemas.get(0);
            if (100 == feeinfoSchema.FeeType || 101 == feeinfoSchema.FeeType || 1 == feeinfoSchema.FeeType
                    || (0 == feeinfoSchema.FeeType && 0 == mAct.mFinalPrice)) {
                isFreeFeeType = true;
            }
        }
        return isFreeFeeType;
    }

    /**
     * Asks the activity for its charge types. When the callback fires, the current screen is saved
     * and the charge screen, tagged 2301, replaces it, with auto-pay turned off.
     */
    private void isShowChargeTip() {
        mAct.getChargetypeList(new ICallBack() {

            @Override
            public void onCallBack() {
                mAct.isAutoPay = false;
                mUiStack.push(mCurrentViewBean);
                AUserChargeHandler handler = new AUserChargeHandler(AMainTab.this);
                handler.init();
                mCurrentViewBean = handler.mViewBean;
                mCurrentViewBean.id = 2301;
            }
        });
    }

    /**
     * Chooses what the pay area shows. The first check that finds a usable type sets
     * fastPaytypeSchema, labels payBtn and returns. If none applies, the single button is hidden
     * and the grid for the current layout is built.
     */
    private void loadFastPay() {
        // fastPayLy and firstPayTip are bound only by the portrait layout, so they are touched
        // only when the layout is not landscape-slim.
        if (!Constants.IS_LANDSCAPE_SLIM) {
            fastPayLy.setVisibility(View.VISIBLE);
            morePayTV.setVisibility(View.VISIBLE);
            firstPayTip.setVisibility(View.GONE);
        }
        payBtn.setVisibility(View.VISIBLE);
        firstPayBtnLy.setVisibility(View.GONE);
        aibeibiPriceLy.setVisibility(View.GONE);
        Log.e("pay", "loadFastPay...");
        // The last pay type used is read from mHelper, with -1 meaning none stored.
        int lastPayType = mAct.mHelper.getInt("last_pay_type", -1);
        LogUtil.e("last pay type: " + lastPayType);
        // Cleared just before searchSupportType, so a non-null value afterwards can only have been
        // set by that call. That case takes priority over every other rule.
        mAct.fastPaytypeSchema = null;
        Map<Integer, PaytypeSchema> supportPayTypeMap = mAct.searchSupportType();
        if (mAct.fastPaytypeSchema != null) {
            payText.setText(mAct.fastPaytypeSchema.PayAccountDesc + "支付");
            onClickFastPay(mAct.fastPaytypeSchema);
            if (mAct.fastPaytypeSchema.PayAccount == 7) {
                aibeibiPriceLy.setVisibility(View.VISIBLE);
            }
            return;
        }
        // 余额
        if (supportPayTypeMap.containsKey(7)) {
            PaytypeSchema featuredPayType = supportPayTypeMap.get(7);
            // The balance route applies only when the balance is positive and at least the final
            // price for type 7. A zero balance never qualifies, even when the price is 0.
            int price = mAct.getFinalPricePay(featuredPayType);
            LogUtil.e("balance " + mAct.mBalance + " price " + price);
            // 验证余额是否足够，余额大于值才显示余额方式
            if (mAct.mBalance > 0 && mAct.mBalance >= price) {// 余额
                mAct.fastPaytypeSchema = supportPayTypeMap.get(7);
                payText.setText(supportPayTypeMap.get(7).PayAccountDesc + "支付");
                onClickFastPay(mAct.fastPaytypeSchema);
                aibeibiPriceLy.setVisibility(View.VISIBLE);
                return;
            }
        }
        // A remembered type 4 or 5 is kept only if PayConfigHelper accepts this price for it.
        // Otherwise lastPayType becomes -1 and the grid is shown.
        if ((supportPayTypeMap.containsKey(5) && lastPayType == 5)
                || (supportPayTypeMap.containsKey(4) && lastPayType == 4)) {
            PaytypeSchema mFeatureTypeSchema = supportPayTypeMap.get(lastPayType);
            int price = mAct.getFinalPricePay(mFeatureTypeSchema);
            if (!PayConfigHelper.getInstance(mAct.mActivity).isMatchHujianConfig(mAct.mActivity, price)) {
                lastPayType = -1;
            }
        } else if (supportPayTypeMap.containsKey(1) && lastPayType == 1) {
            boolean isAlipayInstalled = ToolUtils.isApkInstall(mAct.mActivity, "com.alipay.android.app");
            if (!isAlipayInstalled) {
                lastPayType = -1;
            }
        } else if (supportPayTypeMap.containsKey(9) && lastPayType == 9) {
            boolean isTenpayInstalled = ToolUtils.isApkInstall(mAct.mActivity, "com.tenpay.android.service");
            if (!isTenpayInstalled) {
                lastPayType = -1;
            }
        }
        // The containsKey check also covers remembered types not tested above: any type that is
        // still supported becomes the quick-pay choice.
        if (lastPayType != -1 && supportPayTypeMap.containsKey(lastPayType)) {
            mAct.fastPaytypeSchema = supportPayTypeMap.get(lastPayType);
            payText.setText(supportPayTypeMap.get(lastPayType).PayAccountDesc + "支付");
            onClickFastPay(mAct.fastPaytypeSchema);
        } else {
            // Fallback: no single type qualified, so the button grid replaces the single pay
            // button.
            firstPayBtnLy.setVisibility(View.VISIBLE);
            payBtn.setVisibility(View.GONE);
            if (Constants.IS_LANDSCAPE_SLIM) {

                createPayBtnList();
            } else {
                createPayBtnListPortrait();
            }
        }
    }

    /**
     * Points payBtn at one pay type, adds a discount note to its label and updates the cheap
     * marker. The caller must set payText first, because the label is read back here and extended.
     */
    private void onClickFastPay(final PaytypeSchema paytypeSchema) {
        // The type number is stored as the button's tag so other code can read which type the
        // button pays with.
        payBtn.setTag(paytypeSchema.PayAccount);
        payBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A quick-pay click passes only this type as the pays list, with no other types
                // after it.
                APayButtonClickListener.onClick(AMainTab.this, paytypeSchema, paytypeSchema.PayAccount + "");
            }
        });
        String payText = this.payText.getText().toString();
        int discount = paytypeSchema.getDiscount();
        // The default size is 23, shrunk to 18 when a note is added. For example, discount 85 on a
        // label "X支付" gives "X支付(8.5折)".
        this.payText.setTextSize(23);
        if (discount > 0 && discount < 100) {
            this.payText.setTextSize(18);
            if ((discount + "").endsWith("0")) {
                this.payText.setText(payText + String.format("(%d折)", discount / 10));
            } else {
                this.payText.setText(payText + String.format("(%2.1f折)", (discount / 10.0)));
            }
        } else if (discount > 100) {
            if (paytypeSchema.PayAccount == 7) {
                mAct.getPayChargeRate4Aipay(paytypeSchema);
            } else {
                mAct.getPayChargeRate(paytypeSchema);
            }
            this.payText.setText(payText);
            this.payText.setTextSize(18);
        }
        showCheapImage(paytypeSchema);
    }

    /**
     * Applies fee option number which: it updates the row text, stores that fee entry, shows its
     * price, re-filters pay types and reruns loadFastPay, because the available types may depend
     * on the fee.
     */
    private void selectFeeItems(int which, String[] feeTipsArray, View v) {
        ((TextView) v.findViewById(android.R.id.text1)).setText(feeTipsArray[which]);
        // which indexes the pricing response's fee list directly, so it must stay within that
        // list's size.
        mAct.mFeeinfoSchema = mAct.mPricingMessageResponse.getFeeinfoList().get(which);
        LogUtil.e("fee = " + mAct.mFeeinfoSchema.getPrice());
        // Type 0 shows mFinalPrice, which was computed earlier. Other types show the entry's own
        // price.
        if (mAct.mFeeinfoSchema.getFeeType() == 0) {
            iPriceTV.setText(StringUtil.getPriceIgnoreZero(mAct.mFinalPrice, ""));
            iappayPriceTV.setText(mAct.getAibeibi(mAct.mFinalPrice));
        } else {
            iPriceTV.setText(StringUtil.getPriceIgnoreZero(mAct.mFeeinfoSchema.getPrice(), ""));
            iappayPriceTV.setText(mAct.getAibeibi(mAct.mFeeinfoSchema.getPrice()));
        }
        mAct.payTypeList = mAct.filtratePayType();
        createMorePayBtn();
        loadFastPay();
        EventInfoUtil.getInstance(mAct.mActivity).writeInCache(
                1203, mAct.mFeeinfoSchema.FeeType + "");
    }

    /**
     * Shows the cheap marker when any other pay type in payTypeList has a strictly smaller
     * Discount value than the chosen one. Equal values do not count.
     */
    private void showCheapImage(PaytypeSchema paytypeSchemaTemp) {
        boolean hasCheaper = false;
        for (PaytypeSchema paytypeSchema : mAct.payTypeList) {
            if (paytypeSchema.PayAccount != paytypeSchemaTemp.PayAccount
                    && paytypeSchema.Discount < paytypeSchemaTemp.Discount) {
                hasCheaper = true;
                break;
            }
        }
        if (hasCheaper) {
            cheapIV.setVisibility(View.VISIBLE);
        } else {
            cheapIV.setVisibility(View.GONE);
        }
    }

    /**
     * Binds the landscape-slim hub. It sets the app icon, unit and activity marquee, and records
     * whether wallet type 7 is offered.
     */
    private void showPayHub(View view) {
        chargepointTV = (TextView) view.findViewById(UiUtils.getId("chargepoint_tv"));

        // ItemIcon
        ImageView appIV = (ImageView) view.findViewById(ResUtil.getInstance(mAct.mActivity)
                .getId("app_icon"));
        // The icon is the host application's own launcher icon, read from its ApplicationInfo.
        appIV.setImageResource(mAct.mActivity
                .getApplication().getApplicationContext()
                .getApplicationInfo().icon);
        priceTV = (TextView) view.findViewById(UiUtils.getId("price_tv"));
        // 爱贝币价格
        aibeibiPriceLy = view.findViewById(UiUtils.getId("aibeibi_price_ly"));// 爱贝币
        priceAibeibiTV = (TextView) view.findViewById(UiUtils.getId("price_aibeibi_tv"));
        TextView priceUnitTV = (TextView) view.findViewById(UiUtils.getId("price_unit"));// 元
        priceUnitTV.setText(mAct.getUnit());
        payBtn = view.findViewById(UiUtils.getId("pay_btn"));
        // In this layout the pay button is itself a TextView, so payBtn and payText refer to the
        // same view.
        payText = (TextView) payBtn;
        firstPayBtnLy = (LinearLayout) view.findViewById(UiUtils.getId("first_pay_btn_ly"));
        // 易极
        yjzfBtn = view.findViewById(UiUtils.getId("apy_yjzf_btn"));
        // These child layouts are looked up by numeric view ids inside the button area rather than
        // by resource name.
        msgLayout = (LinearLayout) yjzfBtn.findViewById(130 + 6);
        nomsgLayout = (LinearLayout) yjzfBtn.findViewById(110 + 9);
        centerLayout = (LinearLayout) msgLayout.findViewById(250 + 7);
        cardLayout = (LinearLayout) msgLayout.findViewById(250 + 9);
        dicoutText = (TextView) cardLayout.findViewById(260);

        morePayTV = (TextView) view.findViewById(UiUtils.getId("more_pay"));
        accountTV = (TextView) view.findViewById(UiUtils.getId("account"));
        balanceText = (TextView) view.findViewById(UiUtils.getId("balance"));
        mTVCPPhone = (TextView) view.findViewById(UiUtils.getId("cp_phone"));
        cheapIV = (ImageView) view.findViewById(UiUtils.getId("cheap"));
        cpTipTV = (AlwaysMarqueeTextView) view.findViewById(UiUtils.getId("cp_tip"));
        // Activity titles are joined with four spaces for the scrolling marquee. When there are no
        // activities, the marquee keeps its layout text.
        StringBuilder tipsSB = new StringBuilder();
        ArrayList<ActivitySchema> activityList = mAct.mPricingMessageResponse.getActivityList();
        if (null != activityList && activityList.size() != 0) {
            for (ActivitySchema activitySchema : activityList) {
                tipsSB.append(activitySchema.Title);
                tipsSB.append("    ");
            }
            cpTipTV.setText(tipsSB.toString());
        }

        List<PaytypeSchema> paytypeList = mAct.mPricingMessageResponse.getPaytypeList();
        // The flag is reset and then set if any offered pay type is account 7, so a new response
        // that lacks that type clears it.
        mAct.isSupportWallet = false;
        for (int i = 0; i < paytypeList.size(); i++) {
            if (paytypeList.get(i).getPayAccount() == 7) {
                mAct.isSupportWallet = true;
            }
        }

        // The order matters: handleAccount writes the balance text, and handleFeeType ends in
        // loadFastPay, which needs every view above to be bound already.
        handleAccount();
        handleFeeType();
    }

    /**
     * Binds the portrait hub, including a title bar whose back icon shows build details on long
     * press, then runs the same account step followed by the portrait fee handler.
     */
    private void showPayHubPortrait(View view) {
        View topHeadLy = view.findViewById(UiUtils.getId("titlebar"));
        ImageView leftBackIV = (ImageView) topHeadLy.findViewById(UiUtils.getId("pay_logo"));
        Drawable id_ic_arrow_normal = UiUtils.getDrawable("back");
        leftBackIV.setImageDrawable(id_ic_arrow_normal);

        // 长按显示版本信息
        leftBackIV.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                // The message combines a fixed version label, the build date and the activity's
                // ACID. Returning false does not mark the long press as consumed.
                new AlertDialog.Builder(mAct.mActivity)
                        .setTitle("版本信息")
                        .setMessage(
                                "V3.3.0_"
                                        +
                                        ToolUtils.getBuildDate(mAct.mActivity)
                                        + "_" + mAct.acid)
                        .setNegativeButton("确定", null).create().show();
                return false;
            }
        });
        ImageView loginIV = (ImageView) topHeadLy.findViewById(50331666);
        Drawable id_ic_button_denglu = UiUtils.getDrawable("ic_button_denglu");
        loginIV.setImageDrawable(id_ic_button_denglu);

        accountTV = (TextView) topHeadLy.findViewById(50331665);
        balanceText = (TextView) view.findViewById(Id_List.blance_text);
        productTV = (TextView) view.findViewById(UiUtils.getId("ltv_pay_name"));// 计费点名称
        appTV = (TextView) view.findViewById(UiUtils.getId("ltv_content"));
        cpTV = (TextView) view.findViewById(UiUtils.getId("ltv_cpname"));
        feeTV = (TextView) view.findViewById(UiUtils.getId("ltv_fee"));
        fee = (RelativeLayout) view.findViewById(UiUtils.getId("lsp_fee"));
        iPriceTV = (TextView) view.findViewById(UiUtils.getId("ltv_price"));
        iappayPriceTV = (TextView) view.findViewById(UiUtils.getId("ltv_aibeibi"));
        iUnitTV = (TextView) view.findViewById(UiUtils.getId("ltv_unit_name"));// 元
        mainArrowV = view.findViewById(UiUtils.getId("lmain_arrow"));

        // In portrait the pay button is a container, and its label is a child TextView found by
        // the layout's ID_KUPA_BTN id.
        payBtn = (RelativeLayout) view.findViewById(UiUtils.getId("pay_btn"));
        payText = (TextView) payBtn.findViewById(LApay_hub.ID_KUPA_BTN);
        fastPayLy = view.findViewById(UiUtils.getId("fast_pay_ly"));
        firstPayBtnLy = (LinearLayout) view.findViewById(UiUtils.getId("lfirst_pay_btn_ly"));
        // 易极
        yjzfBtn = view.findViewById(UiUtils.getId("apy_yjzf_btn_ly"));
        msgLayout = (LinearLayout) yjzfBtn.findViewById(130 + 6);
        nomsgLayout = (LinearLayout) yjzfBtn.findViewById(110 + 9);
        centerLayout = (LinearLayout) msgLayout.findViewById(250 + 7);
        cardLayout = (LinearLayout) msgLayout.findViewById(250 + 9);
        dicoutText = (TextView) cardLayout.findViewById(260);

        morePayTV = (TextView) view.findViewById(UiUtils.getId("more_pay"));
        aibeibiPriceLy = view.findViewById(UiUtils.getId("lpay_aibeibi_ly"));
        cheapIV = (ImageView) view.findViewById(UiUtils.getId("cheap"));

        firstPayTip = view.findViewById(UiUtils.getId("first_pay_tip"));

        View contentLy = view.findViewById(UiUtils.getId("lmain_content_ly"));
        View cpLy = view.findViewById(UiUtils.getId("lmain_cp_ly"));
        cpTipTV = (AlwaysMarqueeTextView) view.findViewById(UiUtils.getId("cp_tip"));
        StringBuilder tipsSB = new StringBuilder();
        ArrayList<ActivitySchema> activityList = mAct.mPricingMessageResponse.getActivityList();
        if (null != activityList && activityList.size() != 0) {
            for (ActivitySchema activitySchema : activityList) {
                tipsSB.append(activitySchema.Title);
                tipsSB.append("    ");
            }
            cpTipTV.setText(tipsSB.toString());
        }

        List<PaytypeSchema> paytypeList = mAct.mPricingMessageResponse.getPaytypeList();
        mAct.isSupportWallet = false;
        for (int i = 0; i < paytypeList.size(); i++) {
            if (paytypeList.get(i).getPayAccount() == 7) {
                mAct.isSupportWallet = true;
            }
        }

        handleAccount();
        handleFeetypePortrait();
    }

    /**
     * Records a leave event chosen by the current sub-screen's id, such as 1303 when leaving
     * screen 1301. Other ids record nothing. The base class then handles the actual navigation.
     */
    @Override
    public boolean dispatchOnBack() {
        if (mCurrentViewBean.id == 1301) {
            EventInfoUtil.getInstance(mAct.mActivity).writeInCache(1303);
        } else if (mCurrentViewBean.id == 2301) {
            EventInfoUtil.getInstance(mAct.mActivity).writeInCache(2303);
        } else if (mCurrentViewBean.id == 1601) {
            EventInfoUtil.getInstance(mAct.mActivity).writeInCache(1603);
        } else if (mCurrentViewBean.id == 1701) {
            EventInfoUtil.getInstance(mAct.mActivity).writeInCache(1703);
        } else if (mCurrentViewBean.id == 2201) {
            EventInfoUtil.getInstance(mAct.mActivity).writeInCache(2205);
        }
        return super.dispatchOnBack();
    }

    /**
     * The balance amount passes through mAct.getAibeibi and appears in grey, followed by the unit
     * text.
     */
    public void displayYingYongDouBalance() {
        String useBalance = mAct.getAibeibi(mAct.mBalance);
        balanceText.setText(Html.fromHtml("<Font color=\"#666666\">酷派币余额：" + useBalance + "</Font>" + mAct.getUnit()));
    }

    /**
     * Runs when the main screen is shown again. It refreshes the account and balance, reruns the
     * pay-type choice unless the first fee entry is free, and rebuilds the marquee text.
     */
    @Override
    public void initRefresh() {
        Log.e("pay", "initRefresh....");
        handleAccount();
        if (!isFreeFeeType()) {
            loadFastPay();
        }

        StringBuilder tipsSB = new StringBuilder();
        ArrayList<ActivitySchema> activityList = mAct.mPricingMessageResponse.getActivityList();
        if (null != activityList && activityList.size() != 0) {
            for (ActivitySchema activitySchema : activityList) {
                tipsSB.append(activitySchema.Title);
                tipsSB.append("    ");
            }
            // cpTipTV is checked here only; it is null if the inflated layout has no "cp_tip"
            // view.
            if (cpTipTV != null) {
                cpTipTV.setText(tipsSB.toString());// 更新滚动广告
            }
        }
    }

    @Override
    public void show() {
        Log.e("pay", "show...");
        if (mCurrentViewBean == null) {
            if (Constants.IS_LANDSCAPE_SLIM) {
                View payHub = Apay_hub.getView(mAct.mActivity);
                // Landscape-slim uses a fixed 480dp-wide panel centred in the root with 15dp top
                // and bottom margins. The width is stored on the activity as payHubWidth.
                mAct.payHubWidth = DisplayUtil.dip2px(480, mAct.mActivity);
                RelativeLayout.LayoutParams rllp = new RelativeLayout.LayoutParams(mAct.payHubWidth, RelativeLayout.LayoutParams.MATCH_PARENT);
                int dip15 = DisplayUtil.dip2px(15, mAct.mActivity);
                rllp.setMargins(0, dip15, 0, dip15);// 上下间距
                rllp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                payHub.setLayoutParams(rllp);
                mCurrentViewBean = mAct.createViewBean(payHub, "收银台", this);
                showPayHub(mCurrentViewBean.view);
            } else {
                View payHub = LApay_hub.getView(mAct.mActivity);
                RelativeLayout.LayoutParams rllp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT);
                int mar = DisplayUtil.dip2px(10, mAct.mActivity);
                rllp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                payHub.setLayoutParams(rllp);
                mCurrentViewBean = mAct.createViewBean(payHub, "", this);
                showPayHubPortrait(mCurrentViewBean.view);
            }
        } else {
            // The current screen may be a pushed sub-screen rather than the hub, so refreshing
            // goes through that view bean's own iFresh callback.
            mCurrentViewBean.iFresh.initRefresh();
        }
        // Removing the old children first means only one screen's view is ever attached to the
        // root.
        mRootView.removeAllViews();
        mRootView.addView(mCurrentViewBean.view);
    }
}
