/*
 * Builds and drives the pay screen for prepaid recharge cards, in either a landscape layout (a
 * card-type list on the left and a grid of face values on the right) or a portrait layout
 * (tap-to-open pickers for card type and face value). Picking a card type loads that type's
 * face-value list from PayConfigHelper and sets the length limits and character rule for card
 * number and password; picking a face value moves amountIndex and refreshes the input hints. The
 * pay button checks the inputs against those limits, compares the chosen face value with the order
 * fee, and then sends the card request, possibly after a confirm dialog. Once the request returns,
 * it starts a result query with QueryPayResult.
 */
package com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.payplugin.shenzhoufu;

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
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.activity.APayButtonClickListener;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.activity.handler.BaseHandler;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.activity.tab.BaseTab;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.adapter.ChargeGridAdapter;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.orderManager.PayOrder;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.orderManager.PayOrderCallBack;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.orderManager.QueryPayResult;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.payplugin.PayConfigHelper;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.res2jar.ResUtil;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.res2jar.String_List;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.res2jar.drawable.Pay_Shape;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.res2jar.layout.Apay_type_index_item;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.res2jar.layout.Apay_type_szf;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.ui.MyClickListener;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.ui.MyConfirmDialog;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.ui.MyGridView;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.utils.Constants;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.utils.DesProxy;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.utils.LogUtil;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.utils.SplitString;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.utils.StringUtil;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.utils.ToolUtils;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.utils.UiUtils;
import com.zenlalio.android.coolplus.pay.mobile.message.paramlist.PaytypeSchema;
import com.zenlalio.android.coolplus.pay.mobile.message.request.CardPayMsgRequest;
import com.zenlalio.android.coolplus.pay.mobile.message.respones.CardPayMsgResponse;
import com.zenlalio.android.coolplus.pay.statistics.EventInfoUtil;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Keeps the selection state in fields shared by both layouts, so every selection handler must
 * update shenzhoufuAmountList, denoArrayString, amountIndex and the length and regex fields
 * together before the pay button reads them.
 */
public class ASZFPayHandler extends BaseHandler {

  /**
   * Anchored by ^ and $, so a match covers the whole input; letters and digits only, at least one
   * character.
   */
  private static final String REGEX_TEXT = "^[A-Za-z0-9]+$";
  /**
   * Whole input must be one or more digits; used for every password and for the card number of
   * types 0 and 1.
   */
  private static final String REGEX_NUM = "^[0-9]+$";

  /**
   * Adapter for the landscape face-value grid; it is built over denoArrayString, so that list is
   * cleared and refilled in place and never replaced.
   */
  private ChargeGridAdapter gridAdapter;
  /**
   * Card-type titles, in the same order as the type index 0, 1, 2 that selects the limits;
   * showCardDesc and the pay callback look titles up by that index.
   */
  private ArrayList<String> types = new ArrayList<String>();
  /**
   * Selected card-type index (0, 1 or 2); 0 switches validation to the fixed length-pair rules,
   * and its string form is sent as the request's CardType.
   */
  private int shenZhouCardType = 0;// 神州卡类型
  /**
   * Index of the chosen face value, shared by shenzhoufuAmountList and denoArrayString; reset to 0
   * whenever the card type changes.
   */
  private int amountIndex = 0;// 面额下标
  CardPayMsgRequest shenZhouFuPayMsgRequest;
  private MyGridView denoGridView;// 充值面额GridView
  /**
   * Whether an overpaying card may be accepted with the surplus returned; forced false when
   * discount is above 100.
   */
  private boolean ifSplit = true;
  /**
   * Raw face values as numeric strings in the same units as the request Fee; entry i is shown as
   * entry i of denoArrayString.
   */
  private ArrayList<String> shenzhoufuAmountList;// 神州卡充值金额集合
  /**
   * Display labels built from shenzhoufuAmountList by whole-number division by 100 plus the unit
   * suffix, e.g. "5000" becomes "50元".
   */
  private ArrayList<String> denoArrayString = new ArrayList<String>();// 神州卡充值金额拆分集合
  /**
   * Surplus passed to the result query; stays 0 unless the user confirms an overpaying card, when
   * it becomes Denomination minus Fee.
   */
  int amount = 0;
  private int discount = 0;

  LinearLayout entryLy;
  LinearLayout indexLy;
  View indexbar;
  View titleLy;
  TextView indexTitleTV;
  private EditText cardNumET, cardPwdET;
  TextView warnTV;
  /**
   * Length limits and the regex fields below are set per card type by onClickIndex or
   * dealwithPortraitCardDeno; the min/max range checks apply only to types 1 and 2.
   */
  int cardNoMaxLen;
  int cardNoMinLen;
  int cardPwdMaxLen;
  int cardPwdMinLen;
  private String cardNoInputType;
  private String cardPwdInputType;
  /**
   * Card-type title matched by matchCardType to preselect the landscape list; an empty value or no
   * match selects index 0.
   */
  public String cardType;
  TextView szf_deno_tip;

  /**
   * Stores the request that the pay button fills in and sends, and derives the split rule from the
   * schema. It then writes event code 1601 into EventInfoUtil's cache.
   */
  public ASZFPayHandler(BaseTab act, String tag, PaytypeSchema schema,
      CardPayMsgRequest shenZhouFuPayMsgRequest, View base) {
    super(act, tag, base);
    this.shenZhouFuPayMsgRequest = shenZhouFuPayMsgRequest;
    // IfSplit value 1 turns splitting on; any other value turns it off.
    this.ifSplit = schema.IfSplit == 1 ? true : false;
    this.discount = schema.Discount;
    // When discount is above 100, splitting is turned off and the pay tip also shows the fee rate
    // taken from APayButtonClickListener.PAY_CHARGE.
    if (discount > 100) {
      ifSplit = false;
    }
    // 进入神州付之后打点
    EventInfoUtil.getInstance(getActivity().mActivity).writeInCache(1601);
  }

  /**
   * Picks the layout from Constants.IS_LANDSCAPE_SLIM. The landscape path finds the containers
   * first, because createIndex and createEntry both write into indexLy and entryLy.
   */
  @Override
  protected void initView(View base) {
    mViewBean.id = 1601;
    if (Constants.IS_LANDSCAPE_SLIM) {
      indexbar = base.findViewById(UiUtils.getId("indexbar"));
      titleLy = base.findViewById(UiUtils.getId("titlebar"));
      indexLy = (LinearLayout) base.findViewById(UiUtils.getId("index_ly"));// 左侧列表
      indexTitleTV = (TextView) base.findViewById(UiUtils.getId("index_title"));
      entryLy = (LinearLayout) base.findViewById(UiUtils.getId("entrybar"));
      // createIndex must run before createEntry, because it fills denoArrayString through
      // onClickIndex, and createEntry hands that list to the grid adapter.
      createIndex();
      createEntry();
    } else {
      dealwithPortraitUI(base);
    }
  }

  /**
   * Sets up the portrait form: labels, input fields, pay tip and the two picker rows. It loads
   * type 0 before reading any list, because the default face value, the hints and the pickers all
   * read from denoArrayString and shenzhoufuAmountList.
   */
  private void dealwithPortraitUI(View base) {
    warnTV = (TextView) base.findViewById(UiUtils.getId("warn"));// 温馨提示
    String warn = StringUtil.getOrangeFontString("温馨提示: ")
        + UiUtils.getString("pay_card_warn");
    warnTV.setText(Html.fromHtml(warn));

    TextView typeTV = (TextView) base.findViewById(UiUtils.getId("card_type"))
        .findViewById(UiUtils.getId("tv"));// 卡类型
    TextView denoTV = (TextView) base.findViewById(UiUtils.getId("card_deno"))
        .findViewById(UiUtils.getId("tv"));// 卡面额
    TextView cardNumTV = (TextView) base.findViewById(UiUtils.getId("card_num"))
        .findViewById(UiUtils.getId("tv"));// 卡号
    TextView cardPwdTV = (TextView) base.findViewById(UiUtils.getId("card_pwd"))
        .findViewById(UiUtils.getId("tv"));// 密码

    typeTV.setText(UiUtils.getStringRes("pay_szf_card_style_label"));// "卡类型：",
    denoTV.setText(UiUtils.getStringRes("pay_szf_new_deno_label"));// "卡面额：",
    cardNumTV.setText(UiUtils.getStringRes("pay_szf_card_input_label"));// "卡号：",
    cardPwdTV.setText(UiUtils.getStringRes("pay_szf_pwd_input_label"));// "密码：",

    cardNumET = (EditText) base.findViewById(UiUtils.getId("card_num"))
        .findViewById(UiUtils.getId("et"));// 卡号输入框
    cardPwdET = (EditText) base.findViewById(UiUtils.getId("card_pwd"))
        .findViewById(UiUtils.getId("et"));// 密码输入框
    // SplitString.getResult is later used on these same fields to read their values, so each field
    // is wrapped here before any input arrives.
    new SplitString(cardNumET);
    new SplitString(cardPwdET);

    setEditTextStyle(cardNumET);
    setEditTextStyle(cardPwdET);

    // Loads the type-0 face values and limits first; setDefaultCardDeno and the hint call below
    // would fail on empty lists without it.
    dealwithPortraitCardDeno(0);
    // 提示使用神州付支付多少钱
    TextView payTipTV = (TextView) base.findViewById(UiUtils
        .getId("pay_tip"));
    // The expected pay amount is the request's Denomination, shown in orange between the two
    // resource strings; Html.fromHtml renders the Font tag.
    String shenzhutuPayPriceStr = StringUtil.getPriceIgnoreZero(
        shenZhouFuPayMsgRequest.Denomination, "");// 神州付支付金额期望值
    String shenzhoufuPayTipStr = ResUtil.getInstance(getActivity().mActivity)
        .getString("pay_tip1")// 使用神州付
        + "<Font color=\"#ff6600\">"
        + shenzhutuPayPriceStr
        + "</Font>"
        + ResUtil.getInstance(getActivity().mActivity).getString("pay_tip2");// 元充值
    if (discount > 100) {
      shenzhoufuPayTipStr += ","
          + ResUtil.getInstance(getActivity().mActivity).getString("fee_rate",
              "<Font color=\"#ff6600\">"
                  + StringUtil.getPriceIgnoreZero(APayButtonClickListener.PAY_CHARGE, "")
                  + "</Font>");
    }
    payTipTV.setText(Html.fromHtml(shenzhoufuPayTipStr));

    // Portrait titles come from String_List, while the landscape path reads the same resource name
    // through ResUtil.
    final String[] titles = String_List.pay_shenzhoufu_charge_card_title;
    for (int i = 0; i < titles.length; i++) {
      types.add(titles[i]);
    }

    final View cardTypeSpr = base.findViewById(UiUtils.getId("card_type"))// 卡类型
        .findViewById(UiUtils.getId("spr"));
    final View cardDenoSpr = base.findViewById(UiUtils.getId("card_deno"))// 卡面额
        .findViewById(UiUtils.getId("spr"));

    setDefaultCardType(cardTypeSpr);
    setDefaultCardDeno(cardDenoSpr);
    // Sets the input hints for the preselected face value, index 0 of the type-0 list.
    dealwithProtaritDisplayHint(shenzhoufuAmountList.get(amountIndex));

    // The type picker is a single-choice dialog preselected at shenZhouCardType. A choice reloads
    // lists and limits, shows the new type's first face value, resets amountIndex to 0 and
    // refreshes the hints.
    cardTypeSpr.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        new AlertDialog.Builder(getActivity().mActivity).setSingleChoiceItems(
            titles, shenZhouCardType, new DialogInterface.OnClickListener() {
              public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                TextView tv = (TextView) cardTypeSpr
                    .findViewById(android.R.id.text1);
                tv.setText(titles[which]);
                dealwithPortraitCardDeno(which);
                TextView tv2 = (TextView) cardDenoSpr.findViewById(android.R.id.text1);
                tv2.setText(denoArrayString.get(0));
                amountIndex = 0;
                dealwithProtaritDisplayHint(shenzhoufuAmountList.get(amountIndex));
                // The face-value picker installed below captured the old denoArrayString entries
                // as an array, so it is replaced here with one built from the new type's list;
                // without this, picks would show stale labels.
                final String[] ss = new String[denoArrayString.size()];
                for(int i=0;i<denoArrayString.size();i++){
                  ss[i] = denoArrayString.get(i);
                }
                cardDenoSpr.setOnClickListener(new View.OnClickListener() {
                  @Override
                  public void onClick(View v) {
                    new AlertDialog.Builder(getActivity().mActivity).setItems(ss, 
                        new DialogInterface.OnClickListener() {
                      public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Items here are in list order, so 'which' is directly the index into both
                        // face-value lists.
                        amountIndex = which;
                        TextView tv = (TextView) cardDenoSpr.findViewById(android.R.id.text1);
                        tv.setText(denoArrayString.get(which));
                        dealwithProtaritDisplayHint(shenzhoufuAmountList.get(amountIndex));
                      }
                    }).show();
                  }
                });
              }
            }).show();
      }
    });
    // Snapshot of the initial type-0 labels for the first face-value picker; it stays valid until
    // a type change replaces the listener.
    final String[] denos = new String[denoArrayString.size()];
    for(int i=0;i<denoArrayString.size();i++){
      denos[i] = denoArrayString.get(i);
    }
    cardDenoSpr.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        new AlertDialog.Builder(getActivity().mActivity).setItems(denos, 
            new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            amountIndex = which;
            TextView tv = (TextView) cardDenoSpr.findViewById(android.R.id.text1);
            tv.setText(denoArrayString.get(which));
            dealwithProtaritDisplayHint(shenzhoufuAmountList.get(amountIndex));
          }
        }).show();
      }
    });
    // Attaches the portrait pay handler; it reads the fields chosen above at click time, not now.
    btn_pay(base);
  }

  /**
   * Shows the first title as the default; assumes types was filled just before.
   */
  private void setDefaultCardType(View cardTypeSpr) {
    TextView tv = (TextView) cardTypeSpr.findViewById(android.R.id.text1);
    tv.setText(types.get(0));
  }

  private void setDefaultCardDeno(View cardDenoSpr) {
    TextView tv = (TextView) cardDenoSpr.findViewById(android.R.id.text1);
    tv.setText(denoArrayString.get(0));
  }

  /**
   * Portrait counterpart of onClickIndex's data part. For type 0, 1 or 2 it loads the face-value
   * list from PayConfigHelper under that type's key and sets the number and password limits and
   * character rule. For example, type 1 needs exactly 15 digits for the number and 19 for the
   * password. Any other index leaves the previous list and limits but still records the index.
   */
  private void dealwithPortraitCardDeno(int which) {
    if(which == 0){
      shenzhoufuAmountList = PayConfigHelper.getInstance(
          getActivity().mActivity).getShenZhouFuPayList(
          "shenzhoufu_pay_szx");
      cardNoMinLen = 10;
      cardNoMaxLen = 17;
      cardPwdMinLen = 8;
      cardPwdMaxLen = 21;
      cardNoInputType = REGEX_NUM;
      cardPwdInputType = REGEX_NUM;
    } else if (which == 1) {
      shenzhoufuAmountList = PayConfigHelper.getInstance(
          getActivity().mActivity).getShenZhouFuPayList(
          "shenzhoufu_pay_unicom");
      cardNoMinLen = 15;
      cardNoMaxLen = 15;
      cardPwdMinLen = 19;
      cardPwdMaxLen = 19;
      cardNoInputType = REGEX_NUM;
      cardPwdInputType = REGEX_NUM;
    } else if (which == 2) {
      shenzhoufuAmountList = PayConfigHelper.getInstance(
          getActivity().mActivity).getShenZhouFuPayList(
          "shenzhoufu_pay_telecom");
      cardNoMinLen = 19;
      cardNoMaxLen = 19;
      cardPwdMinLen = 18;
      cardPwdMaxLen = 18;
      cardNoInputType = REGEX_TEXT;
      cardPwdInputType = REGEX_NUM;
    }

    // Cleared and refilled in place, because the same list object backs the picker arrays built
    // from it and, in landscape, the grid adapter.
    denoArrayString.clear();
    
    for (String s : shenzhoufuAmountList) {
      // Integer division drops the remainder, so "2550" would show as "25元"; an entry that is not
      // a number throws NumberFormatException.
      String deno = String.valueOf(Integer.parseInt(s)/100) + "元";
      denoArrayString.add(deno);
    }
    // Recorded last so the index always matches the list loaded above.
    shenZhouCardType = which;
  }

  /**
   * 输入框输入限制(数字输入)
   */
  private void setEditTextStyle(EditText et) {
    // Caps input at 32 characters. The key listener below accepts only the digits 0 to 9 and
    // requests the phone keypad, so every card number and password field in both layouts is
    // digit-only at the keyboard level.
    et.setFilters(new InputFilter[] { new InputFilter.LengthFilter(32) });// 限制最大输入长度
    et.setSingleLine(true);// 输入框只能显示一行
    et.setKeyListener(new NumberKeyListener() {
      @Override
      protected char[] getAcceptedChars() {
          char[] numberChars = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9'};
          return numberChars;
      }
      public int getInputType() {
          return android.text.InputType.TYPE_CLASS_PHONE;
      }
    });
  }

  /**
   * Turns a raw face value into the hint text by dividing by 100, e.g. "1000" gives "10元". That
   * label is put into both the card-number and password hint strings.
   */
  private void dealwithProtaritDisplayHint(String price) {
    int answer = Integer.parseInt(price);
    String returnAmount = String.valueOf(answer / 100) + "元";
    String cardNumHintStr = ResUtil.getInstance(getActivity().mActivity)
        .getString("pay_please_input_cardno", returnAmount);// 请输入%s的充值卡卡号
    String cardPwdHintStr = ResUtil.getInstance(getActivity().mActivity)
        .getString("pay_please_input_cardpwd", returnAmount);// 请输入%s充值卡密码
    cardNumET.setHint(cardNumHintStr);
    cardPwdET.setHint(cardPwdHintStr);
  }

  /**
   * Builds the landscape entry area: inflates the form into entryLy, binds the face-value grid to
   * denoArrayString, wires selection highlighting and hints, and attaches the landscape pay
   * button. amountIndex starts at 0 so the first cell is the one highlighted.
   */
  private void createEntry() {
    
    amountIndex = 0;
    entryLy.removeAllViews();
    View view = Apay_type_szf.getView(getActivity().mActivity);
    entryLy.addView(view);

    TextView cardNumTV = (TextView) view.findViewById(
        UiUtils.getId("card_num")).findViewById(UiUtils.getId("tv"));
    TextView cardPwdTV = (TextView) view.findViewById(
        UiUtils.getId("card_pwd")).findViewById(UiUtils.getId("tv"));
    cardNumTV.setText(UiUtils.getStringRes("pay_szf_card_input_label"));
    cardPwdTV.setText(UiUtils.getStringRes("pay_szf_pwd_input_label"));

    denoGridView = (MyGridView) view.findViewById(UiUtils.getId("deno_grid"));
    gridAdapter = new ChargeGridAdapter(getActivity(), denoArrayString);
    denoGridView.setAdapter(gridAdapter);
    // Posting defers the highlight until the grid has had a chance to create its item views;
    // getChildAt would return null before that.
    Handler handler = new Handler();
    handler.post(new Runnable() {
      @Override
      public void run() {
        View v = denoGridView.getChildAt(0);
        View btnView = v.findViewById(UiUtils.getId("btn"));
        TextView tv = (TextView) v.findViewById(UiUtils.getId("text"));
        btnView.setBackgroundColor(Color.parseColor("#fec10a"));
        tv.setTextColor(Color.parseColor("#ffffff"));
      }
    });
    // Un-highlights the cell at the old amountIndex, highlights the tapped cell and then records
    // it, so the next tap knows which cell to reset.
    denoGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
        // -1 means no current selection, so there is no old cell to reset.
        if (amountIndex == -1) {

        } else {
          View v = denoGridView.getChildAt(amountIndex);
          View btnView = v.findViewById(UiUtils.getId("btn"));
          TextView tv = (TextView) v.findViewById(UiUtils.getId("text"));
          btnView.setBackgroundDrawable(Pay_Shape.pay_charge_deno_btn(getActivity().mActivity));
          tv.setTextColor(Color.parseColor("#535353"));
        }
        View v = denoGridView.getChildAt(position);
        View btnView = v.findViewById(UiUtils.getId("btn"));
        TextView tv = (TextView) v.findViewById(UiUtils.getId("text"));
        btnView.setBackgroundColor(Color.parseColor("#fec10a"));
        tv.setTextColor(Color.parseColor("#ffffff"));
        amountIndex = position;
        
        // The hint reads denoArrayString at the new index, so it names the value that was just
        // tapped.
        displayHint(amountIndex);
      }
    });

    cardNumET = (EditText) view.findViewById(UiUtils.getId("card_num")).findViewById(
        UiUtils.getId("et"));
    cardPwdET = (EditText) view.findViewById(UiUtils.getId("card_pwd")).findViewById(
        UiUtils.getId("et"));
    new SplitString(cardNumET);
    new SplitString(cardPwdET);

    setEditTextStyle(cardNumET);
    setEditTextStyle(cardPwdET);
    displayHint(amountIndex);
    // Binds szf_deno_tip and warnTV for this view; showCardDesc, also called from the type list,
    // needs szf_deno_tip set first.
    handlerUITips(view, false);

    // 提示使用神州付支付多少钱
    TextView payTipTV = (TextView) view.findViewById(UiUtils.getId("pay_tip"));

    String shenzhutuPayPriceStr = StringUtil.getPriceIgnoreZero(
        shenZhouFuPayMsgRequest.Denomination, "");// 神州付支付金额期望值
    String shenzhoufuPayTipStr = ResUtil.getInstance(getActivity().mActivity)
        .getString("pay_tip1")// 使用神州付
        + "<Font color=\"#ff6600\">"
        + shenzhutuPayPriceStr
        + "</Font>"
        + ResUtil.getInstance(getActivity().mActivity).getString("pay_tip2");// 元充值
    if (discount > 100) {
      shenzhoufuPayTipStr += ","
          + ResUtil.getInstance(getActivity().mActivity).getString("fee_rate",
              "<Font color=\"#ff6600\">"
                  + StringUtil.getPriceIgnoreZero(APayButtonClickListener.PAY_CHARGE, "")
                  + "</Font>");
    }
    payTipTV.setText(Html.fromHtml(shenzhoufuPayTipStr));

    // Landscape pay button: logs event 1602, hides the keyboard and reads both fields through
    // SplitString. Its checks run in order (empty, per-type length, type-0 pair rules, character
    // rule) and stop at the first failure with a toast. Only then is the request filled and the
    // face value compared with the fee.
    view.findViewById(UiUtils.getId("pay_btn")).setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            EventInfoUtil.getInstance(getActivity().mActivity).writeInCache(1602);
            ToolUtils.hideKeyBoard(getActivity().mActivity);// 在需要操作完成后隐藏虚拟键盘
            String cardNum = SplitString.getResult(cardNumET);
            String cardPwd = SplitString.getResult(cardPwdET);
            // Type 0 skips the min/max range checks and instead uses the fixed length lists and
            // pairings below.
            final boolean b = (shenZhouCardType == 0);
            
            //输入为空检测
            if(TextUtils.isEmpty(cardNum)){
              Toast.makeText(getActivity().mActivity,
                  ResUtil.getInstance(getActivity().mActivity).getString("pay_pleast_input_id"),
                    Toast.LENGTH_SHORT).show();
              return;
            }
            if(TextUtils.isEmpty(cardPwd)){
              Toast.makeText(getActivity().mActivity,
                  ResUtil.getInstance(getActivity().mActivity).getString("pay_pleast_input_pwd"),
                    Toast.LENGTH_SHORT).show();
              return;
            }
            // For types 1 and 2, both lengths must lie within the per-type min and max; the
            // messages quote only the max values. The two type-0 checks that follow accept numbers
            // of 10, 16 or 17 digits and passwords of 8, 17, 18 or 21.
            if(!b&&(cardNum.length()<cardNoMinLen||cardNum.length()>cardNoMaxLen)){
              
              LogUtil.e("cardNum length: "+cardNum.length()+" min "+cardNoMinLen+" max "+cardNoMaxLen);
              String hintStr = ResUtil.getInstance(getActivity().mActivity).getString(
                        "pay_card_no_min_error_1", cardNoMaxLen);
              Toast.makeText(getActivity().mActivity, hintStr, Toast.LENGTH_SHORT)
                    .show();
              return;
            }
            if(!b&&(cardPwd.length()<cardPwdMinLen||cardPwd.length()>cardPwdMaxLen)){
              String hintStr = ResUtil.getInstance(getActivity().mActivity).getString(
                "pay_card_pwd_min_error_1", cardPwdMaxLen);
                      Toast.makeText(getActivity().mActivity, hintStr,
                          Toast.LENGTH_SHORT).show();
              return;
            }
            
            //输入长度检测
            if(b&&cardNum.length()!=10&&cardNum.length()!=16&&cardNum.length()!=17){
              Toast.makeText(getActivity().mActivity,
                  ResUtil.getInstance(getActivity().mActivity).getString("pay_error_cardno"),
                    Toast.LENGTH_SHORT).show();
              return;
            }
            if(b&&cardPwd.length()!=8&&cardPwd.length()!=17&&cardPwd.length()!=18&&cardPwd.length()!=21){
              Toast.makeText(getActivity().mActivity,
                  ResUtil.getInstance(getActivity().mActivity).getString("pay_error_cardpassword"),
                    Toast.LENGTH_SHORT).show();
              return;
            }
            // Type 0 also needs a matching pair: (10,8), (17,18), (16,17) or (16,21). A 16-digit
            // number with an 18-digit password passes both length lists but is rejected here.
            if(b&&(cardNum.length()!=17||cardPwd.length()!=18)
                &&(cardNum.length()!=10||cardPwd.length()!=8)&&(cardNum.length()!=16||cardPwd.length()!=17)
                &&(cardNum.length()!=16||cardPwd.length()!=21)){
              Toast.makeText(getActivity().mActivity,
                  ResUtil.getInstance(getActivity().mActivity).getString("pay_error_pwd_to_cardno"),
                    Toast.LENGTH_SHORT).show();
              return;
            }
            // The character rule runs last; for type 2 the number may contain letters, while
            // passwords always need digits only.
            if(!validateEditInput(cardNoInputType, cardNum, "卡号")) return;
            if(!validateEditInput(cardPwdInputType, cardPwd, "密码")) return;
            
              shenZhouFuPayMsgRequest.CardID = cardNum;
              shenZhouFuPayMsgRequest.CardType = String.valueOf(shenZhouCardType);
              // Only the password is transformed with DesProxy.doDes under the activity's
              // RANDOM_KEY; the number is sent as typed.
              shenZhouFuPayMsgRequest.CardPwd = DesProxy.doDes(cardPwd, getActivity().RANDOM_KEY);
              // Reads the raw face value at amountIndex, in the same units as the request Fee.
              int price = Integer.valueOf(shenzhoufuAmountList
                  .get(amountIndex));// 充值面额
              // An exact match pays at once. Otherwise validateAutoPay shows a toast and blocks
              // when the card is worth less than the fee, and returns true when it is worth more.
              if (price == shenZhouFuPayMsgRequest.Fee) {
                shenzhoufuPay();
              } else if (validateAutoPay(price)) {
                // Overpaying cards go on only if splitting is on and the activity supports the
                // wallet. For example, with price 5000 and Fee 3000, the dialog offers 2000 back,
                // plus the coin amount that getAibeibi gives.
                if (ifSplit&&mBaseTab.mAct.isSupportWallet) {
                  int backPrice = price - shenZhouFuPayMsgRequest.Fee;
                  String backPriceStr = StringUtil.getPriceIgnoreZero(backPrice,"");
                  String backAmount = StringUtil.getStringIgnoreZero(getActivity().getAibeibi(backPrice));
                  String priceReturn = ResUtil.getInstance(getActivity().mActivity).getString("pay_deno_fast_pay",
                      StringUtil.getPriceIgnoreZero(price, "元"),// 充值面额
                      StringUtil.getPriceIgnoreZero(shenZhouFuPayMsgRequest.Fee, ""),// 支付金额
                      backPriceStr,// 返还金额
                      backAmount,// 返还的币数
                      UiUtils.getString("pay_unit_name"));// 支付单位名称
                  
                  final int iprice = price;
                  MyConfirmDialog dlg = new MyConfirmDialog(getActivity().mActivity);
                  dlg.setMessage(priceReturn).setCancelable(false)
                      .setOnSureEvent(new MyClickListener() {
                        @Override
                        public void onDlgClick(View v) {
                          // Only on confirm are the request Denomination and the returned surplus
                          // set to the card value, so a cancelled dialog leaves the request's
                          // amount unchanged.
                          shenZhouFuPayMsgRequest.Denomination = iprice;
                          amount = shenZhouFuPayMsgRequest.Denomination-shenZhouFuPayMsgRequest.Fee;
                          shenzhoufuPay();
                        }
                      }).show();
                } else {
                  // Overpaying card without split or wallet support: payment is refused.
                  Toast.makeText(
                      getActivity().mActivity ,
                      ResUtil.getInstance(getActivity().mActivity).getString("pay_deno_no_charge_to_pay"),
                      Toast.LENGTH_SHORT).show();
                }
              }
          }
        });
  }

  /**
   * Binds the face-value tip and warning views of the given layout and shows the type-0
   * description. Both branches of the flag set the same warning text.
   */
  private void handlerUITips(View base, boolean b) {
    szf_deno_tip = (TextView) base.findViewById(UiUtils.getId("szf_deno_tip"));// 充值类型提示
    showCardDesc(0);
    warnTV = (TextView) base.findViewById(UiUtils.getId("warn"));// 温馨提示
    if (b) {
      String warn = StringUtil.getOrangeFontString("温馨提示: ")
          + UiUtils.getString("pay_card_warn");
      warnTV.setText(Html.fromHtml(warn));
    } else {
      String warn = StringUtil.getOrangeFontString("温馨提示: ")
          + UiUtils.getString("pay_card_warn");
      warnTV.setText(Html.fromHtml(warn));
    }
  }

  /**
   * 创建左侧充值类型
   */
  private void createIndex() {
    // Builds the landscape card-type list from the resource array, one inflated row per title,
    // adding each title to types. It then selects the row whose title equals cardType, or row 0.
    final String[] titles = ResUtil.getInstance(getActivity().mActivity).getArray("pay_shenzhoufu_charge_card_title");

    for (int i = 0; i < titles.length; i++) {
      types.add(titles[i]);
      View view = Apay_type_index_item.getView(getActivity().mActivity);
      View btnLy = view.findViewById(UiUtils.getId("item"));
      TextView tv = (TextView) view.findViewById(UiUtils.getId("item_text"));
      tv.setText(titles[i]);
      // The row's position is stored as its tag, so the shared touch handler can tell which type
      // was touched.
      btnLy.setTag(Integer.valueOf(i));
      btnLy.setOnTouchListener(new View.OnTouchListener() {
        public boolean onTouch(View v, MotionEvent event) {
          // Acts on ACTION_DOWN and consumes it. The order matters: onClickIndex refills the
          // face-value list, and refreshRight then redraws the grid, after which hints show the
          // new first value.
          if (event.getAction() == MotionEvent.ACTION_DOWN) {
            int tag = ((Integer) v.getTag()).intValue();
            onClickIndex(tag);
            showCardDesc(tag);
            refreshRight();
            displayHint(0);
            return true;
          }
          return false;
        }
      });
      indexLy.addView(view);
    }
    // Runs after every row is added, since onClickIndex looks up the row view by index.
    onClickIndex(matchCardType(types));
  }

  /**
   * Shows the selected type's title in orange inside the pay_card_deno_label template; tag must be
   * a valid index into types.
   */
  private void showCardDesc(int tag) {
    // 显示中支卡or 电信卡or联通卡的说明
    String cardDescStr = StringUtil.getOrangeFontString(types.get(tag));
    String showTxt = ResUtil.getInstance(getActivity().mActivity).getString("pay_card_deno_label",// 如果使用
        cardDescStr);
    szf_deno_tip.setText(Html.fromHtml(showTxt));
  }

  /**
   * 刷新右边充值面额列表
   */
  private void refreshRight() {
    // Resets the current cells, tells the adapter that denoArrayString changed, then posts a step
    // that sets amountIndex to 0 and highlights the first cell once the grid has rebuilt its
    // views.
    resetRightUIStatus();
    gridAdapter.notifyDataSetChanged();
    Handler handler = new Handler();
    handler.post(new Runnable() {
      @Override
      public void run() {
        amountIndex = 0;
        resetRightUIStatus();
        View v = denoGridView.getChildAt(0);
        View btnView = v.findViewById(UiUtils.getId("btn"));
        TextView tv = (TextView) v.findViewById(UiUtils.getId("text"));
        btnView.setBackgroundColor(Color.parseColor("#fec10a"));
        tv.setTextColor(Color.parseColor("#ffffff"));
      }
    });
  }

  /**
   * 还原右边充值面额列表状态
   */
  private void resetRightUIStatus() {
    // Walks only the child views the grid currently has, giving each the default drawable and grey
    // text.
    for (int i = 0; i < denoGridView.getChildCount(); i++) {
      View view = denoGridView.getChildAt(i);
      View btnView = view.findViewById(UiUtils.getId("btn"));
      TextView tv = (TextView) view.findViewById(UiUtils.getId("text"));
      btnView.setBackgroundDrawable(Pay_Shape.pay_charge_deno_btn(getActivity().mActivity));
      tv.setTextColor(Color.parseColor("#535353"));
    }
  }

  /**
   * 重置左侧充值类型列表UI状态
   */
  private void resetIndexUIStatus() {
    // Clears the highlight from every row of the type list; onClickIndex calls it before marking
    // the chosen row.
    for (int i = 0; i < indexLy.getChildCount(); i++) {
      View base = indexLy.getChildAt(i);
      View btnLy = base.findViewById(UiUtils.getId("item"));
      TextView tv = (TextView) base.findViewById(UiUtils.getId("item_text"));
      btnLy.setBackgroundColor(Color.parseColor("#00000000"));
      tv.setTextColor(Color.parseColor("#666666"));
    }
  }

  /**
   * Highlights the chosen type row and loads that type's face values, limits and character rules,
   * the same table as dealwithPortraitCardDeno. For example, type 2 needs a 19-character
   * letters-or-digits number and an 18-digit password.
   */
  private void onClickIndex(int tag) {
    resetIndexUIStatus();
    View base = indexLy.getChildAt(tag);
    View btnLy = base.findViewById(UiUtils.getId("item"));
    TextView tv = (TextView) base.findViewById(UiUtils.getId("item_text"));
    btnLy.setBackgroundColor(Color.parseColor("#3399ff"));
    tv.setTextColor(Color.parseColor("#ffffff"));
    int i = tag;
    if(i == 0){
      shenzhoufuAmountList = PayConfigHelper.getInstance(
          getActivity().mActivity).getShenZhouFuPayList(
          "shenzhoufu_pay_szx");
      cardNoMinLen = 10;
      cardNoMaxLen = 17;
      cardPwdMinLen = 8;
      cardPwdMaxLen = 21;
      cardNoInputType = REGEX_NUM;
      cardPwdInputType = REGEX_NUM;
    } else if (i == 1) {
      shenzhoufuAmountList = PayConfigHelper.getInstance(
          getActivity().mActivity).getShenZhouFuPayList(
          "shenzhoufu_pay_unicom");
      cardNoMinLen = 15;
      cardNoMaxLen = 15;
      cardPwdMinLen = 19;
      cardPwdMaxLen = 19;
      cardNoInputType = REGEX_NUM;
      cardPwdInputType = REGEX_NUM;
    } else if (i == 2) {
      shenzhoufuAmountList = PayConfigHelper.getInstance(
          getActivity().mActivity).getShenZhouFuPayList(
          "shenzhoufu_pay_telecom");
      cardNoMinLen = 19;
      cardNoMaxLen = 19;
      cardPwdMinLen = 18;
      cardPwdMaxLen = 18;
      cardNoInputType = REGEX_TEXT;
      cardPwdInputType = REGEX_NUM;
    }
    // Refilled in place because the grid adapter holds this same list; refreshRight's
    // notifyDataSetChanged then shows the new values.
    denoArrayString.clear();
    for (String s : shenzhoufuAmountList) {
      String deno = String.valueOf(Integer.parseInt(s)/100) + "元";
      denoArrayString.add(deno);
    }
    // Set after the data loads so the pay button and result callback see a matching type and list.
    shenZhouCardType = i;
  }

  /**
   * 根据cardType匹配相应的卡类型下标,未匹配时返回0
   */
  private int matchCardType(ArrayList<String> types) {
    // Returns the first index whose title equals cardType. For example, when cardType equals the
    // second title, 1 is returned; no match, an empty cardType or an empty list all give 0.
    int index = 0;
    if (TextUtils.isEmpty(cardType) || types.isEmpty()) {
      return 0;
    }
    for (int i = 0; i < types.size(); i++) {
      String typeString = types.get(i);
      if (cardType.equals(typeString)) {
        index = i;
        break;
      }
    }
    return index;
  }

  /**
   * 验证输入框输入是否合法
   * regex 验证规则
   * editStr 验证的数字
   * item 输入字段(用户提示信息)
   * @return true 为合法,false反之
   */
  private boolean validateEditInput(String regex, String editStr, String item) {
    // The pattern is compiled on each call. Because both patterns are anchored, find() succeeds
    // only when the whole string matches.
    Pattern pattern = Pattern.compile(regex);
    Matcher matcher = pattern.matcher(editStr);
    boolean isValidate = true;
    if (!matcher.find()) {
      isValidate = false;
    }
    // On failure, toasts pay_card_input_error filled with the field label, so callers only need to
    // return.
    if (!isValidate) {
      String hintStr = ResUtil.getInstance(getActivity().mActivity).getString(
          "pay_card_input_error", item);
      Toast.makeText(getActivity().mActivity,hintStr,Toast.LENGTH_SHORT).show();
    }
    return isValidate;
  }

  /**
   * 发起神州付支付
   */
  private void shenzhoufuPay() {
    // Carries QueryPayResult's static oldPayTransID into the request before sending.
    shenZhouFuPayMsgRequest.OldPayTransID = QueryPayResult.oldPayTransID;
    new PayOrder().card_pay(getActivity(),
        shenZhouFuPayMsgRequest, new PayOrderCallBack() {
          @Override
          public void PCallBack(Object obj) {
            CardPayMsgResponse info = (CardPayMsgResponse) obj;
            // On response, caches the title of the type that was paid with, then queries the
            // result in mode 2 with the returned PayTransID and the surplus amount, which is 0
            // unless a split was confirmed.
            getActivity().cacheCardType = types.get(shenZhouCardType);
            new QueryPayResult(getActivity()).queryPayResult(
                2, info.PayTransID, null, amount);
          }
        });
  }

  /**
   * 是否自动支付
   * 
   * @param price 支付价格
   */
  private boolean validateAutoPay(int price) {
    // Three outcomes: fee above price toasts pay_deno_bigger and returns false, fee below price
    // returns true, and equal returns false, which callers never reach because they handle
    // equality first.
    boolean isPay = false;
    if (shenZhouFuPayMsgRequest.Fee > price) {
      Toast.makeText(getActivity().mActivity,
          ResUtil.getInstance(getActivity().mActivity).getString("pay_deno_bigger"), Toast.LENGTH_SHORT).show();
    } else if (shenZhouFuPayMsgRequest.Fee < price) {
      isPay = true;
    }
    return isPay;
  }

  /**
   * Portrait pay button; same checks, order and pay decision as the landscape one, with literal
   * Chinese messages in place of resource strings.
   */
  private void btn_pay(View base) {
    base.findViewById(UiUtils.getId("pay_btn")).setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            EventInfoUtil.getInstance(getActivity().mActivity).writeInCache(1602);
            ToolUtils.hideKeyBoard(getActivity().mActivity);// 在需要操作完成后隐藏虚拟键盘
            String cardNum = SplitString.getResult(cardNumET);
            String cardPwd = SplitString.getResult(cardPwdET);
            // CardType is set before validation here, so a failed attempt still leaves the current
            // type in the request.
            shenZhouFuPayMsgRequest.CardType = shenZhouCardType + "";
            final boolean b = shenZhouCardType == 0;
            
            //输入为空检测
            if(TextUtils.isEmpty(cardNum)){
              Toast.makeText(getActivity().mActivity,
                  "请输入卡号",
                    Toast.LENGTH_SHORT).show();
              return;
            }
            if(TextUtils.isEmpty(cardPwd)){
              Toast.makeText(getActivity().mActivity,
                  "请输入卡密码",
                    Toast.LENGTH_SHORT).show();
              return;
            }
            // Range checks for types 1 and 2; the messages quote only the max lengths.
            if(!b&&(cardNum.length()<cardNoMinLen||cardNum.length()>cardNoMaxLen)){
              
              LogUtil.e("cardNum length: "+cardNum.length()+" min "+cardNoMinLen+" max "+cardNoMaxLen);
              String hintStr = ResUtil.getInstance(getActivity().mActivity).getString(
                        "pay_card_no_min_error_1", cardNoMaxLen);
              Toast.makeText(getActivity().mActivity, hintStr, Toast.LENGTH_SHORT)
                    .show();
              return;
            }
            if(!b&&(cardPwd.length()<cardPwdMinLen||cardPwd.length()>cardPwdMaxLen)){
              String hintStr = ResUtil.getInstance(getActivity().mActivity).getString(
                "pay_card_pwd_min_error_1", cardPwdMaxLen);
                      Toast.makeText(getActivity().mActivity, hintStr,
                          Toast.LENGTH_SHORT).show();
              return;
            }
            
            //输入长度检测
            if(b&&cardNum.length()!=10&&cardNum.length()!=16&&cardNum.length()!=17){
              Toast.makeText(getActivity().mActivity,
                  "卡号长度错误,请重新输入！",
                    Toast.LENGTH_SHORT).show();
              return;
            }
            // Type-0 password lengths must be 8, 17, 18 or 21; the number-length check above it
            // allows 10, 16 or 17.
            if(b&&cardPwd.length()!=8&&cardPwd.length()!=17&&cardPwd.length()!=18&&cardPwd.length()!=21){
              Toast.makeText(getActivity().mActivity,
                  "密码长度错误,请重新输入！",
                    Toast.LENGTH_SHORT).show();
              return;
            }
            // Type-0 pairing: only (10,8), (17,18), (16,17) and (16,21) pass.
            if(b&&(cardNum.length()!=17||cardPwd.length()!=18)&&(cardNum.length()!=10||cardPwd.length()!=8)
                &&(cardNum.length()!=16||cardPwd.length()!=17)&&(cardNum.length()!=16||cardPwd.length()!=21)){
              Toast.makeText(getActivity().mActivity,
                  "卡号对应的密码错误，请重新输入！",
                    Toast.LENGTH_SHORT).show();
              return;
            }
            
            if(!validateEditInput(cardNoInputType, cardNum, "卡号")) return;
            if(!validateEditInput(cardPwdInputType, cardPwd, "密码")) return;

            shenZhouFuPayMsgRequest.CardID = cardNum;
            shenZhouFuPayMsgRequest.CardPwd = DesProxy.doDes(cardPwd, getActivity().RANDOM_KEY);
            // Same comparison as the landscape flow: exact match pays, lower card value is refused
            // inside validateAutoPay, higher value needs split and wallet support plus the user's
            // confirmation.
            int price = Integer.valueOf(shenzhoufuAmountList
                .get(amountIndex));// 充值面额
            if (price == shenZhouFuPayMsgRequest.Fee) {
              shenzhoufuPay();
            } else if (validateAutoPay(price)) {
              if (ifSplit&&mBaseTab.mAct.isSupportWallet) {
                int backPrice = price - shenZhouFuPayMsgRequest.Fee;
                String backPriceStr = StringUtil.getPriceIgnoreZero(backPrice,"");
                String backAmount = StringUtil.getStringIgnoreZero(getActivity().getAibeibi(backPrice));
                String priceReturn = ResUtil.getInstance(getActivity().mActivity).getString("pay_deno_fast_pay",
                    StringUtil.getPriceIgnoreZero(price, "元"),// 充值面额
                    StringUtil.getPriceIgnoreZero(shenZhouFuPayMsgRequest.Fee, ""),// 支付金额
                    backPriceStr,// 返还金额
                    backAmount,// 返还的币数
                    UiUtils.getString("pay_unit_name"));// 支付单位名称
                
                final int iprice = price;
                MyConfirmDialog dlg = new MyConfirmDialog(getActivity().mActivity);
                dlg.setMessage(priceReturn).setCancelable(false)
                    .setOnSureEvent(new MyClickListener() {
                      @Override
                      public void onDlgClick(View v) {
                        shenZhouFuPayMsgRequest.Denomination = iprice;
                        amount = shenZhouFuPayMsgRequest.Denomination-shenZhouFuPayMsgRequest.Fee;
                        shenzhoufuPay();
                      }
                    }).show();
              } else {
                Toast.makeText(
                    getActivity().mActivity ,
                    "面额与支付金额不一致，不能进行支付，请选择其它面额或其它支付方式",
                    Toast.LENGTH_SHORT).show();
              }
            }
          }
        });
  }

  /**
   * 根据所选面额设置卡号和密码输入框的提示
   */
  private void displayHint(int position) {
    // -1 clears both hints; any other position must index denoArrayString, whose label is put into
    // both hint strings.
    if (position == -1) {
      String cardNumHintStr = "";
      String cardPwdHintStr = "";
      cardNumET.setHint(cardNumHintStr);
      cardPwdET.setHint(cardPwdHintStr);
    } else {
      String returnAmount = denoArrayString.get(position);
      String cardNumHintStr = ResUtil.getInstance(getActivity().mActivity).getString("pay_please_input_cardno",// 请输入%s的充值卡卡号
          returnAmount);
      String cardPwdHintStr = ResUtil.getInstance(getActivity().mActivity).getString("pay_please_input_cardpwd",// 请输入%s充值卡密码
          returnAmount);
      cardNumET.setHint(cardNumHintStr);
      cardPwdET.setHint(cardPwdHintStr);
    }

  }

  /**
   * Empty refresh hook.
   */
  @Override
  public void initRefresh() {
    
  }

}
