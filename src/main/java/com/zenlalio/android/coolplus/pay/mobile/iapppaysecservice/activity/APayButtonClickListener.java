/*
 * Routes a tapped payment-type entry to its payment flow. onClick first stores the chosen schema,
 * the fee rate and the final price on the shared PayActivity and logs an event. It then switches
 * on the entry's PayAccount code. Some codes start a payment handler only after
 * showPayChargeRateMsgDlg calls back. The card codes push the tab's current view onto its UI stack
 * and show the handler's own view. Static state shared with other classes includes PAY_CHARGE and
 * QueryPayResult's oldPayTransID, isCharge and finalPrice. Codes not listed in the switch do
 * nothing.
 */
package com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.activity;

import android.text.TextUtils;
import android.widget.Toast;

import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.activity.tab.BaseTab;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.orderManager.QueryPayResult;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.payplugin.PayConfigHelper;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.payplugin.alipay.AliPayHandler;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.payplugin.alipay.ProductDetail;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.payplugin.fastpay.FastPayHandler;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.payplugin.gamecard.AGameCardPayHandler;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.payplugin.gaoyangcard.AGaoYangPayHandler;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.payplugin.hanxin.HanXinHandler;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.payplugin.huajian.HuaJianPayHandler;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.payplugin.shenzhoufu.ASZFPayHandler;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.payplugin.tenpay.TenPayHandler;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.res2jar.layout.Apay_type_frame;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.res2jar.layout4portrait.Lapay_type_gamecard;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.res2jar.layout4portrait.Lapay_type_szf;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.utils.Constants;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.utils.LogUtil;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.utils.SmsSearchUtil;
import com.zenlalio.android.coolplus.pay.mobile.message.paramlist.PaytypeSchema;
import com.zenlalio.android.coolplus.pay.mobile.message.request.CardPayMsgRequest;
import com.zenlalio.android.coolplus.pay.mobile.message.request.OrderMsgRequest;
import com.zenlalio.android.coolplus.pay.statistics.EventInfoUtil;

/**
 * 通過對付款單的支付類型，不同的類型進行不同的操作，點擊以後跳轉到不同的支付界面
 */
public class APayButtonClickListener {
	/**
	 * Global and overwritten on every onClick with the rate from getPayChargeRateInt for the
	 * tapped item.
	 */
	public static int PAY_CHARGE = 0;
	
	/**
	 * 對點擊的不同的付款單，點擊以後跳轉到不同的支付界面
	 */
	public static void onClick(BaseTab baseTab,final PaytypeSchema item, String cacheEventInfoMsg ) {
		// Every branch reads and writes this shared activity; baseTab.mAct refers to the same
		// object.
		final PayActivity mAct = baseTab.mAct;
		
		mAct.getRegFeeType();
		PAY_CHARGE = mAct.getPayChargeRateInt(item);
		mAct.mCurPaytypeSchema = item;
		
		// Later branches read this price, and the Alipay branch divides it by 100 for display, so
		// it is held in hundredths of the currency unit.
		mAct.mFinalPrice = mAct.getFinalPricePay(item);
		final int payType = item.PayAccount;
		mAct.mPayType = item.PayAccount;
		// A cached message is logged under event 1204. Otherwise event 1302 logs the pay type as
		// text, so paying with code 9 writes "9".
		if (cacheEventInfoMsg != null) {
			EventInfoUtil.getInstance(mAct.mActivity).writeInCache(1204, cacheEventInfoMsg);
		} else {
			EventInfoUtil.getInstance(mAct.mActivity).writeInCache(1302,payType + "");
		}
		// Used as the screen title by the card handlers; cases 15 and 16 build their own title
		// instead.
		final String paytitle = item.PayAccountDesc + "支付";
		
		mAct.mBaseTab = baseTab;
		//判斷進入的付款頁面
		switch (payType) {
			case 1:
				//支付宝
				mAct.showPayChargeRateMsgDlg(new ICallBack() {
					@Override
					public void onCallBack() {
						ProductDetail detail = new ProductDetail();
						detail.subject = mAct.mPricingMessageResponse.getWaresName();
						detail.body = mAct.mPricingMessageResponse.getChargePointName();
						// Converts hundredths to a two-decimal string; for example, 1250 becomes
						// 12.5 and then "12.50".
						detail.price = String.format("%2.2f", (baseTab.mAct.mFinalPrice) / 100.0);
						// Joins TransID and FeeID with no separator; for example, "T1" and "F2"
						// give "T1F2".
						detail.extrtNo = new StringBuilder(mAct.mPricingMessageResponse.getTransID() + "").append(
								mAct.mFeeinfoSchema.getFeeID()).toString();
						LogUtil.e("ext " + detail.extrtNo);
						// Sets the static result-query state before the handler runs, so a later
						// query sees a non-charge payment at this price.
						QueryPayResult.isCharge = false;
						QueryPayResult.finalPrice = baseTab.mAct.mFinalPrice;
						new AliPayHandler(mAct, detail, false, baseTab.mAct.mFinalPrice, mAct.mPricingMessageResponse.getTransID(), mAct.mFeeinfoSchema.getFeeID()) {
							@Override
							public void onAfterHandler(String payTransId, String feeId) {
								
							}
						}.handler();
					}
				}, item);
				break;
				
			case 8:
				//游戏一卡通
				CardPayMsgRequest gRequest = new CardPayMsgRequest();
				gRequest.PayAccount = 8;
				// Carries the transaction id that the Tenpay branch stored after a failure, so the
				// server can link this attempt to the earlier one.
				gRequest.OldPayTransID = QueryPayResult.oldPayTransID;
				gRequest.Fee = baseTab.mAct.mFinalPrice;
				gRequest.FeeID = mAct.mFeeinfoSchema.getFeeID();
				gRequest.TransID = mAct.mPricingMessageResponse.getTransID();
				
				// Saves the current view so it can be restored from the stack; the handler's view
				// replaces it below.
				baseTab.mUiStack.push(baseTab.mCurrentViewBean);
				AGameCardPayHandler gameCardPayHandler = null;
				// The slim landscape layout uses the shared frame; otherwise the portrait
				// game-card layout is used.
				if(Constants.IS_LANDSCAPE_SLIM){
					gameCardPayHandler = new AGameCardPayHandler(baseTab,
							paytitle, item, gRequest, Apay_type_frame.getView(baseTab.mAct.mActivity));
				} else{
					gameCardPayHandler = new AGameCardPayHandler(baseTab,
							paytitle, item, gRequest, Lapay_type_gamecard.getView(mAct.mActivity));
				}
				// init must run before mViewBean is read on the next line.
				gameCardPayHandler.init();
				baseTab.mCurrentViewBean = gameCardPayHandler.mViewBean;
			
				break;
			case 4:
			case 5:
				/**电信卡充值、联通卡充值**/
				HuaJianPayHandler hj_Handler = new HuaJianPayHandler(mAct, baseTab.mRootView,
						item, baseTab.mAct.mFinalPrice, payType,  mAct.mFeeinfoSchema.getFeeID()) {
					
					// On the callback, code 4 selects the Unicom SMS options and code 5 the
					// Telecom ones. codeText must be a decimal integer, or parseInt throws
					// NumberFormatException.
					@Override
					public void onAfterHandler(String payTransId, String codeText) {
						//查詢是否支付成功
						SmsSearchUtil searchUtil = payType == 4 ? PayConfigHelper
								.getInstance(mAct.mActivity)
								.getSmsOpt4HuajianUnicom(mAct.mActivity)
								: PayConfigHelper.getInstance(mAct.mActivity)
										.getSmsOpt4HuajianTelecom(mAct.mActivity);
						
						QueryPayResult queryPay = new QueryPayResult(mAct);
						queryPay.queryPayResult(payType, payTransId,searchUtil, Integer.parseInt(codeText));
					}
				};
				LogUtil.e("base " + baseTab);
				// The tab is assigned after construction but before handler() runs, so the handler
				// can use it.
				hj_Handler.baseTab = baseTab;
				hj_Handler.handler();
			
				break;
			case 2:
				CardPayMsgRequest szfRequest = new CardPayMsgRequest();
				szfRequest.PayAccount = 2;
				szfRequest.OldPayTransID = QueryPayResult.oldPayTransID;
				szfRequest.Fee = baseTab.mAct.mFinalPrice;
				// Denomination is set equal to the price here, while the game-card request leaves
				// it unset.
				szfRequest.Denomination = baseTab.mAct.mFinalPrice;
				szfRequest.FeeID = mAct.mFeeinfoSchema.getFeeID();
				szfRequest.TransID = mAct.mPricingMessageResponse.getTransID();
				baseTab.mUiStack.push(baseTab.mCurrentViewBean);
				ASZFPayHandler szfPayHandler = null;
				if(Constants.IS_LANDSCAPE_SLIM){
					szfPayHandler = new ASZFPayHandler(baseTab,
							paytitle, item, szfRequest, Apay_type_frame.getView(baseTab.mAct.mActivity));
				} else{
					szfPayHandler = new ASZFPayHandler(baseTab,
							paytitle, item, szfRequest, Lapay_type_szf.getView(mAct.mActivity));
				}
				
				szfPayHandler.init();
				baseTab.mCurrentViewBean = szfPayHandler.mViewBean;
				

				break;
				
			case 7:
				// Pay type 7 hands the whole flow to the activity.
				mAct.mBaseTab = baseTab;
				mAct.handleAiBeiBi(true);
				break;
				
			case 9:
				mAct.showPayChargeRateMsgDlg(new ICallBack() {
					@Override
					public void onCallBack() {
						OrderMsgRequest request = new OrderMsgRequest();
						request.Fee = baseTab.mAct.mFinalPrice;
						request.PayAccount = 9;
						request.OldPayTransID = QueryPayResult.oldPayTransID;
						// Reads the fields directly and joins them with one space, for example
						// "Gem 100 coins".
						request.OrderDesc = mAct.mPricingMessageResponse.WaresName + " " + mAct.mPricingMessageResponse.ChargePointName;
						request.FeeID = mAct.mFeeinfoSchema.getFeeID();
						request.TransID = mAct.mPricingMessageResponse.getTransID();
						// 开始财付通支付
						TenPayHandler tenpayHandler = new TenPayHandler(mAct, request) {
							
							@Override
							public void onAfterHandler(String transId, String codeTxt) {
								//支付失败
								if(!TextUtils.isEmpty(transId)&&!TextUtils.isEmpty(codeTxt)) {
									LogUtil.e("tenPay pay fail");
									QueryPayResult.oldPayTransID = transId;
								} else {
									mAct.leadReg();
								}
							}
						};
						tenpayHandler.handler();
					}
				}, item);
				break;
				//高阳充值卡
			case 11:
				// Hides the menu before the GaoYang card screen replaces the current view.
				mAct.hideMenuLy();
				CardPayMsgRequest gy_Request = new CardPayMsgRequest();
				gy_Request.Fee = baseTab.mAct.mFinalPrice;
				gy_Request.Denomination = baseTab.mAct.mFinalPrice;
				gy_Request.FeeID = mAct.mFeeinfoSchema.getFeeID();
				gy_Request.TransID = mAct.mPricingMessageResponse.getTransID();
				
				gy_Request.PayAccount = 11;
				gy_Request.OldPayTransID = QueryPayResult.oldPayTransID;
				
				baseTab.mUiStack.push(baseTab.mCurrentViewBean);
				AGaoYangPayHandler gy_Handler = null;
				if(Constants.IS_LANDSCAPE_SLIM){
					gy_Handler = new AGaoYangPayHandler(baseTab,
							paytitle, item, gy_Request, Apay_type_frame.getView(baseTab.mAct.mActivity));
				} else{
					// The non-slim layout reuses the Shenzhoufu portrait view for GaoYang cards.
					gy_Handler = new AGaoYangPayHandler(baseTab,
							paytitle, item, gy_Request, Lapay_type_szf.getView(baseTab.mAct.mActivity));
				}
				
				gy_Handler.init();
				baseTab.mCurrentViewBean = gy_Handler.mViewBean;
				break;
				//快语支付
			case 15:
				mAct.showPayChargeRateMsgDlg(new ICallBack() {
					@Override
					public void onCallBack() {
						// Fast pay needs an active login. Otherwise a short toast is shown (0 is
						// Toast.LENGTH_SHORT) and login starts without any payment, so the user
						// must tap again.
						if(!mAct.IFACTIVE)
						{
							Toast.makeText(mAct.mActivity, "为了您的账户安全,请先登录", 0).show();
							mAct.payActivityLogin();
						}
						else
						{
							// This local title shadows the outer paytitle and combines the ware
							// name with the charge-point name.
							String paytitle = mAct.mPricingMessageResponse.getWaresName() + " " + mAct.mPricingMessageResponse.getChargePointName();
							FastPayHandler fastPayHandler = new FastPayHandler(mAct, paytitle,
									mAct.mPricingMessageResponse.getTransID(),
									mAct.mFeeinfoSchema.getFeeID(), baseTab.mAct.mFinalPrice, 0) {
								@Override
								public void onAfterHandler(String payTransId, String feeId) {

								}
							};
							fastPayHandler.handler();
						}
					}
				}, item);
				break;
				//汉信支付
			case 16:
				mAct.showPayChargeRateMsgDlg(new ICallBack() {
					@Override
					public void onCallBack() {
						String paytitle = mAct.mPricingMessageResponse
								.getWaresName()
								+ " "
								+ mAct.mPricingMessageResponse.getChargePointName();
						// Follows the same pattern as fast pay, but with no login check.
						HanXinHandler hanXinHandler = new HanXinHandler(mAct, paytitle, mAct.mPricingMessageResponse.getTransID(), mAct.mFeeinfoSchema.getFeeID(), baseTab.mAct.mFinalPrice, 0) {
							@Override
							public void onAfterHandler(String transId, String codeTxt) {

							}
						};
						hanXinHandler.handler();
					}
				}, item);
				break;
			// Any other PayAccount code leaves the screen unchanged after the state and logging
			// steps above.
			default:
				break;
		}
	}
}
