/*
 * Runs a card charge screen: the user picks one of the card types listed in the
 * pay_shenzhoufu_charge_card_title array, then a denomination, then types the card number and
 * password, and the handler checks them and submits a card payment. initView chooses between two
 * UI paths by Constants.IS_LANDSCAPE_SLIM: a landscape path built by createIndex and createEntry,
 * with a tab list and a denomination grid, and a portrait path built by dealwithPortraitUI, with
 * two dialog pickers. Both paths share one set of state: the selected card type, the denomination
 * list in fen with its yuan labels, the selected index, and per-type length limits and regexes,
 * all set by onClickIndex or dealwithPortraitCardDeno. A valid submit goes through
 * shenzhoufuCharge, which sends a CardPayMsgRequest through PayOrder and then queries the charge
 * result before returning the tab to its top.
 */
package com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.activity.handler.charge;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.method.NumberKeyListener;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.activity.ICallBack;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.activity.handler.BaseHandler;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.activity.tab.BaseTab;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.adapter.ChargeGridAdapter;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.orderManager.PayOrder;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.orderManager.PayOrderCallBack;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.orderManager.QueryChargeResult;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.payplugin.PayConfigHelper;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.res2jar.ResUtil;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.res2jar.drawable.Pay_Shape;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.res2jar.layout.Apay_type_frame;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.res2jar.layout.Apay_type_index_item;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.res2jar.layout.Apay_type_szf;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.ui.MyGridView;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.utils.Constants;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.utils.DesProxy;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.utils.LogUtil;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.utils.SplitString;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.utils.StringUtil;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.utils.ToolUtils;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.utils.UiUtils;
import com.zenlalio.android.coolplus.pay.mobile.message.request.CardPayMsgRequest;
import com.zenlalio.android.coolplus.pay.mobile.message.respones.CardPayMsgResponse;
import com.zenlalio.android.coolplus.pay.statistics.EventInfoUtil;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Holds the widgets of whichever layout path initView builds, plus the selection state that the
 * submit buttons read.
 */
public class ASZFChargeHandler extends BaseHandler {

    /**
     * Card number field; both layout paths bind it to the "et" child of the card_num row, and its
     * hint is rewritten whenever the denomination changes.
     */
    private EditText cardNumET;

    private EditText cardPwdET;

    private TextView warnTV;

    /**
     * Vertical list of card-type tabs in the landscape path; child i carries tag i, and
     * onClickIndex and resetIndexUIStatus reach tabs by position.
     */
    private LinearLayout indexLy;

    /**
     * Denomination grid in the landscape path; cells are recoloured by calling getChildAt with the
     * selected index.
     */
    private MyGridView denoGridView;

    private ChargeGridAdapter gridAdapter;

    private LinearLayout entryLy;

    /**
     * Card type titles from the pay_shenzhoufu_charge_card_title array, in the same order as the
     * type indexes 0 to 2 that onClickIndex and dealwithPortraitCardDeno handle.
     */
    private ArrayList<String> types = new ArrayList<String>();// 神州付字符串
    /**
     * Selected type index; 0 switches the submit checks to fixed length pairs, and the index is
     * also sent as the request's CardType string.
     */
    private int shenZhouCardType = 0; // 神州付卡类型
    /**
     * Selected position in shenzhoufuAmountList and denoArrayString; reset to 0 whenever the type
     * changes.
     */
    private int shenZhouAmountIndex = 0; // 神州付面额下标
    /**
     * Denominations in fen as numeric strings, loaded per type from PayConfigHelper; every use
     * parses them with Integer.parseInt, so a non-numeric entry throws NumberFormatException.
     */
    private ArrayList<String> shenzhoufuAmountList; // 神州付金额反馈
    /**
     * Yuan labels built from shenzhoufuAmountList in the same order, so both lists share indexes;
     * the grid adapter is built on this same list object, which is why it is cleared and refilled
     * rather than replaced.
     */
    private ArrayList<String> denoArrayString = new ArrayList<String>(); // 当前金额，我已经转换成元、用于快捷选卡方式里面

    /**
     * Inclusive length bounds per card type, checked on submit for types other than 0; for type 1
     * min and max are equal, so the number must be exactly 15 characters and the password exactly
     * 19.
     */
    private int cardNoMinLen;
    private int cardNoMaxLen;
    private int cardPwdMinLen;
    private int cardPwdMaxLen;

    /**
     * Regex each field must match on submit, REGEX_NUM or REGEX_TEXT according to the type.
     */
    private String cardNoInputType;
    private String cardPwdInputType;

    /**
     * Builds the handler on a freshly inflated Apay_type_frame view and records event code 1601
     * through EventInfoUtil.
     */
    public ASZFChargeHandler(BaseTab acTab, String title) {
        super(acTab, title, Apay_type_frame.getView(acTab.mAct.mActivity));
        EventInfoUtil.getInstance(getActivity().mActivity).writeInCache(1601);
    }

    /**
     * Line showing the reward and fee for the selected denomination; displayGetAibeiBi writes to
     * it, so it must be bound before that method runs.
     */
    TextView paytipTV;

    /**
     * Same as the other constructor, but it reuses a view supplied by the caller.
     */
    public ASZFChargeHandler(BaseTab tab, String title, View chargeView) {
        super(tab, title, chargeView);
        EventInfoUtil.getInstance(getActivity().mActivity).writeInCache(1601);
    }

    @Override
    protected void initView(View view) {
        // Landscape builds the tabs before the entry panel because createIndex ends with
        // onClickIndex(0), which loads the shenzhoufuAmountList that createEntry reads at index 0;
        // mViewBean.id is set only on this path.
        if (Constants.IS_LANDSCAPE_SLIM) {
            mViewBean.id = 1601;
            indexbar = view.findViewById(UiUtils.getId("indexbar"));
            indexLy = (LinearLayout) view.findViewById(UiUtils.getId("index_ly"));
            entryLy = (LinearLayout) view.findViewById(UiUtils.getId("entrybar"));
            createIndex();
            createEntry();
        } else {
            dealwithPortraitUI(view);
        }

    }

    @Override
    public void initRefresh() {

    }

    private View indexbar;
    /**
     * Label naming the selected card type, rewritten by showCardDesc.
     */
    TextView szf_deno_tip;

    /**
     * Inflates one tab per card title and tags each clickable item with its position, so the
     * shared touch listener can tell which tab fired.
     */
    private void createIndex() {

        String[] arr = ResUtil.getInstance(getActivity().mActivity).getArray("pay_shenzhoufu_charge_card_title");

        for (int i = 0; i < arr.length; i++) {
            types.add(arr[i]);
            View item = Apay_type_index_item.getView(getActivity().mActivity);
            View view = item.findViewById(UiUtils.getId("item"));
            TextView item_text = (TextView) item.findViewById(UiUtils.getId("item_text"));
            item_text.setText(arr[i]);
            view.setTag(Integer.valueOf(i));
            view.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Selection happens on ACTION_DOWN and returns true to consume the gesture;
                    // onClickIndex runs first because showCardDesc, refreshRight,
                    // displayGetAibeiBi and displayHint all read the lists it has just reloaded.
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        int index = (Integer) v.getTag();
                        onClickIndex(index);
                        showCardDesc(index);
                        refreshRight();
                        displayGetAibeiBi(Integer.parseInt(shenzhoufuAmountList.get(0)));
                        displayHint(0);
                        return true;
                    }
                    return false;
                }
            });
            indexLy.addView(item);
        }

        // Selects the first type without a touch so the lists are filled before createEntry runs.
        onClickIndex(0);

    }

    /**
     * Last price computed by displayGetAibeiBi from AUserChargeHandler.getChargeFinalPrice; it is
     * kept between calls.
     */
    private int finalPrice = 0;

    /**
     * 显示按所选面额充值可获得的爱贝币
     *
     * @param denomination 面额（分）
     */
    private void displayGetAibeiBi(int denomination) {
        // getChargeFinalPrice gives the amount passed to getAibeibi for the reward figure, and
        // getChargeRatePrice gives the fee shown when FEE_RATE is positive; both take the
        // denomination in fen.
        finalPrice = AUserChargeHandler.getChargeFinalPrice(denomination, AUserChargeHandler.FEE_RATE);
        int feeRate = AUserChargeHandler.getChargeRatePrice(denomination, AUserChargeHandler.FEE_RATE);
        String aibei = getActivity().getAibeibi(finalPrice);
        String aibeibi = ResUtil.getInstance(getActivity().mActivity).getString("pay_back_aibeibi_text")
                + "<Font color=\"#ff6600\">" + aibei + "</Font>" + getActivity().getUnit();
        // With FEE_RATE zero or negative, only the reward text is shown.
        if (AUserChargeHandler.FEE_RATE > 0) {
            aibeibi += ","
                    + ResUtil.getInstance(getActivity().mActivity).getString("fee_rate_4_charge",
                    "<Font color=\"#ff6600\">" + StringUtil.getPriceIgnoreZero(feeRate, "") + "</Font>");
        }

        // Html.fromHtml turns the Font tags into orange spans.
        paytipTV.setText(Html.fromHtml(aibeibi));
    }

    /**
     * Binds the type label and the warning line; showCardDesc(0) reads types, so the tabs must
     * already be built. In portrait form the warning gets an orange prefix rendered as HTML;
     * otherwise it is plain resource text.
     */
    private void handlerUITips(View view, boolean isPortraitScreen) {
        szf_deno_tip = (TextView) view.findViewById(UiUtils.getId("szf_deno_tip"));
        showCardDesc(0);
        warnTV = (TextView) view.findViewById(UiUtils.getId("warn"));
        if (isPortraitScreen) {
            String warnStr = StringUtil.getOrangeFontString("温馨提示: ") + UiUtils.getString("pay_card_warn");
            warnTV.setText(Html.fromHtml(warnStr));
        } else {
            warnTV.setText(ResUtil.getInstance(getActivity().mActivity).getString("pay_card_warn"));
        }
    }

    /**
     * Builds the landscape entry panel from Apay_type_szf: labels, denomination grid, reward line,
     * input fields, tips and the pay button. It clears entryLy first, so calling it again replaces
     * the panel rather than stacking a second one.
     */
    private void createEntry() {
        shenZhouAmountIndex = 0;
        entryLy.removeAllViews();
        View entry = Apay_type_szf.getView(getActivity().mActivity);
        entryLy.addView(entry);

        View card_num = entry.findViewById(UiUtils.getId("card_num"));
        View card_pwd = entry.findViewById(UiUtils.getId("card_pwd"));
        TextView cardNumTV = (TextView) card_num.findViewById(UiUtils.getId("tv"));
        TextView cardPwdTV = (TextView) card_pwd.findViewById(UiUtils.getId("tv"));
        cardNumTV.setText(UiUtils.getStringRes("pay_szf_card_input_label"));
        cardPwdTV.setText(UiUtils.getStringRes("pay_szf_pwd_input_label"));

        denoGridView = (MyGridView) entry.findViewById(UiUtils.getId("deno_grid"));
        // The adapter keeps the denoArrayString reference, so a later clear and refill in
        // onClickIndex appears after notifyDataSetChanged.
        gridAdapter = new ChargeGridAdapter(getActivity(), denoArrayString);
        denoGridView.setAdapter(gridAdapter);

        // Grid cells do not exist until a layout pass; posting to this thread's looper defers the
        // highlight of cell 0 until after that pass, when getChildAt(0) can return a view.
        Handler handler = new Handler();
        handler.post(new Runnable() {

            @Override
            public void run() {
                View v = denoGridView.getChildAt(0);
                View btn = v.findViewById(UiUtils.getId("btn"));
                TextView text = (TextView) v.findViewById(UiUtils.getId("text"));
                btn.setBackgroundColor(Color.parseColor("#fec10a"));
                text.setTextColor(Color.parseColor("#ffffff"));
            }
        });

        // Restores the previously selected cell to the normal drawable and grey text and
        // highlights the tapped one in yellow with white text, then stores the position and
        // refreshes the reward and hints. For example, with amounts "1000","3000","5000", tapping
        // position 2 shows the reward for 5000 fen and hints built from "50元".
        denoGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // previous one
                if (shenZhouAmountIndex != -1) {
                    View lastView = denoGridView.getChildAt(shenZhouAmountIndex);
                    View lastBtn = lastView.findViewById(UiUtils.getId("btn"));
                    TextView lastText = (TextView) lastView.findViewById(UiUtils.getId("text"));
                    // back to normal
                    lastBtn.setBackgroundDrawable(Pay_Shape.pay_charge_deno_btn(getActivity().mActivity));
                    lastText.setTextColor(Color.parseColor("#535353"));
                }
                // current
                View v = denoGridView.getChildAt(position);
                View btn = v.findViewById(UiUtils.getId("btn"));
                TextView text = (TextView) v.findViewById(UiUtils.getId("text"));
                btn.setBackgroundColor(Color.parseColor("#fec10a"));
                text.setTextColor(Color.parseColor("#ffffff"));

                shenZhouAmountIndex = position;
                getActivity().getAibeibi(Integer.parseInt(shenzhoufuAmountList.get(shenZhouAmountIndex)));
                displayGetAibeiBi(Integer.parseInt(shenzhoufuAmountList.get(shenZhouAmountIndex)));
                displayHint(shenZhouAmountIndex);
            }
        });

        // pay_tip must be bound before displayGetAibeiBi writes to it.
        paytipTV = (TextView) entry.findViewById(UiUtils.getId("pay_tip"));
        getActivity().getAibeibi(Integer.parseInt(shenzhoufuAmountList.get(0)));
        displayGetAibeiBi(Integer.parseInt(shenzhoufuAmountList.get(0)));

        cardNumET = (EditText) card_num.findViewById(UiUtils.getId("et"));
        cardPwdET = (EditText) card_pwd.findViewById(UiUtils.getId("et"));

        // Called only after both fields are bound, since it sets their hints; the values are read
        // back through SplitString.getResult on submit.
        displayHint(0);

        // // 卡号格式化
        SplitString fs = new SplitString(cardNumET);
        // // 密码格式化
        SplitString fs1 = new SplitString(cardPwdET);

        // 卡号
        setEditTextStyle(cardNumET);
        // 密码
        setEditTextStyle(cardPwdET);

        // Passing true renders the warning with the orange HTML prefix.
        handlerUITips(entry, true);

        Button btn = (Button) entry.findViewById(UiUtils.getId("pay_btn"));
        btn.setText(ResUtil.getInstance(getActivity().mActivity).getString("pay_charge_btn_text", UiUtils.getString("pay_v_name")));
        btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Logs event code 1602 and hides the keyboard before any check, so both happen
                // even when validation fails.
                EventInfoUtil.getInstance(getActivity().mActivity).writeInCache(1602);
                ToolUtils.hideKeyBoard(getActivity().mActivity);

                String cardNum = SplitString.getResult(cardNumET);
                String cardPwd = SplitString.getResult(cardPwdET);

                // Type 0 skips the min/max checks and uses the fixed-length checks below instead,
                // while other types skip those fixed checks; the else-if chain stops at the first
                // failure and shows one toast.
                boolean ignore = shenZhouCardType == 0 ? (true) : (false);
                // 神州行卡（类型0）不按最小/最大长度校验，改按固定的卡号卡密长度组合校验
                if (TextUtils.isEmpty(cardNum)) {
                    Toast.makeText(getActivity().mActivity, ResUtil.getInstance(getActivity().mActivity).getString("pay_pleast_input_id"), Toast.LENGTH_SHORT).show();

                } else if (TextUtils.isEmpty(cardPwd)) {
                    Toast.makeText(getActivity().mActivity, ResUtil.getInstance(getActivity().mActivity).getString("pay_pleast_input_pwd"), Toast.LENGTH_SHORT).show();

                } else if (!ignore && (cardNum.length() < cardNoMinLen || cardNum.length() > cardNoMaxLen)) {
                    LogUtil.e("cardNum length: " + cardNum.length() + " min " + cardNoMinLen + " max " + cardNoMaxLen);
                    String format = ResUtil.getInstance(getActivity().mActivity).getString("pay_card_no_min_error_1", cardNoMaxLen);
                    Toast.makeText(getActivity().mActivity, format, Toast.LENGTH_SHORT).show();

                } else if (!ignore && (cardPwd.length() < cardPwdMinLen || cardPwd.length() > cardPwdMaxLen)) {
                    String format = ResUtil.getInstance(getActivity().mActivity).getString("pay_card_pwd_min_error_1", cardPwdMaxLen);
                    Toast.makeText(getActivity().mActivity, format, Toast.LENGTH_SHORT).show();

                } else if (ignore && (cardNum.length() != 10 && cardNum.length() != 16 && cardNum.length() != 17)) {
                    Toast.makeText(getActivity().mActivity, ResUtil.getInstance(getActivity().mActivity).getString("pay_error_cardno"), Toast.LENGTH_SHORT).show();

                } else if (ignore && (cardPwd.length() != 8 && cardPwd.length() != 17 && cardPwd.length() != 18 && cardPwd.length() != 21)) {
                    Toast.makeText(getActivity().mActivity, ResUtil.getInstance(getActivity().mActivity).getString("pay_error_cardpassword"), Toast.LENGTH_SHORT).show();

                } else if (ignore && !((cardNum.length() == 17 && cardPwd.length() == 18) || (cardNum.length() == 10 && cardPwd.length() == 8) || (cardNum.length() == 16 && cardPwd.length() == 17) || (cardNum.length() == 16 && cardPwd.length() == 21))) {
                    Toast.makeText(getActivity().mActivity, ResUtil.getInstance(getActivity().mActivity).getString("pay_error_pwd_to_cardno"), Toast.LENGTH_SHORT).show();

                } else if (validateEditInput(cardNoInputType, cardNum, "卡号") && validateEditInput(cardPwdInputType, cardPwd, "密码")) {
                    int Denomination = Integer.valueOf(shenzhoufuAmountList.get(shenZhouAmountIndex));
                    shenzhoufuCharge(Denomination, cardNum, cardPwd);
                }

            }
        });

    }

    /**
     * Clears all tabs and highlights the one at index, then loads the fen amounts and the length
     * and character rules for that type, rebuilds the yuan labels and records the type. An index
     * above 2 keeps the previous list and rules but still sets shenZhouCardType.
     */
    private void onClickIndex(int index) {
        resetIndexUIStatus();
        View v = indexLy.getChildAt(index);
        View item = v.findViewById(UiUtils.getId("item"));
        TextView item_text = (TextView) v.findViewById(UiUtils.getId("item_text"));
        item.setBackgroundColor(Color.parseColor("#3399ff"));
        item_text.setTextColor(Color.parseColor("#ffffff"));
        if (index == 0) {
            shenzhoufuAmountList = PayConfigHelper.getInstance(getActivity().mActivity).getShenZhouFuPayList("shenzhoufu_pay_szx");
            cardNoMinLen = 10;
            cardNoMaxLen = 17;
            cardPwdMinLen = 8;
            cardPwdMaxLen = 21;
            cardNoInputType = REGEX_NUM;
            cardPwdInputType = REGEX_NUM;
        } else if (index == 1) {
            shenzhoufuAmountList = PayConfigHelper.getInstance(getActivity().mActivity).getShenZhouFuPayList("shenzhoufu_pay_unicom");
            cardNoMinLen = 15;
            cardNoMaxLen = 15;
            cardPwdMinLen = 19;
            cardPwdMaxLen = 19;
            cardNoInputType = REGEX_NUM;
            cardPwdInputType = REGEX_NUM;
        } else if (index == 2) {
            shenzhoufuAmountList = PayConfigHelper.getInstance(getActivity().mActivity).getShenZhouFuPayList("shenzhoufu_pay_telecom");
            cardNoMinLen = 19;
            cardNoMaxLen = 19;
            cardPwdMinLen = 18;
            cardPwdMaxLen = 18;
            cardNoInputType = REGEX_TEXT;
            cardPwdInputType = REGEX_NUM;
        }
        denoArrayString.clear();

        for (String str : shenzhoufuAmountList) {
            // Integer division truncates to whole yuan: "5000" gives "50元", and "150" gives "1元".
            String denoYuan = (Integer.parseInt(str) / 100) + "元";
            denoArrayString.add(denoYuan);
        }
        shenZhouCardType = index;
    }

    /**
     * Clears the cell colours and tells the adapter the shared list changed; then, after the grid
     * rebuilds its cells, it resets the index to 0 and highlights cell 0. The reset is repeated
     * inside the runnable because that runs after cells are rebound to the new data.
     */
    private void refreshRight() {
        resetRightUIStatus();
        gridAdapter.notifyDataSetChanged();

        Handler handler = new Handler();
        handler.post(new Runnable() {

            @Override
            public void run() {
                shenZhouAmountIndex = 0;
                resetRightUIStatus();
                View v = denoGridView.getChildAt(0);
                View btn = v.findViewById(UiUtils.getId("btn"));
                TextView text = (TextView) v.findViewById(UiUtils.getId("text"));
                btn.setBackgroundColor(Color.parseColor("#fec10a"));
                text.setTextColor(Color.parseColor("#ffffff"));
            }
        });
    }

    /**
     * Clears every tab to a transparent background and grey text, so only the tab that
     * onClickIndex colours afterwards stands out.
     */
    private void resetIndexUIStatus() {
        for (int i = 0; i < indexLy.getChildCount(); i++) {
            View v = indexLy.getChildAt(i);
            View item = v.findViewById(UiUtils.getId("item"));
            TextView item_text = (TextView) v.findViewById(UiUtils.getId("item_text"));
            item.setBackgroundColor(Color.parseColor("#00000000"));
            item_text.setTextColor(Color.parseColor("#666666"));
        }

    }

    /**
     * Restores every current grid child to the normal drawable and grey text; only views the grid
     * has already created are touched.
     */
    private void resetRightUIStatus() {
        for (int i = 0; i < denoGridView.getChildCount(); i++) {
            // item is viewgroup
            View v = denoGridView.getChildAt(i);
            View btn = v.findViewById(UiUtils.getId("btn"));
            TextView text = (TextView) v.findViewById(UiUtils.getId("text"));
            btn.setBackgroundDrawable(Pay_Shape.pay_charge_deno_btn(getActivity().mActivity));
            text.setTextColor(Color.parseColor("#535353"));
        }
    }

    /**
     * 提交神州付充值卡支付，完成后查询充值结果
     */
    public void shenzhoufuCharge(int Denomination, String cardID, String cardPwd) {
        // The password goes through DesProxy.doDes with the activity's RANDOM_KEY before it is
        // set, while the number is sent as typed. CardType is the type index as text, e.g. "1",
        // and Fee equals Denomination, both in fen.
        CardPayMsgRequest request = new CardPayMsgRequest();
        request.CardID = cardID;
        request.CardPwd = DesProxy.doDes(cardPwd, getActivity().RANDOM_KEY);
        request.CardType = new StringBuilder().append(shenZhouCardType).toString();
        request.Denomination = Denomination;
        request.Fee = Denomination;
        // TransID comes from the pricing response held by the activity, tying this payment to that
        // order.
        request.TransID = getActivity().getmPricingMessageResponse().getTransID();
        request.PayAccount = 2;
        PayOrder payOrder = new PayOrder();
        // The callback casts the response to CardPayMsgResponse and queries the charge result for
        // its PayTransID, with 2 as the first argument; once that query calls back, the tab
        // returns to its top.
        payOrder.card_pay(getActivity(), request, new PayOrderCallBack() {

            @Override
            public void PCallBack(Object response) {
                CardPayMsgResponse cardresponse = (CardPayMsgResponse) response;

                LogUtil.e("UserChargeHelper", "diankaCharge()", "yeepay GameCard charge finish and start query chargeResult");
                QueryChargeResult query = new QueryChargeResult(getActivity());
                query.queryChargeResult(2, cardresponse.PayTransID, null, new ICallBack() {

                    @Override
                    public void onCallBack() {
                        mBaseTab.back2Top();
                    }
                });
            }
        });

    }

    /**
     * Anchored at both ends, so find() behaves like a whole-string match: "12a" fails REGEX_NUM,
     * while REGEX_TEXT also accepts letters.
     */
    private static final String REGEX_NUM = "^[0-9]+$";
    private static final String REGEX_TEXT = "^[A-Za-z0-9]+$";

    /**
     * Caps input at 32 characters, keeps it on one line and installs a key listener that accepts
     * only the ten digits, with getInputType returning 3 for the soft keyboard.
     */
    private void setEditTextStyle(EditText et) {
        InputFilter[] MY_FILTERS = new InputFilter[] { new InputFilter.LengthFilter(32) };
        et.setFilters(MY_FILTERS);
        et.setSingleLine(true);
        et.setKeyListener(new NumberKeyListener() {
            @Override
            protected char[] getAcceptedChars() {
                char[] numberChars = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9' };
                return numberChars;
            }

            @Override
            public int getInputType() {
                return 3;
            }
        });
    }

    /**
     * Wraps the type title in orange HTML and puts it into pay_card_deno_label; index must be a
     * valid position in types.
     */
    private void showCardDesc(int index) {
        String orange = StringUtil.getOrangeFontString(types.get(index));
        String cardDescStr = ResUtil.getInstance(getActivity().mActivity).getString("pay_card_deno_label", orange);
        szf_deno_tip.setText(Html.fromHtml(cardDescStr));
    }

    /**
     * Index -1 clears both hints; any other index must be a valid position in denoArrayString, and
     * that label is put into both hint strings.
     */
    private void displayHint(int index) {
        if (index == -1) {
            cardNumET.setHint("");
            cardPwdET.setHint("");
        } else {
            String deno = denoArrayString.get(index);
            String cardNumHint = ResUtil.getInstance(getActivity().mActivity).getString("pay_please_input_cardno", deno);
            String cardPwdHint = ResUtil.getInstance(getActivity().mActivity).getString("pay_please_input_cardpwd", deno);
            cardNumET.setHint(cardNumHint);
            cardPwdET.setHint(cardPwdHint);
        }
    }

    /**
     * Returns whether inputStr matches regex; on a mismatch it also shows a toast naming the field
     * by desc.
     */
    private boolean validateEditInput(String regex, String inputStr, String desc) {
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(inputStr);
        boolean result = matcher.find();
        if (!result) {
            String tip = ResUtil.getInstance(getActivity().mActivity).getString("pay_card_input_error", desc);
            Toast.makeText(getActivity().mActivity, tip, Toast.LENGTH_SHORT).show();
        }
        return result;
    }

    public String cardType;

    /**
     * Builds the portrait form: labels, fields, type and denomination pickers opened as dialogs,
     * and the pay button. Order matters: dealwithPortraitCardDeno(0) fills the lists before the
     * reward line and hints read entry 0, and types is filled before setDefaultCardType reads it.
     */
    private void dealwithPortraitUI(View entry) {
        warnTV = (TextView) entry.findViewById(UiUtils.getId("warn"));
        String warnStr = StringUtil.getOrangeFontString("温馨提示: ") + UiUtils.getString("pay_card_warn");
        warnTV.setText(Html.fromHtml(warnStr));

        View card_type = entry.findViewById(UiUtils.getId("card_type"));
        View card_deno = entry.findViewById(UiUtils.getId("card_deno"));
        View card_num = entry.findViewById(UiUtils.getId("card_num"));
        View card_pwd = entry.findViewById(UiUtils.getId("card_pwd"));
        TextView cardTypeTV = (TextView) card_type.findViewById(UiUtils.getId("tv"));
        TextView cardDenoTV = (TextView) card_deno.findViewById(UiUtils.getId("tv"));
        TextView cardNumTV = (TextView) card_num.findViewById(UiUtils.getId("tv"));
        TextView cardPwdTV = (TextView) card_pwd.findViewById(UiUtils.getId("tv"));

        cardTypeTV.setText(UiUtils.getStringRes("pay_szf_card_style_label"));
        cardDenoTV.setText(UiUtils.getStringRes("pay_szf_new_deno_label"));
        cardNumTV.setText(UiUtils.getStringRes("pay_szf_card_input_label"));
        cardPwdTV.setText(UiUtils.getStringRes("pay_szf_pwd_input_label"));

        cardNumET = (EditText) card_num.findViewById(UiUtils.getId("et"));
        cardPwdET = (EditText) card_pwd.findViewById(UiUtils.getId("et"));

        // // 卡号、密码格式化
        SplitString fs = new SplitString(cardNumET);
        SplitString fs1 = new SplitString(cardPwdET);

        setEditTextStyle(cardNumET);
        setEditTextStyle(cardPwdET);

        dealwithPortraitCardDeno(0);

        paytipTV = (TextView) entry.findViewById(UiUtils.getId("pay_tip"));
        displayGetAibeiBi(Integer.parseInt(shenzhoufuAmountList.get(0)));

        // cardNum and cardpassWord's Hint;
        dealwithProtaritDisplayHint(shenzhoufuAmountList.get(0));

        // In portrait, types is filled here; in landscape, createIndex fills it.
        final String[] arrs = ResUtil.getInstance(getActivity().mActivity).getArray("pay_shenzhoufu_charge_card_title");
        for (int i = 0; i < arrs.length; i++) {
            types.add(arrs[i]);
        }

        final View cardTypeSpr = card_type.findViewById(UiUtils.getId("spr"));
        final View cardDenoSpr = card_deno.findViewById(UiUtils.getId("spr"));

        setDefaultCardType(cardTypeSpr);
        setDefaultCardDeno(cardDenoSpr);

        // Opens a single-choice dialog with the current type checked. Choosing one reloads that
        // type's lists, resets the denomination label and index to 0, refreshes the hints and
        // reward, and rebinds the denomination picker.
        cardTypeSpr.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(getActivity().mActivity).setSingleChoiceItems(arrs, shenZhouCardType, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        ((TextView) cardTypeSpr.findViewById(android.R.id.text1)).setText(arrs[which]);
                        dealwithPortraitCardDeno(which);
                        ((TextView) cardDenoSpr.findViewById(android.R.id.text1)).setText(denoArrayString.get(0));
                        shenZhouAmountIndex = 0;
                        dealwithProtaritDisplayHint(shenzhoufuAmountList.get(shenZhouAmountIndex));
                        displayGetAibeiBi(Integer.parseInt(shenzhoufuAmountList.get(shenZhouAmountIndex)));

                        // The denomination listener set further down captured an array of the old
                        // type's labels, so a fresh array is built and the listener replaced;
                        // without this, the picker would keep offering the first type's amounts.
                        final String[] denos = new String[denoArrayString.size()];
                        for (int i = 0; i < denoArrayString.size(); i++) {
                            denos[i] = denoArrayString.get(i);
                        }
                        cardDenoSpr.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {

                                new AlertDialog.Builder(getActivity().mActivity).setItems(denos, new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int item) {
                                        dialog.dismiss();

                                        shenZhouAmountIndex = item;

                                        ((TextView) cardDenoSpr.findViewById(android.R.id.text1)).setText(denoArrayString.get(shenZhouAmountIndex));
                                        displayGetAibeiBi(Integer.parseInt(shenzhoufuAmountList.get(shenZhouAmountIndex)));
                                        dealwithProtaritDisplayHint(shenzhoufuAmountList.get(shenZhouAmountIndex));
                                    }
                                }).show();
                            }
                        });
                    }
                }).show();
            }
        });

        // Initial denomination picker, built from type 0's labels; the type picker replaces it on
        // each type change.
        final String[] denos = new String[denoArrayString.size()];
        for (int i = 0; i < denoArrayString.size(); i++) {
            denos[i] = denoArrayString.get(i);
        }
        cardDenoSpr.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                new AlertDialog.Builder(getActivity().mActivity).setItems(denos, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The picked position indexes both parallel lists, so the label, reward
                        // and hint all follow the same denomination.
                        shenZhouAmountIndex = which;
                        ((TextView) cardDenoSpr.findViewById(android.R.id.text1)).setText(denoArrayString.get(shenZhouAmountIndex));

                        displayGetAibeiBi(Integer.parseInt(shenzhoufuAmountList.get(shenZhouAmountIndex)));
                        dealwithProtaritDisplayHint(shenzhoufuAmountList.get(shenZhouAmountIndex));
                    }
                }).show();
            }
        });

        // The pay button is bound last, after the fields and pickers.
        btn_charge(entry);

    }

    /**
     * Portrait counterpart of onClickIndex without the tab highlighting: sets the same per-type
     * amounts, length bounds and regexes, rebuilds denoArrayString and records the type.
     */
    private void dealwithPortraitCardDeno(int currentIndex) {
        if (currentIndex == 0) {
            shenzhoufuAmountList = PayConfigHelper.getInstance(getActivity().mActivity).getShenZhouFuPayList("shenzhoufu_pay_szx");
            cardNoMinLen = 10;
            cardNoMaxLen = 17;
            cardPwdMinLen = 8;
            cardPwdMaxLen = 21;
            cardNoInputType = REGEX_NUM;
            cardPwdInputType = REGEX_NUM;
        } else if (currentIndex == 1) {
            shenzhoufuAmountList = PayConfigHelper.getInstance(getActivity().mActivity).getShenZhouFuPayList("shenzhoufu_pay_unicom");
            cardNoMinLen = 15;
            cardNoMaxLen = 15;
            cardPwdMinLen = 19;
            cardPwdMaxLen = 19;
            cardNoInputType = REGEX_NUM;
            cardPwdInputType = REGEX_NUM;
        } else if (currentIndex == 2) {
            shenzhoufuAmountList = PayConfigHelper.getInstance(getActivity().mActivity).getShenZhouFuPayList("shenzhoufu_pay_telecom");
            cardNoMinLen = 19;
            cardNoMaxLen = 19;
            cardPwdMinLen = 18;
            cardPwdMaxLen = 18;
            cardNoInputType = REGEX_TEXT;
            cardPwdInputType = REGEX_NUM;
        }
        denoArrayString.clear();

        for (String str : shenzhoufuAmountList) {
            String denoYuan = (Integer.parseInt(str) / 100) + "元";
            denoArrayString.add(denoYuan);
        }
        shenZhouCardType = currentIndex;
    }

    /**
     * 按面额（分）显示卡号、卡密的输入提示
     *
     * @param amount 面额（分）
     */
    private void dealwithProtaritDisplayHint(String amount) {
        // Converts fen to whole yuan, e.g. "2000" gives "20元", and puts it into both hints; a
        // non-numeric amount throws NumberFormatException.
        int denoInt = Integer.parseInt(amount);
        String deno = (denoInt / 100) + "元";
        String cardNumHint = ResUtil.getInstance(getActivity().mActivity).getString("pay_please_input_cardno", deno);
        String cardPwdHint = ResUtil.getInstance(getActivity().mActivity).getString("pay_please_input_cardpwd", deno);
        cardNumET.setHint(cardNumHint);
        cardPwdET.setHint(cardPwdHint);
    }

    /**
     * Binds the portrait pay button with the same checks in the same order as the landscape
     * button; only the empty-field toasts use literal text, and the other errors read their
     * strings through UiUtils.getStringRes.
     */
    private void btn_charge(View entry) {
        Button btn = (Button) entry.findViewById(UiUtils.getId("pay_btn"));
        btn.setText(ResUtil.getInstance(getActivity().mActivity).getString("pay_charge_btn_text", UiUtils.getString("pay_v_name")));
        btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                EventInfoUtil.getInstance(getActivity().mActivity).writeInCache(1602);

                ToolUtils.hideKeyBoard(getActivity().mActivity);

                String cardNum = SplitString.getResult(cardNumET);
                String cardPwd = SplitString.getResult(cardPwdET);

                // Type 0 uses the fixed length pairs instead of min/max bounds; e.g. a
                // 10-character number with a 21-character password passes each single check but is
                // rejected as a mismatched pair.
                boolean ignore = shenZhouCardType == 0 ? (true) : (false);
                // 神州行卡（类型0）不按最小/最大长度校验，改按固定的卡号卡密长度组合校验
                if (TextUtils.isEmpty(cardNum)) {
                    Toast.makeText(getActivity().mActivity, "请输入卡号", Toast.LENGTH_SHORT).show();

                } else if (TextUtils.isEmpty(cardPwd)) {
                    Toast.makeText(getActivity().mActivity, "请输入卡密码", Toast.LENGTH_SHORT).show();

                } else if (!ignore && (cardNum.length() < cardNoMinLen || cardNum.length() > cardNoMaxLen)) {
                    String format = ResUtil.getInstance(getActivity().mActivity).getString("pay_card_no_min_error_1", cardNoMaxLen);
                    Toast.makeText(getActivity().mActivity, format, Toast.LENGTH_SHORT).show();

                } else if (!ignore && (cardPwd.length() < cardPwdMinLen || cardPwd.length() > cardPwdMaxLen)) {
                    String format = ResUtil.getInstance(getActivity().mActivity).getString("pay_card_pwd_min_error_1", cardPwdMaxLen);
                    Toast.makeText(getActivity().mActivity, format, Toast.LENGTH_SHORT).show();

                } else if (ignore && (cardNum.length() != 10 && cardNum.length() != 16 && cardNum.length() != 17)) {
                    Toast.makeText(getActivity().mActivity, UiUtils.getStringRes("pay_error_cardno"), Toast.LENGTH_SHORT).show();

                } else if (ignore && (cardPwd.length() != 8 && cardPwd.length() != 17 && cardPwd.length() != 18 && cardPwd.length() != 21)) {
                    Toast.makeText(getActivity().mActivity, UiUtils.getStringRes("pay_error_cardpassword"), Toast.LENGTH_SHORT).show();

                } else if (ignore && !((cardNum.length() == 17 && cardPwd.length() == 18) || (cardNum.length() == 10 && cardPwd.length() == 8) || (cardNum.length() == 16 && cardPwd.length() == 17) || (cardNum.length() == 16 && cardPwd.length() == 21))) {
                    Toast.makeText(getActivity().mActivity, UiUtils.getStringRes("pay_error_pwd_to_cardno"), Toast.LENGTH_SHORT).show();

                } else if (validateEditInput(cardNoInputType, cardNum, "卡号") && validateEditInput(cardPwdInputType, cardPwd, "密码")) {
                    // Reached only when every check passed; the amount is the selected fen value.
                    int Denomination = Integer.valueOf(shenzhoufuAmountList.get(shenZhouAmountIndex));
                    shenzhoufuCharge(Denomination, cardNum, cardPwd);
                }
            }
        });

    }

    /**
     * Shows the first card title on the type picker; types must already be filled.
     */
    private void setDefaultCardType(View cardTypeSpr) {
        TextView tv = (TextView) cardTypeSpr.findViewById(android.R.id.text1);
        tv.setText(types.get(0));
    }

    /**
     * Shows the first yuan label on the denomination picker; denoArrayString must already be
     * filled.
     */
    private void setDefaultCardDeno(View cardDenoSpr) {
        TextView tv = (TextView) cardDenoSpr.findViewById(android.R.id.text1);
        tv.setText(denoArrayString.get(0));
    }

}
