/*
 * Runs a prepaid-card charge screen: the user picks a card type and a denomination, enters card
 * number and password, and the code submits a card payment and then polls for its result. initView
 * picks one of two layouts. In the slim-landscape layout, createIndex builds a type list and
 * createEntry builds a denomination grid and form. Otherwise dealwithPortraitUI builds a form
 * whose type and denomination pickers open showDialogList. Both layouts share the selection state
 * (pcID, pmID, price, shenZhouAmountIndex) that the charge button reads when building the request.
 */
package com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.activity.handler.charge;

import android.graphics.Color;
import android.os.Handler;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.NumberKeyListener;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.activity.ICallBack;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.activity.handler.BaseHandler;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.activity.handler.ItemAdapter;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.activity.tab.BaseTab;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.adapter.ChargeGridAdapter;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.orderManager.PayOrder;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.orderManager.PayOrderCallBack;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.orderManager.QueryChargeResult;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.payplugin.PayConfigHelper;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.res2jar.Id_List;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.res2jar.ResUtil;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.res2jar.drawable.Pay_Shape;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.res2jar.layout.Apay_type_index_item;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.res2jar.layout.Apay_type_szf;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.res2jar.layout4portrait.APayBankList;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.ui.MyGridView;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.ui.YDialog;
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

/**
 * 高阳卡
 */
public class AGaoYangChargeHandler extends BaseHandler {

    /**
     * Landscape-only containers: indexLy holds one row per card type, and entryLy is cleared and
     * refilled by createEntry.
     */
    private LinearLayout indexLy;
    private LinearLayout entryLy;

    private View indexbar;

    /**
     * Denomination labels from PayConfigHelper. Each label is parsed by dropping its last
     * character and reading the rest as an integer, so every entry must be digits followed by
     * exactly one suffix character.
     */
    private ArrayList<String> denoArrayString = new ArrayList<String>();

    private MyGridView denoGridView;
    private ChargeGridAdapter gridAdapter;
    private EditText cardNumET;
    private EditText cardPwdET;
    /**
     * Position of the selected denomination in denoArrayString (and, in portrait, in
     * gaoYangPayAmountList). The grid handlers also use it as the index of the highlighted grid
     * child.
     */
    private int shenZhouAmountIndex = 0;
    private TextView warnTV;
    public String cardType;
    TextView szf_deno_tip;
    private String chargeTransId;

    /**
     * Parallel lists filled from the gaoyang_cardtype_N settings; index i of each list describes
     * the same card type. Both builders append to these lists and never clear them.
     */
    private ArrayList<String> pcid = new ArrayList<String>();
    private ArrayList<String> pmid = new ArrayList<String>();
    private ArrayList<String> descs = new ArrayList<String>();
    /**
     * Channel ids of the selected card type, copied into the request as PcID and PmID.
     * onClickIndex, matchCardType and the type dialog set them.
     */
    private String pcID;
    private String pmID;
    /**
     * Portrait-only list of the same denominations as plain integer strings, read with the same
     * index as denoArrayString when the hint is rebuilt.
     */
    private ArrayList<String> gaoYangPayAmountList = new ArrayList<String>();
    private int gaoyangCardNum;
    /**
     * Selected denomination times 100, e.g. a label of "50" plus one suffix character gives 5000.
     * It is sent as both Denomination and Fee.
     */
    private int price = 0;
    private LinearLayout cardTypeLy;
    private LinearLayout cardDenoLy;
    /**
     * Mode flag for showDialogList: true lists card types, false lists denominations. Each picker
     * sets it just before opening the dialog.
     */
    private boolean isCardType = false;
    TextView paytipTV;
    /**
     * Price after the fee rate is applied. displayGetAibeiBi sets it and uses it for the shown
     * reward amount.
     */
    private int finalPrice = 0;

    /**
     * Records event code 1601 in the statistics cache as soon as the handler is created.
     */
    public AGaoYangChargeHandler(BaseTab activity, String tag, View view) {
        super(activity, tag, view);
        EventInfoUtil.getInstance(getActivity().mActivity).writeInCache(
                1601);
    }

    /**
     * Portrait charge button. It validates the two fields, builds a CardPayMsgRequest from the
     * current selection and starts the payment. Its body mirrors the listener in createEntry, so
     * any change to validation or request fields must be made in both.
     */
    private void btn_charge(View view) {
        RelativeLayout btnLayout = (RelativeLayout)view.findViewById(UiUtils.getId("pay_btn"));
        TextView btn = (TextView)btnLayout.findViewById(4456465);
        btn.setText(ResUtil.getInstance(getActivity().mActivity).getString("pay_charge_btn_text",
                UiUtils.getString("pay_v_name")));
        btnLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventInfoUtil.getInstance(getActivity().mActivity).writeInCache(
                        1602);
                ToolUtils.hideKeyBoard(getActivity().mActivity);
                // SplitString.getResult reads each field through the same helper that was attached
                // to it in the layout builders.
                String cardNum = SplitString.getResult(cardNumET);
                String cardPwd = SplitString.getResult(cardPwdET);
                // Checks run in a fixed order and stop at the first failure: empty number, empty
                // password, number shorter than 10, password shorter than 8. Only one toast is
                // shown per tap.
                if (TextUtils.isEmpty(cardNum)) {
                    Toast.makeText(
                            getActivity().mActivity,
                            ResUtil.getInstance(getActivity().mActivity)
                                    .getString("pay_pleast_input_id"), Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(cardPwd)) {
                    Toast.makeText(
                            getActivity().mActivity,
                            ResUtil.getInstance(getActivity().mActivity)
                                    .getString("pay_pleast_input_pwd"), Toast.LENGTH_SHORT).show();
                } else if (cardNum.length() < 10) {
                    String toastStr = ResUtil.getInstance(getActivity().mActivity).getString(
                            "pay_card_no_min_error",
                            10);
                    Toast.makeText(getActivity().mActivity, toastStr, Toast.LENGTH_SHORT).show();
                } else if (cardPwd.length() < 8) {
                    String toastStr = ResUtil.getInstance(getActivity().mActivity).getString(
                            "pay_card_pwd_min_error",
                            8);
                    Toast.makeText(getActivity().mActivity, toastStr, Toast.LENGTH_SHORT).show();
                } else {
                    CardPayMsgRequest request = new CardPayMsgRequest();
                    // Channel code 11 is also passed to queryChargeResult below, so the two values
                    // must stay equal.
                    request.PayAccount = 11;
                    request.CardID = cardNum;
                    // The password is encrypted with the activity's RANDOM_KEY before it is put in
                    // the request; the card number is sent as entered.
                    request.CardPwd = DesProxy.doDes(cardPwd, getActivity().RANDOM_KEY);
                    request.PcID = pcID;
                    request.PmID = pmID;
                    request.Denomination = price;
                    request.Fee = price;
                    // The transaction id comes from the activity's pricing response, so that
                    // response must already be loaded before the user can charge.
                    request.TransID = getActivity().getmPricingMessageResponse().getTransID();
                    // card_pay reports back through PCallBack; the response is cast to
                    // CardPayMsgResponse, and its PayTransID keys the follow-up result query.
                    new PayOrder().card_pay(getActivity(), request, new PayOrderCallBack() {
                        @Override
                        public void PCallBack(Object object) {
                            CardPayMsgResponse response = (CardPayMsgResponse) object;
                            LogUtil.e("UserChargeHelper", "diankaCharge()",
                                    "yeepay GameCard charge finish and start query chargeResult");
                            new QueryChargeResult(getActivity()).queryChargeResult(11,
                                    response.PayTransID,
                                    null, new ICallBack() {
                                        @Override
                                        public void onCallBack() {
                                            // After the result query finishes, the tab returns to
                                            // its top page.
                                            mBaseTab.back2Top();
                                        }
                                    });
                        }
                    });
                }
            }
        });

    }

    /**
     * Builds the landscape form under entryLy. It needs denoArrayString and descs to be loaded
     * first, which createIndex does, so initView calls createIndex before this method.
     */
    private void createEntry() {
        // Each rebuild starts with the first denomination selected, matching the highlight posted
        // below.
        shenZhouAmountIndex = 0;
        entryLy.removeAllViews();
        View entryBase = Apay_type_szf.getView(getActivity().mActivity);
        entryLy.addView(entryBase);

        TextView cardType = (TextView) entryBase
                .findViewById(UiUtils.getId("card_num"))
                .findViewById(UiUtils.getId("tv"));
        TextView cardNum = (TextView) entryBase
                .findViewById(UiUtils.getId("card_pwd"))
                .findViewById(UiUtils.getId("tv"));

        cardType.setText(UiUtils.getStringRes("pay_szf_card_input_label"));
        cardNum.setText(UiUtils
                .getStringRes("pay_szf_pwd_input_label"));

        paytipTV = (TextView)entryBase.findViewById(UiUtils.getId("pay_tip"));

        denoGridView = (MyGridView) entryBase.findViewById(UiUtils.getId("deno_grid"));
        // The adapter gets the denoArrayString list itself, so notifyDataSetChanged in
        // refreshRight shows whatever that list holds at that time.
        gridAdapter = new ChargeGridAdapter(getActivity(), denoArrayString);
        denoGridView.setAdapter(gridAdapter);

        // 布局完成后高亮首项
        Handler handler = new Handler();
        // getChildAt returns null until the grid has laid out its children. Posting delays the
        // highlight to a later message; running it inline would fail on a null item.
        handler.post(new Runnable() {
            @Override
            public void run() {
                View itemView = denoGridView.getChildAt(0);
                View btn = itemView.findViewById(UiUtils.getId("btn"));
                TextView deno = (TextView) itemView
                        .findViewById(UiUtils.getId("text"));
                btn.setBackgroundColor(Color.parseColor("#fec10a"));
                deno.setTextColor(Color.parseColor("#ffffff"));
            }
        });

        // Grid tap: restyles the old selection, highlights the new one, then recomputes price, the
        // reward tip and the input hints for that denomination.
        denoGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only restyles the previous cell when there is one; -1 is treated as no
                // selection.
                if (shenZhouAmountIndex != -1) {
                    View itemView = denoGridView.getChildAt(shenZhouAmountIndex);
                    View btn = itemView.findViewById(UiUtils.getId("btn"));
                    TextView deno = (TextView) itemView
                            .findViewById(UiUtils.getId("text"));
                    btn.setBackgroundDrawable(Pay_Shape
                            .pay_charge_deno_btn(getActivity().mActivity));
                    deno.setTextColor(Color.parseColor("#535353"));
                }
                // Positions are used as child indexes, so this relies on the tapped item's view
                // being child number position of the grid.
                View curView = denoGridView.getChildAt(position);
                View btn = curView.findViewById(UiUtils.getId("btn"));
                TextView deno = (TextView) curView.findViewById(UiUtils
                        .getId("text"));
                btn.setBackgroundColor(Color.parseColor("#fec10a"));
                deno.setTextColor(Color.parseColor("#ffffff"));
                shenZhouAmountIndex = position;

                String denoStr = denoArrayString.get(shenZhouAmountIndex);
                // Example: for "100" followed by one suffix character, subSequence keeps "100",
                // and price becomes 10000.
                price = Integer.parseInt((String)denoStr.subSequence(0, denoStr.length()-1))*100;
                getActivity().getAibeibi(price);
                displayGetAibeiBi(Integer.parseInt((String)denoStr.subSequence(0, denoStr.length()-1))*100);
                displayHint(shenZhouAmountIndex);
            }
        });
        // Sets the starting price from the first denomination. If the list is empty, get(0)
        // throws.
        String denoStr = denoArrayString.get(0);
        price = Integer.parseInt((String)denoStr.subSequence(0, denoStr.length()-1))*100;
        displayGetAibeiBi(Integer.parseInt((String)denoStr.subSequence(0, denoStr.length()-1))*100);

        View cardNumRL = entryBase
                .findViewById(UiUtils.getId("card_num"));
        View cardPwdRL = entryBase
                .findViewById(UiUtils.getId("card_pwd"));

        cardNumET = (EditText) cardNumRL.findViewById(UiUtils.getId("et"));
        cardPwdET = (EditText) cardPwdRL.findViewById(UiUtils.getId("et"));
        // Each SplitString is bound to its field here, and the charge listener later reads the
        // value back through SplitString.getResult.
        new SplitString(cardNumET);
        new SplitString(cardPwdET);

        setEditTextStyle(cardNumET);
        setEditTextStyle(cardPwdET);

        // Passes true, so the warning gets the HTML-formatted orange prefix even though this is
        // the landscape layout.
        displayHint(0);
        handlerUITips(entryBase, true);

        // Landscape charge button. Its validation order, request fields and result handling are
        // the same as in btn_charge.
        Button chargeBtn = (Button)entryBase.findViewById(UiUtils.getId("pay_btn"));
        chargeBtn.setText(ResUtil.getInstance(getActivity().mActivity).getString("pay_charge_btn_text",
                UiUtils.getString("pay_v_name")));
        chargeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventInfoUtil.getInstance(getActivity().mActivity).writeInCache(
                        1602);
                ToolUtils.hideKeyBoard(getActivity().mActivity);
                String cardNum = SplitString.getResult(cardNumET);
                String cardPwd = SplitString.getResult(cardPwdET);
                if (TextUtils.isEmpty(cardNum)) {
                    Toast.makeText(
                            getActivity().mActivity,
                            ResUtil.getInstance(getActivity().mActivity)
                                    .getString("pay_pleast_input_id"), Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(cardPwd)) {
                    Toast.makeText(
                            getActivity().mActivity,
                            ResUtil.getInstance(getActivity().mActivity)
                                    .getString("pay_pleast_input_pwd"), Toast.LENGTH_SHORT).show();
                } else if (cardNum.length() < 10) {
                    String toastStr = ResUtil.getInstance(getActivity().mActivity).getString(
                            "pay_card_no_min_error",
                            10);
                    Toast.makeText(getActivity().mActivity, toastStr, Toast.LENGTH_SHORT).show();
                } else if (cardPwd.length() < 8) {
                    String toastStr = ResUtil.getInstance(getActivity().mActivity).getString(
                            "pay_card_pwd_min_error",
                            8);
                    Toast.makeText(getActivity().mActivity, toastStr, Toast.LENGTH_SHORT).show();
                } else {
                    CardPayMsgRequest request = new CardPayMsgRequest();
                    request.PayAccount = 11;
                    request.CardID = cardNum;
                    request.CardPwd = DesProxy.doDes(cardPwd, getActivity().RANDOM_KEY);
                    request.PcID = pcID;
                    request.PmID = pmID;
                    request.Denomination = price;
                    request.Fee = price;
                    request.TransID = getActivity().getmPricingMessageResponse().getTransID();
                    new PayOrder().card_pay(getActivity(), request, new PayOrderCallBack() {
                        @Override
                        public void PCallBack(Object object) {
                            CardPayMsgResponse response = (CardPayMsgResponse) object;
                            LogUtil.e("UserChargeHelper", "diankaCharge()",
                                    "yeepay GameCard charge finish and start query chargeResult");
                            new QueryChargeResult(getActivity()).queryChargeResult(11,
                                    response.PayTransID,
                                    null, new ICallBack() {
                                        @Override
                                        public void onCallBack() {
                                            mBaseTab.back2Top();
                                        }
                                    });
                        }
                    });
                }
            }
        });
    }

    /**
     * Loads denominations and card types, then adds one touchable row per type to indexLy and
     * selects the first row.
     */
    private void createIndex() {
        denoArrayString = PayConfigHelper.getInstance(getActivity().mActivity).getGaoYangPrice();

        // gaoyang_cardnum is parsed with Integer.parseInt; a stored non-numeric value throws. A
        // missing key defaults to "0", which skips the loop.
        gaoyangCardNum = Integer.parseInt(getActivity().mHelper.getString(
                "gaoyang_cardnum", "0"));
        if (gaoyangCardNum > 0) {
            // Keys are numbered from 1 to gaoyangCardNum inclusive. An empty entry is skipped, so
            // list indexes can be lower than key numbers.
            for (int i = 1; i <= gaoyangCardNum; i++) {
                String gaoyangPayInfo = getActivity().mHelper.getString(
                        "gaoyang_cardtype_" + i, "");
                if (!TextUtils.isEmpty(gaoyangPayInfo)) {
                    // Each entry is colon-separated in the order pcid, pmid, description. An entry
                    // with fewer than three fields throws ArrayIndexOutOfBoundsException.
                    String[] gaoyangPayArray = gaoyangPayInfo.split(":");
                    String pcidStr = gaoyangPayArray[0];
                    String pmidStr = gaoyangPayArray[1];
                    String descsStr = gaoyangPayArray[2];
                    pcid.add(pcidStr);
                    pmid.add(pmidStr);
                    descs.add(descsStr);
                }
            }
        }

        for (int i = 0; i < descs.size(); i++) {
            View indexItemView = Apay_type_index_item.getView(getActivity().mActivity);
            View indexItemRL = indexItemView.findViewById(UiUtils.getId("item"));
            TextView cardTypeTV = (TextView) indexItemView.findViewById(UiUtils
                    .getId("item_text"));
            cardTypeTV.setText(descs.get(i));
            // The tag stores the row's index in the parallel lists, so the touch handler can look
            // up its pcid, pmid and description.
            indexItemRL.setTag(i);
            indexItemRL.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Acts on ACTION_DOWN only and returns true, which consumes the gesture. Any
                    // other action returns false.
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        int index = (Integer) v.getTag();
                        onClickIndex(index);
                        showCardDesc(index);
                        // Changing the type resets the grid highlight to the first denomination.
                        // The next lines reset price, the reward tip and the hints to match,
                        // keeping state and display in step.
                        refreshRight();
                        String denoStr = denoArrayString.get(0);
                        price = Integer.parseInt((String)denoStr.subSequence(0, denoStr.length()-1))*100;
                        displayGetAibeiBi(Integer.parseInt((String)denoStr.subSequence(0, denoStr.length()-1))*100);
                        displayHint(0);
                        return true;
                    }
                    return false;
                }
            });
            indexLy.addView(indexItemView);
        }
        // Highlights the first type and sets pcID/pmID. This needs at least one type, otherwise
        // getChildAt and pcid.get return nothing usable.
        onClickIndex(0);
    }

    /**
     * Builds the portrait form: labels, inputs, and the two pickers that open showDialogList. It
     * then selects the first type and the denomination at shenZhouAmountIndex and wires the charge
     * button.
     */
    private void dealwithPortraitUI(View view) {
        warnTV = (TextView) view.findViewById(UiUtils.getId("warn"));
        String warnString = StringUtil.getOrangeFontString("温馨提示: ")
                + UiUtils.getString("pay_card_warn");
        warnTV.setText(Html.fromHtml(warnString));

        TextView cardTypeTV = ((TextView) view.findViewById(UiUtils.getId("card_type"))
                .findViewById(UiUtils.getId("tv")));
        TextView cardDenoTV = ((TextView) view.findViewById(UiUtils.getId("card_deno"))
                .findViewById(UiUtils.getId("tv")));
        TextView cardNumTV = ((TextView) view.findViewById(UiUtils.getId("card_num"))
                .findViewById(UiUtils.getId("tv")));
        TextView cardPwdTV = ((TextView) view.findViewById(UiUtils.getId("card_pwd"))
                .findViewById(UiUtils.getId("tv")));
        cardTypeTV.setText(UiUtils.getStringRes("pay_szf_card_style_label"));
        cardDenoTV.setText(UiUtils.getStringRes("pay_szf_new_deno_label"));
        cardNumTV.setText(UiUtils
                .getStringRes("pay_szf_card_input_label"));
        cardPwdTV.setText(UiUtils
                .getStringRes("pay_szf_pwd_input_label"));

        cardTypeLy = (LinearLayout)view.findViewById(Id_List.card_type);
        cardDenoLy = (LinearLayout)view.findViewById(Id_List.card_deno);

        View cardNumRL = view
                .findViewById(UiUtils.getId("card_num"));
        View cardPwdRL = view
                .findViewById(UiUtils.getId("card_pwd"));
        cardNumET = (EditText) cardNumRL.findViewById(UiUtils.getId("et"));
        cardPwdET = (EditText) cardPwdRL.findViewById(UiUtils.getId("et"));
        new SplitString(cardNumET);
        new SplitString(cardPwdET);

        setEditTextStyle(cardNumET);
        setEditTextStyle(cardPwdET);
        /*-------卡类型及面值------------*/
        gaoyangInit();
        // paytipTV must be assigned before displayGetAibeiBi, which writes to it.
        paytipTV = (TextView)view.findViewById(UiUtils.getId("pay_tip"));
        // On first build shenZhouAmountIndex is still 0 from its initializer, so the first
        // denomination is the default.
        String denoStr = denoArrayString.get(shenZhouAmountIndex);
        price = Integer.parseInt((String)denoStr.subSequence(0, denoStr.length()-1))*100;
        displayGetAibeiBi(Integer.parseInt((String)denoStr.subSequence(0, denoStr.length()-1))*100);
        // The hint takes the price in hundredths as a string and divides it back down for display.
        dealwithProtaritDisplayHint(Integer.parseInt((String)denoStr.subSequence(0, denoStr.length()-1))*100+"");

        View cardTypeBg = view.findViewById(UiUtils.getId("card_type"));
        View cardTypeSpr = cardTypeBg.findViewById(UiUtils.getId("tv"));
        String[] cardTypeData = new String[descs.size()];
        for(int i=0; i<descs.size(); i++) {
            cardTypeData[i] = descs.get(i);
        }
        // Both pickers share showDialogList; setting isCardType first decides which list and which
        // click branch the dialog uses.
        cardTypeLy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isCardType = true;
                showDialogList();
            }
        });
        // Shows the first type and sets pcID/pmID so a charge can be built without the user
        // opening the type picker.
        matchCardType(descs, cardTypeSpr);

        View cardDenoBg = view.findViewById(UiUtils.getId("card_deno"));
        cardDenoBg.findViewById(UiUtils.getId("spr"));
        String[] cardDenoData = new String[denoArrayString.size()];
        for(int i=0; i<denoArrayString.size(); i++) {
            cardDenoData[i] = denoArrayString.get(i);
        }

        cardDenoLy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isCardType = false;
                showDialogList();
            }
        });

        // Wires the portrait button only after pcID, pmID and price are set above.
        btn_charge(view);
    }

    /**
     * Sets both input hints from a price in hundredths. The value must parse as an integer, or
     * parseInt throws.
     */
    private void dealwithProtaritDisplayHint(String price) {
        int priceInt = Integer.parseInt(price);
        // Integer division drops any remainder, e.g. "5000" gives 50 followed by the currency
        // suffix literal.
        String priceStr = priceInt / 100 + "元";

        String cardIDStr = ResUtil.getInstance(getActivity().mActivity).getString(
                "pay_please_input_cardno",
                 priceStr);
        String pwdStr = ResUtil.getInstance(getActivity().mActivity).getString(
                "pay_please_input_cardpwd",
                priceStr);
        cardNumET.setHint(cardIDStr);
        cardPwdET.setHint(pwdStr);
    }

    @Override
    public void initRefresh() {
    }

    @Override
    protected void initView(View view) {
        mViewBean.id = 1601;
        // Chooses the layout: slim landscape uses the index list and entry grid, and every other
        // case uses the portrait form with dialog pickers.
        if (Constants.IS_LANDSCAPE_SLIM) {
            indexbar = view.findViewById(UiUtils.getId("indexbar"));
            indexLy = (LinearLayout) view.findViewById(UiUtils.getId("index_ly"));
            entryLy = (LinearLayout) view.findViewById(UiUtils.getId("entrybar"));
            createIndex();
            createEntry();
        } else {
            dealwithPortraitUI(view);
        }
    }

    /**
     * Fills paytipTV with the reward amount for the given price. Optionally it appends the fee,
     * both highlighted with HTML font tags.
     */
    private void displayGetAibeiBi(int price) {
        // Both the final price and the fee amount come from AUserChargeHandler with its shared
        // FEE_RATE.
        finalPrice = AUserChargeHandler.getChargeFinalPrice(price, AUserChargeHandler.FEE_RATE);
        int rate = AUserChargeHandler.getChargeRatePrice(price, AUserChargeHandler.FEE_RATE);
        
        // The reward shown is based on finalPrice, the price after the fee, not on the raw
        // denomination.
        String aibeibi = getActivity().getAibeibi(finalPrice);
        
        String aibeibiInfo = ResUtil.getInstance(getActivity().mActivity).getString("pay_back_aibeibi_text") 
                + "<Font color=\"#ff6600\">" + aibeibi + "</Font>" + getActivity().getUnit();
        // The fee clause is added only when FEE_RATE is positive; at zero or below only the reward
        // text is shown.
        if(AUserChargeHandler.FEE_RATE > 0) {
            aibeibiInfo += "," + ResUtil.getInstance(getActivity().mActivity).getString("fee_rate_4_charge", 
                    "<Font color=\"#ff6600\">" + StringUtil.getPriceIgnoreZero(rate,"") + "</Font>");
        }
        paytipTV.setText(Html.fromHtml(aibeibiInfo));
    }

    /**
     * Landscape hint setter. -1 clears both hints; any other value inserts the denomination label
     * into the hint text.
     */
    private void displayHint(int newPosition) {
        if (newPosition == -1) {
            cardNumET.setHint("");
            cardPwdET.setHint("");
        } else {
            // Uses the label from denoArrayString unchanged, whereas the portrait hint rebuilds
            // the amount from gaoYangPayAmountList.
            String hintInfo = denoArrayString.get(newPosition);
            String cardIDStr = ResUtil.getInstance(getActivity().mActivity).getString(
                    "pay_please_input_cardno",
                    hintInfo);
            String pwdStr = ResUtil.getInstance(getActivity().mActivity).getString(
                    "pay_please_input_cardpwd",
                    hintInfo);
            cardNumET.setHint(cardIDStr);
            cardPwdET.setHint(pwdStr);
        }
    }

    /**
     * Portrait loader: fills both denomination lists and parses the card-type settings the same
     * way createIndex does.
     */
    private void gaoyangInit() {
        // gaoYangPayAmountList and denoArrayString are read with the same index, so both must come
        // back with the same length and order.
        gaoYangPayAmountList = PayConfigHelper.getInstance(getActivity().mActivity).getGaoYangPriceInt();
        denoArrayString = PayConfigHelper.getInstance(getActivity().mActivity).getGaoYangPrice();
                
        gaoyangCardNum = Integer.parseInt(getActivity().mHelper.getString(
                "gaoyang_cardnum", "0"));
        if (gaoyangCardNum > 0) {
            for (int i = 1; i <= gaoyangCardNum; i++) {
                String gaoyangPayInfo = getActivity().mHelper.getString(
                        "gaoyang_cardtype_" + i, "");
                if (!TextUtils.isEmpty(gaoyangPayInfo)) {
                    String[] gaoyangPayArray = gaoyangPayInfo.split(":");
                    String pcidStr = gaoyangPayArray[0];
                    String pmidStr = gaoyangPayArray[1];
                    String descsStr = gaoyangPayArray[2];
                    pcid.add(pcidStr);
                    pmid.add(pmidStr);
                    descs.add(descsStr);
                }
            }
        } else {
            return;
        }
    }

    /**
     * Binds the landscape tip views: the description for the first card type, and the warning text
     * formatted by mode.
     */
    private void handlerUITips(View view, boolean isPortrait) {
        szf_deno_tip = (TextView) view.findViewById(UiUtils.getId("szf_deno_tip"));
        // szf_deno_tip must be assigned before this call, because showCardDesc writes to it.
        showCardDesc(0);
        warnTV = (TextView) view.findViewById(UiUtils.getId("warn"));
        if (isPortrait) {
            String warnString = StringUtil.getOrangeFontString("温馨提示: ")
                    + UiUtils.getString("pay_card_warn");
            warnTV.setText(Html.fromHtml(warnString));
        } else {
            warnTV.setText(ResUtil.getInstance(getActivity().mActivity).getString("pay_card_warn"));
        }
    }

    /**
     * Defaults the portrait type picker to the first type. It needs at least one entry, or get(0)
     * throws.
     */
    private void matchCardType(ArrayList<String> gaoyangDesc, View cardTypeSpr) {
        TextView cardType = (TextView)cardTypeSpr
                .findViewById(ResUtil.getInstance(getActivity().mActivity).getId("tv"));
        cardType.setText(gaoyangDesc.get(0));
        pcID = pcid.get(0);
        pmID = pmid.get(0);
    }

    /**
     * Highlights one type row and makes its ids the current pcID/pmID. Resetting first means only
     * one row stays highlighted.
     */
    private void onClickIndex(int newPosition) {
        resetIndexUIStatus();
        View curView = indexLy.getChildAt(newPosition);
        View indexItemRL = curView.findViewById(UiUtils.getId("item"));
        TextView cardTypeTV = (TextView) curView.findViewById(UiUtils.getId("item_text"));
        indexItemRL.setBackgroundColor(Color.parseColor("#3399ff"));
        cardTypeTV.setTextColor(Color.parseColor("#ffffff"));
        pcID = pcid.get(newPosition);
        pmID = pmid.get(newPosition);
    }

    /**
     * Restyles the grid after a type change. It clears the styles now, rebinds the adapter, then
     * posts a second pass that clears again and highlights index 0.
     */
    private void refreshRight() {
        resetRightUIStatus();
        gridAdapter.notifyDataSetChanged();
        // Runs after the rebind, so the child views it restyles are the ones now on screen, and
        // the selection resets to index 0.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                shenZhouAmountIndex = 0;
                resetRightUIStatus();
                View curView = denoGridView.getChildAt(shenZhouAmountIndex);
                View btn = curView.findViewById(UiUtils.getId("btn"));
                TextView deno = (TextView) curView.findViewById(UiUtils.getId("text"));
                btn.setBackgroundColor(Color.parseColor("#fec10a"));
                deno.setTextColor(Color.parseColor("#ffffff"));
            }
        });

    }

    /**
     * Puts every type row back to its unselected look.
     */
    private void resetIndexUIStatus() {
        for (int i = 0; i < indexLy.getChildCount(); i++) {
            View itemView = indexLy.getChildAt(i);
            View indexItemRL = itemView.findViewById(UiUtils.getId("item"));
            TextView cardType = (TextView) itemView.findViewById(UiUtils.getId("item_text"));

            indexItemRL.setBackgroundColor(Color.parseColor("#00000000"));
            cardType.setTextColor(Color.parseColor("#666666"));
        }
    }

    /**
     * Puts every visible grid cell back to the unselected button drawable and grey text.
     */
    private void resetRightUIStatus() {
        for (int i = 0; i < denoGridView.getChildCount(); i++) {
            View itemView = denoGridView.getChildAt(i);
            View btn = itemView.findViewById(UiUtils.getId("btn"));
            TextView deno = (TextView) itemView.findViewById(UiUtils.getId("text"));
            btn.setBackgroundDrawable(Pay_Shape.pay_charge_deno_btn(getActivity().mActivity));
            deno.setTextColor(Color.parseColor("#535353"));
        }
    }

    private void setDenoDefaultSelect(ArrayList<String> cardDenoData, View cardDenoSpr) {
        TextView cardDeno = (TextView)cardDenoSpr
                .findViewById(android.R.id.text1);
        cardDeno.setText(cardDenoData.get(0));
        shenZhouAmountIndex = 0;
    }

    /**
     * Applies the same rules to both card fields: at most 32 characters, one line, and digits
     * only.
     */
    private void setEditTextStyle(EditText editText) {
        editText.setFilters(new InputFilter[] {
                new InputFilter.LengthFilter(32)
        });
        editText.setSingleLine(true);
        // The key listener accepts only the ten digit characters, so letters or separators cannot
        // be typed.
        editText.setKeyListener(new NumberKeyListener() {
            @Override
            protected char[] getAcceptedChars() {
                char[] numberChars = {
                        '0', '1', '2', '3', '4',
                        '5', '6', '7', '8', '9'
                };
                return numberChars;
            }

            @Override
            public int getInputType() {
                // Reports the phone input class, so the soft keyboard opens as a numeric pad.
                return InputType.TYPE_CLASS_PHONE;
            }
        });
    }

    /**
     * Puts the type description at the given index, in orange, into the deno-tip label. The index
     * must be valid in descs.
     */
    private void showCardDesc(int newPosition) {
        String cardDescStr = StringUtil.getOrangeFontString(descs.get(newPosition));
        String szfdeno_tip = ResUtil.getInstance(getActivity().mActivity).getString(
                "pay_card_deno_label",
                cardDescStr);
        szf_deno_tip.setText(Html.fromHtml(szfdeno_tip));
    }

    /**
     * Opens a 280x320 dp list dialog. Depending on isCardType, it lets the user pick a card type
     * or a denomination, writes the choice into the matching portrait field and shared state, then
     * closes.
     */
    public void showDialogList() {
        final YDialog dialogView = new YDialog(getActivity().mActivity);
        dialogView.requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        View baseBankList = APayBankList.getView(getActivity().mActivity);
        
        TextView titleTV = (TextView)baseBankList.findViewById(APayBankList.ID_TITLE);
        // The title and the list contents both follow isCardType, which the tapped picker set.
        if(isCardType) {
            titleTV.setText("充值卡类型");
        } else {
            titleTV.setText("充值卡面额");
        }
        
        ListView bankList =(ListView)baseBankList.findViewById(APayBankList.ID_LIST);
        if(isCardType) {
            bankList.setAdapter(new ItemAdapter(getActivity().mActivity, descs));
        } else {
            bankList.setAdapter(new ItemAdapter(getActivity().mActivity, denoArrayString));
        }

        bankList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                    long id) {
                // Type pick: updates pcID/pmID from the same index in the parallel lists and shows
                // the description.
                if(isCardType) {
                    pcID = pcid.get(position);
                    pmID = pmid.get(position);
                    TextView cardType = (TextView)cardTypeLy.findViewById(ResUtil.getInstance(getActivity().mActivity).getId("tv"));
                    cardType.setText(descs.get(position));
                    dialogView.dismiss();
                } else {
                    // Denomination pick: stores the index, then refreshes the label, the hints,
                    // price and the reward tip from that same index.
                    shenZhouAmountIndex = position;
                    TextView cardDeno = (TextView)cardDenoLy.findViewById(ResUtil.getInstance(getActivity().mActivity).getId("tv"));
                    cardDeno.setText(denoArrayString.get(position));
                    
                    // The hint uses gaoYangPayAmountList at the same index, while price below is
                    // parsed from the label in denoArrayString.
                    dealwithProtaritDisplayHint(gaoYangPayAmountList.get(shenZhouAmountIndex));
                    
                    String denoStr = denoArrayString.get(shenZhouAmountIndex);
                    price = Integer.parseInt((String)denoStr.subSequence(0, denoStr.length()-1))*100;
                    
                    displayGetAibeiBi(Integer.parseInt((String)denoStr.subSequence(0, denoStr.length()-1))*100);
                    
                    dialogView.dismiss();
                }
            }
        });
        
        // This dialog button only closes the dialog; the current selection stays as it was.
        Button cancleBtnBtn = (Button)baseBankList.findViewById(APayBankList.ID_SURE_BTN);
        cancleBtnBtn.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                dialogView.dismiss();
                
            }
        });
        // The dialog size is given in dp and converted to pixels for the current screen.
        dialogView.setContentView(baseBankList, new LinearLayout.LayoutParams(
                ToolUtils.dipTopixels(getActivity().mActivity, 280), ToolUtils.dipTopixels(getActivity().mActivity, 320)));
        dialogView.show();
    }
}
