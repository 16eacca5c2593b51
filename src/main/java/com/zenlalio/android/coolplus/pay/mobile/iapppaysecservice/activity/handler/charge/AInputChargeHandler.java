/*
 * Runs a charge screen where the user either picks a preset denomination from a grid or types an
 * amount in yuan, then starts a payment through the channel chosen by methodType. selectPos and
 * isInputDeno record which source is active: a grid click selects an item and clears the typed
 * field, and focusing the field drops the grid selection. Every amount change goes through
 * displayGetAibeiBi, which refreshes the tip and also recomputes finalPrice, the fee-adjusted
 * value the pay flows later read. The pay button validates the active source, checks the network,
 * and hands tempAliAmount (in fen) to one of four channel handlers.
 */
package com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.activity.handler.charge;

import android.graphics.Color;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.NumberKeyListener;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.activity.ICallBack;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.activity.handler.BaseHandler;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.activity.tab.BaseTab;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.adapter.ChargeGridAdapter;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.orderManager.QueryPayResult;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.payplugin.alipay.AliPayHandler;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.payplugin.alipay.ProductDetail;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.payplugin.fastpay.FastPayHandler;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.payplugin.hanxin.HanXinHandler;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.payplugin.tenpay.TenPayHandler;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.res2jar.Id_List;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.res2jar.ResUtil;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.res2jar.drawable.Pay_Shape;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.res2jar.layout.Apay_type_input;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.ui.MyClickListener;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.ui.MyGridView;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.ui.MyMessageDialog;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.utils.LogUtil;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.utils.StringUtil;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.utils.ToolUtils;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.utils.UiUtils;
import com.zenlalio.android.coolplus.pay.mobile.message.request.OrderMsgRequest;

import java.util.ArrayList;

public class AInputChargeHandler extends BaseHandler {

    /**
     * Channel codes compared with methodType; YINLIAN_CHARGE also hides the typed-amount row and
     * reads its own denomination setting.
     */
    public static final int ALIPAY_CHARGE = 1;
    public static final int TENPAY_CHARGE = 2;
    public static final int YINLIAN_CHARGE = 3;
    public static final int PAYFAST_CHARGE = 4;
    private TextView paytipTV;
    private MyGridView gridView;
    private TextView chargeText;
    private RelativeLayout chargePayBtn;
    private ChargeGridAdapter gridAdapter;
    private View denoLy;
    /**
     * Fee-adjusted amount for the last nonzero amount passed to displayGetAibeiBi; credited to
     * mBalance or passed to the channel handlers.
     */
    private int finalPrice = 0;
    /**
     * Amount to pay in fen: set by a grid click, by the initial preselection, or by
     * isAliAmountLegal at pay time.
     */
    private int tempAliAmount = 0;
    /**
     * Index of the highlighted grid item, or -1 while the typed amount is in use. It starts at 0
     * to match the first item highlighted in initView, or at -1 when there is no item.
     */
    private int selectPos = 0;
    private int methodType;
    private EditText inputET;
    /**
     * Display labels, parallel to denoArray; index i in both lists is grid position i.
     */
    private ArrayList<String> denoArrayString = new ArrayList<String>();
    private ArrayList<Integer> denoArray = new ArrayList<Integer>();
    /**
     * True once the amount field gains focus, false again after a grid click; the pay button uses
     * it to report an empty typed amount.
     */
    private boolean isInputDeno = false;

    /**
     * Builds the input layout from the tab's activity and keeps the channel code that initView and
     * the pay button branch on.
     */
    public AInputChargeHandler(BaseTab tab, String tabTitle, int methodType) {
        super(tab, tabTitle, Apay_type_input.getView(tab.mAct.mActivity));
        this.methodType = methodType;
    }

    @Override
    public void initRefresh() {

    }

    @Override
    protected void initView(View v) {
        paytipTV = (TextView) v.findViewById(Id_List.pay_charge_tip);
        ((TextView) v.findViewById(UiUtils.getId("warn"))).setText(ResUtil
                .getInstance(getActivity().mActivity).getString("pay_charge_input_tip"));
        denoLy = v.findViewById(UiUtils.getId("deno"));
        TextView denoTV = (TextView) denoLy.findViewById(UiUtils.getId("tv"));
        gridView = (MyGridView) v.findViewById(UiUtils.getId("grid"));
        // Both denomination settings default to an empty string, in which case no grid adapter,
        // listeners or amount field are set up.
        String denoString = getActivity().mHelper.getString("charge_input_deno_array", "");
        if (methodType == YINLIAN_CHARGE) {
            denoLy.setVisibility(View.GONE);
            denoString = getActivity().mHelper.getString("charge_yinlian_deno_array", "");
        }
        if (!TextUtils.isEmpty(denoString)) {
            // Denominations arrive as a colon-separated list of whole yuan, for example
            // "10:50:100". Each parsed entry gets its label with the "元" suffix. An entry that
            // fails to parse is logged and left out.
            String[] temDenoArray = denoString.split(":");
            for (String deno : temDenoArray) {
                try {
                    int denoInt = Integer.parseInt(deno);
                    denoArray.add(denoInt);
                    denoArrayString.add(deno + "元");
                } catch (Exception e) {
                    LogUtil.e("input charge deno " + e.toString());
                }
            }
            gridAdapter = new ChargeGridAdapter(getActivity(), denoArrayString);
            gridView.setAdapter(gridAdapter);
            // Posted, so it runs after initView returns and sees the selectPos value set further
            // down: -1 when nothing parsed, otherwise 0, which highlights the first grid child.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    if (selectPos == -1) {
                        return;
                    }
                    View selView = gridView.getChildAt(0);
                    View btnView = selView.findViewById(UiUtils.getId("btn"));
                    TextView text = (TextView) selView.findViewById(UiUtils.getId("text"));
                    btnView.setBackgroundColor(Color.parseColor("#fec10a"));
                    text.setTextColor(Color.parseColor("#ffffff"));
                }
            });
            // A grid click makes the chosen denomination the amount: it resets the old highlight,
            // highlights the clicked cell and stores its amount.
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    isInputDeno = false;
                    // Takes focus off the amount field; the focus listener only acts on gaining
                    // focus, so this does not reset selectPos.
                    gridView.requestFocus();
                    if (methodType != YINLIAN_CHARGE) {
                        // Clearing the field fires the text watcher, which shows a tip of 0; the
                        // call to displayGetAibeiBi below then replaces it with the chosen amount.
                        inputET.setText("");
                    }
                    // selectPos is -1 while the typed amount is active, and then there is no
                    // highlighted cell to restore.
                    if (selectPos != -1) {
                        View selView = gridView.getChildAt(selectPos);
                        View btnView = selView.findViewById(UiUtils.getId("btn"));
                        TextView text = (TextView) selView.findViewById(UiUtils.getId("text"));
                        btnView
                                .setBackgroundDrawable(Pay_Shape.pay_charge_deno_btn(getActivity().mActivity));
                        text.setTextColor(Color.parseColor("#535353"));
                    }
                    View selView = gridView.getChildAt(position);
                    View btnView = selView.findViewById(UiUtils.getId("btn"));
                    TextView text = (TextView) selView.findViewById(UiUtils.getId("text"));
                    btnView.setBackgroundColor(Color.parseColor("#fec10a"));
                    text.setTextColor(Color.parseColor("#ffffff"));
                    selectPos = position;
                    // Converts whole yuan to fen, for example a 50 entry becomes 5000, which is
                    // shown and kept for payment.
                    float aliTempDeno = denoArray.get(position) * 100;
                    displayGetAibeiBi((int) aliTempDeno);
                    tempAliAmount = ((int) aliTempDeno);
                }
            });
            if (methodType != YINLIAN_CHARGE) {
                View otherView = v.findViewById(UiUtils.getId("deno"));
                inputET = (EditText) otherView.findViewById(UiUtils.getId("et"));
                // Focusing the amount field switches to the typed amount: the grid highlight is
                // cleared, selectPos becomes -1 and the tip shows 0 until text is typed.
                inputET.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (hasFocus) {
                            isInputDeno = true;
                            displayGetAibeiBi(0);
                            if (selectPos != -1) {
                                View selView = gridView.getChildAt(selectPos);
                                View btnView = selView.findViewById(UiUtils.getId("btn"));
                                TextView text = (TextView) selView.findViewById(UiUtils
                                        .getId("text"));
                                btnView
                                        .setBackgroundDrawable(Pay_Shape.pay_charge_deno_btn(getActivity().mActivity));
                                text.setTextColor(Color.parseColor("#535353"));
                            }
                            selectPos = -1;
                        }
                    }
                });
                // Restricts the field to at most five digits before any text can be entered.
                setEditTextNumStyle(inputET);
            }
        }
        denoTV.setText(UiUtils.getStringRes("pay_other_deno"));
        chargePayBtn = (RelativeLayout) v.findViewById(UiUtils.getId("pay_charge_btn"));
        // Looked up by a numeric id rather than through UiUtils.getId; its text is a format string
        // filled with another resource string.
        chargeText = (TextView) v.findViewById(4456499);
        chargeText.setText(ResUtil.getInstance(getActivity().mActivity).getString("pay_charge_btn_text", UiUtils.getString("pay_v_name")));
        // Preselects the first denomination. With no parsable entry nothing is selected and the
        // tip shows 0, as for a typed amount.
        selectPos = denoArray.isEmpty() ? -1 : 0;
        // First denomination in fen, for example 10 becomes 1000, or 0 when the list is empty.
        float aliTempDeno = denoArray.isEmpty() ? 0 : denoArray.get(0) * 100;
        displayGetAibeiBi((int) aliTempDeno);
        tempAliAmount = ((int) aliTempDeno);
        // Only non-YINLIAN channels with a denomination setting have an amount field to watch.
        if (inputET != null) {
            // Updates only the tip and finalPrice as the user types; tempAliAmount is not taken
            // from the field until isAliAmountLegal runs at pay time.
            inputET.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    try {
                        if (!TextUtils.isEmpty(inputET.getText())) {
                            // Typed yuan to fen, for example "25" gives 2500; empty text or a
                            // parse failure shows 0 instead.
                            float aliTempAmount = Float.parseFloat(inputET.getText().toString().trim()) * 100;
                            displayGetAibeiBi((int) aliTempAmount);
                        } else {
                            displayGetAibeiBi(0);
                        }
                    } catch (Exception e) {
                        displayGetAibeiBi(0);
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
        }
        // Validates the amount source, then starts the channel matching methodType; an unmatched
        // methodType does nothing.
        chargePayBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Typing mode with an empty field only shows a toast and starts no payment.
                if (isInputDeno && TextUtils.isEmpty(inputET.getText())) {
                    Toast.makeText(getActivity().mActivity, ResUtil.getInstance(getActivity().mActivity).getString("pay_input_amount_null_error1"), Toast.LENGTH_SHORT).show();
                } else if ((selectPos == -1 && inputET != null && isAliAmountLegal(inputET)) || selectPos != -1) {
                    // Without a network the branch below shows a dialog instead of paying.
                    if (ToolUtils.isNetworkAvailable(getActivity().mActivity)) {
                        LogUtil.e("UserChargeHelper", "loadAliChargeView()",
                                "final Amount(fei):" + tempAliAmount);
                        if (methodType == ALIPAY_CHARGE) {
                            ProductDetail detail = new ProductDetail();
                            detail.subject = "充值";
                            detail.body = "账户充值";
                            // Fen back to yuan with two decimals, for example 5000 becomes
                            // "50.00".
                            detail.price = String.format("%2.2f", tempAliAmount / 100.00);
                            detail.extrtNo = "";
                            // These static fields are shared with QueryPayResult and must be set
                            // before the handler starts; this channel passes the fee-adjusted
                            // finalPrice.
                            QueryPayResult.isCharge = true;
                            QueryPayResult.finalPrice = finalPrice;
                            new AliPayHandler(getActivity(), detail, true, tempAliAmount,
                                    getActivity().getmPricingMessageResponse().TransID, null) {
                                @Override
                                public void onAfterHandler(String code, String msg) {
                                    // Only a non-empty code together with a non-empty msg counts
                                    // as failure; any other result credits finalPrice locally and
                                    // returns the tab to its top.
                                    if (!TextUtils.isEmpty(code) && !TextUtils.isEmpty(msg)) {
                                        LogUtil.e("UserChargeHelper", "loadAliChargeView()",
                                                "aliapy charge fail");
                                    } else {
                                        LogUtil.e("UserChargeHelper", "loadAliChargeView()",
                                                "aliapy charge finish and start query chargeResult");
                                        AInputChargeHandler.this.getActivity().mBalance = AInputChargeHandler.this.getActivity().mBalance
                                                + AInputChargeHandler.this.finalPrice;
                                        AInputChargeHandler.this.mBaseTab.back2Top();
                                    }
                                }
                            }.handler();
                        } else if (methodType == TENPAY_CHARGE) {
                            OrderMsgRequest msg = new OrderMsgRequest();
                            msg.PayAccount = 9;
                            // Both Fee and Denomination carry the same amount in fen.
                            msg.Fee = tempAliAmount;
                            msg.Denomination = tempAliAmount;
                            msg.TransID = getActivity().getmPricingMessageResponse().TransID;
                            String description = getActivity().getmPricingMessageResponse()
                                    .getWaresName()
                                    + " "
                                    + getActivity().getmPricingMessageResponse()
                                    .getChargePointName();
                            msg.OrderDesc = description;
                            QueryPayResult.isCharge = true;
                            // For this channel the shared finalPrice is the paid amount in fen.
                            QueryPayResult.finalPrice = tempAliAmount;
                            new TenPayHandler(getActivity(), msg) {
                                @Override
                                public void onAfterHandler(String code, String msg) {
                                    // Same outcome rule as the Alipay branch: both code and msg
                                    // non-empty means failure.
                                    if (!TextUtils.isEmpty(code) && !TextUtils.isEmpty(msg)) {
                                        LogUtil.e("UserChargeHelper", "loadAliChargeView()",
                                                "tenpay charge fail");
                                    } else {
                                        LogUtil.e("UserChargeHelper", "loadAliChargeView()",
                                                "tenpay charge finish and start query chargeResult");
                                        AInputChargeHandler.this.getActivity().mBalance = AInputChargeHandler.this.getActivity().mBalance
                                                + AInputChargeHandler.this.finalPrice;
                                        AInputChargeHandler.this.mBaseTab.back2Top();
                                    }
                                }
                            }.handler();
                        } else if (methodType == YINLIAN_CHARGE) {
                            String description = getActivity().getmPricingMessageResponse()
                                    .getWaresName()
                                    + " "
                                    + getActivity().getmPricingMessageResponse()
                                    .getChargePointName();
                            // Takes both the paid amount and finalPrice; no balance is added here.
                            new HanXinHandler(getActivity(), description,
                                    getActivity().getmPricingMessageResponse().TransID, null,
                                    tempAliAmount, finalPrice) {
                                @Override
                                public void onAfterHandler(String code, String msg) {
                                    LogUtil.e("UserChargeHelper", "loadAliChargeView()",
                                            "HanXin charge not query chargeResult");
                                    // Does not return to the top now; it installs an activity
                                    // callback that does so when the activity later invokes it.
                                    AInputChargeHandler.this.getActivity().callBack = new ICallBack() {
                                        @Override
                                        public void onCallBack() {
                                            AInputChargeHandler.this.mBaseTab.back2Top();
                                        }
                                    };
                                }
                            }.handler();
                        } else if (methodType == PAYFAST_CHARGE) {
                            String description = getActivity().mPricingMessageResponse.getWaresName()
                                    + " "
                                    + getActivity().mPricingMessageResponse.getChargePointName();
                            // Reads the pricing response through the field and getTransID rather
                            // than the getters used by the other branches.
                            new FastPayHandler(getActivity(), description,
                                    getActivity().mPricingMessageResponse.getTransID(), null,
                                    tempAliAmount, finalPrice) {
                                @Override
                                public void onAfterHandler(String code, String msg) {
                                    // Like the YINLIAN branch, this defers the return to the top
                                    // to a callback stored on the activity.
                                    AInputChargeHandler.this.getActivity().keyFastPayCallBack = new ICallBack() {
                                        @Override
                                        public void onCallBack() {
                                            AInputChargeHandler.this.mBaseTab.back2Top();
                                        }
                                    };
                                }
                            }.handler();
                        }
                    } else {
                        // The dialog is skipped when the activity is finishing; it cannot be
                        // cancelled, and confirming it finishes the activity.
                        if (!getActivity().mActivity.isFinishing()) {
                            MyMessageDialog dialog = new MyMessageDialog(getActivity().mActivity)
                                    .setMessage(
                                            ResUtil.getInstance(getActivity().mActivity).getString(
                                                    "pay_network_unconnent"))
                                    .setCancelable(false).setOnSureEvent(new MyClickListener() {
                                        @Override
                                        public void onDlgClick(View v) {
                                            getActivity().mActivity.finish();
                                        }
                                    });
                            dialog.show();
                        }
                    }
                }
            }
        });
    }

    /**
     * Funtion: 充值显示钱货币
     * 
     * @param price
     */
    private void displayGetAibeiBi(int price) {
        // price is in fen; 0 means no amount and shows a literal 0.
        String tipString = "";
        int feeRatePrice = 0;
        // In this branch finalPrice and the fee are not recomputed, so finalPrice keeps its value
        // from the last nonzero call.
        if (price == 0) {
            tipString = ResUtil.getInstance(getActivity().mActivity).getString(
                    "pay_back_aibeibi_text")
                    + "<Font color=\"#ff6600\">"
                    + price
                    + "</Font>" + getActivity().getUnit();
        } else {
            // Both values come from AUserChargeHandler's fee rate; finalPrice is then converted to
            // the display currency by getAibeibi.
            finalPrice = AUserChargeHandler.getChargeFinalPrice(price, AUserChargeHandler.FEE_RATE);
            feeRatePrice = AUserChargeHandler.getChargeRatePrice(price, AUserChargeHandler.FEE_RATE);
            String aibeibi = getActivity().getAibeibi(finalPrice);
            tipString = ResUtil.getInstance(getActivity().mActivity).getString(
                    "pay_back_aibeibi_text")
                    + "<Font color=\"#ff6600\">" + aibeibi + "</Font>"
                    + getActivity().getUnit();
        }
        // The fee clause is appended only for a positive amount and a positive fee rate.
        if (price > 0 && AUserChargeHandler.FEE_RATE > 0) {
            tipString += ","
                    + ResUtil.getInstance(getActivity().mActivity).getString(
                            "fee_rate_4_charge",
                            "<Font color=\"#ff6600\">"
                                    + StringUtil.getPriceIgnoreZero(feeRatePrice, "") + "</Font>");
        }
        // The tip is HTML so the amounts can be shown in their own colour.
        paytipTV.setText(Html.fromHtml(tipString));
    }

    /**
     * Funtion: 设置只进行数字的键盘显示
     * 
     * @param editText
     */
    private void setEditTextNumStyle(EditText editText) {
        // Five characters allow at most 99999, but isAliAmountLegal rejects anything above 1000.
        editText.setFilters(new InputFilter[] {
            new InputFilter.LengthFilter(5)
        });
        editText.setSingleLine(true);
        /* 输入只允许是数字 */
        editText.setKeyListener(new NumberKeyListener() {
            @Override
            public int getInputType() {
                return InputType.TYPE_CLASS_NUMBER;
            }

            @Override
            protected char[] getAcceptedChars() {
                // Only digits are accepted, with no decimal point or sign, so typed amounts are
                // whole yuan.
                return new char[] {
                        '0', '1', '2', '3', '4', '5', '6', '7', '8', '9'
                };
            }
        });
    }

    /**
     * 功能： 判断输入金额是否合法
     * 
     * @return true isLegal<br>
     *         false not isLegal<br>
     */
    private boolean isAliAmountLegal(EditText editText) {
        // Returns false on every failure path and shows a toast; only the accepted range sets
        // tempAliAmount and returns true.
        boolean isLegal = false;
        String amount = editText.getText().toString();
        String errorTip;
        try {
            // Empty input gives a hard-coded message and leaves the field unchanged.
            if (TextUtils.isEmpty(amount)) {
                Toast.makeText(getActivity().mActivity, "输入的金额不能为空,请重新输入!",
                        Toast.LENGTH_SHORT).show();
                return isLegal;
            }
            // Range checks run on fen: "0" gives 0, below 1 fen, so it is too small; "1001" is
            // over 1000 yuan and too big; "1000" is accepted.
            float iAmount = Float.parseFloat(amount);
            if (TextUtils.isEmpty(amount)) {
                errorTip = ResUtil.getInstance(getActivity().mActivity).getString(
                        "pay_input_amount_null_error");
            }
            else if ((int) (iAmount * 100) < 1) {
                errorTip = ResUtil.getInstance(getActivity().mActivity).getString(
                        "pay_input_amount_small_error");
            } else if (iAmount > 1000) {
                errorTip = ResUtil.getInstance(getActivity().mActivity).getString(
                        "pay_input_amount_big_error");
            } else {
                // Stores the accepted amount in fen, for example "25" becomes 2500, for the pay
                // branch to send.
                tempAliAmount = (int) (Float.parseFloat(amount) * 100);
                return true;
            }
        } catch (Exception e) {
            // A parse failure clears the field and shows a format error.
            String formatTip = ResUtil.getInstance(getActivity().mActivity).getString(
                    "pay_input_amount_format_error");
            editText.setText("");
            Toast.makeText(getActivity().mActivity, formatTip, Toast.LENGTH_SHORT).show();
            return isLegal;
        }
        // Clearing the field fires the text watcher, which resets the tip to 0 before the error
        // toast shows.
        editText.setText("");
        Toast.makeText(getActivity().mActivity, errorTip, Toast.LENGTH_SHORT).show();
        return isLegal;
    }
}
