/*
 * Reads payment-channel settings through a PreferencesHelper and turns stored strings into price
 * records and price checks. Each channel keeps its price table under one key: bill-pay and WiPay
 * as "id:price" entries joined by "#", HuaJian as "order:code:price:sendNum" entries, LianDong as
 * "channelId:channelName:price" entries, GaoYang as prices joined by ":" and ShenZhouFu as prices
 * joined by "#". For each table a list parser feeds a max-fee scan, an exact-price lookup and an
 * at-least-fee check. Exact lookups compare price strings, while the others parse them with
 * Integer.parseInt. No method here writes to preferences, so every value comes from whatever code
 * stored it under these keys.
 */
package com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.payplugin;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.utils.LogUtil;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.utils.PreferencesHelper;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.utils.SmsSearchUtil;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.utils.ToolUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class PayConfigHelper {

	/**
	 * Every getter reads through this helper, and each call hits preferences again, so nothing is
	 * cached between calls.
	 */
	private PreferencesHelper mHelper;
	/**
	 * Holds only the most recently built helper; getInstance overwrites it on every call.
	 */
	private static PayConfigHelper instance = null;

	/**
	 * Preference key names: each getter passes one of these to mHelper.getString, so renaming a
	 * value breaks reading of data already stored under the old name.
	 */
	private static final String SMS_CHANNEL_FLAG = "sms_channel_flag";
	private static final String SEND_SMS_NUM = "send_sms_num";

	private static final String KEY_ALI_PARNER = "ali_partner";
	private static final String KEY_ALI_SELLER = "ali_seller";
	private static final String KEY_ALI_RSA_PRIVATE = "ali_rsa_private";
	private static final String KEY_ALI_ALIPAY_PUBLIC = "ali_alipay_public";
	private static final String KEY_ALI_ALIPAY_CALLBACK = "ali_alipay_callback";

	private static final String KEY_LIANDONG_PAY = "liandong_pay";
	private static final String KEY_LIANDONG_SEND_NUM = "liandong_send_num";

	/**
	 * The HuaJian fail-message and fail-address keys are read in pairs by getSmsOpt4HuajianUnicom
	 * and getSmsOpt4HuajianTelecom.
	 */
	public static final String KEY_LIANDONG_FAIL_MSG = "liandong_fail_msg";
	public static final String KEY_LIANDONG_FAIL_ADDR = "liandong_fail_addr";

	public static final String KEY_HUAJIAN_UNICOM_PAY = "huajian_unicom_pay";
	public static final String KEY_HUAJIAN_TELECOM_PAY = "huajian_telecom_pay";
	public static final String KEY_HUAJIAN_UNICOM_FAIL_MSG = "huajian_unicom_fail_msg";
	public static final String KEY_HUAJIAN_TELECOM_FAIL_MSG = "huajian_telecom_fail_msg";
	public static final String KEY_HUAJIAN_UNICOM_FAIL_ADDR = "huajian_unicom_fail_addr";
	public static final String KEY_HUAJIAN_TELECOM_FAIL_ADDR = "huajian_telecom_fail_addr";

	private static final String KEY_EMAIL_VALUE = "key_email_value";
	private static final String KEY_PHONE_VALUE = "key_phone_value";

	public static final String KEY_WIPAY_APP_KEY = "wipay_app_key";
	public static final String KEY_WIPAY_SECRET_KEY = "wipay_secret_key";
	public static final String KEY_WIPAY_CHANNEL_LIST = "wipay_channel_list";

	public static final String KEY_FASTPAY_MIN_FEE = "fastpay_min_fee";

	public static final String KEY_BILL_GAME_APP_ID = "key_bill_game_app_id";
	public static final String KEY_BILL_PRICE_FEEID = "key_bill_price_feeid";

	/**
	 * All lookups depend on mHelper, which is set only by this constructor.
	 */
	private PayConfigHelper(Context context) {
		mHelper = new PreferencesHelper(context);
	}

	private PayConfigHelper() {
	}

	/**
	 * Builds a new helper bound to the given context on every call instead of reusing the stored
	 * one, so the context of the latest caller is the one used.
	 */
	public static synchronized PayConfigHelper getInstance(Context context) {
		instance = null;
		instance = new PayConfigHelper(context);
		return instance;
	}

	/**
	 * Inner (non-static) holder filled by the bill-pay parsers; price stays a string and is parsed
	 * only by the callers that need a number.
	 */
	public class BillPayConfig {
		public String feeid;
		public String price;
	}

	/**
	 * 金额超过价格返回 账单pay的FEEID和PRICE
	 * 
	 * @param fee
	 * @return
	 */
	public BillPayConfig getMatchBillPayConfig(int fee) {

		// When KEY_BILL_PRICE_FEEID is empty, getBillPayList returns an empty list and this returns
		// null. The first entry in stored order whose price is at least fee wins, not the cheapest:
		// with "a:30#b:10" and fee 5 it returns a.
		for (BillPayConfig billPayConfig : getBillPayList()) {
			// A non-numeric price makes Integer.parseInt throw NumberFormatException, and nothing
			// here catches it, unlike isMatchBillPayConfig.
			if (Integer.parseInt(billPayConfig.price) >= fee) {
				return billPayConfig;
			}
		}
		return null;
	}

	/**
	 * 金额符合 返回 账单pay的FEEID和PRICE
	 * 
	 * @param fee
	 * @return
	 */
	public BillPayConfig getBillPay(int fee) {
		// Exact lookup: walks the "feeid:price" entries and returns the first whose price text
		// equals the decimal form of fee, or null when the key is unset or nothing matches.
		String billPayPriceFeeId = mHelper.getString(KEY_BILL_PRICE_FEEID, "");
		if (billPayPriceFeeId == null || "".equals(billPayPriceFeeId)) {
			return null;
		}

		// With "a:10#b:20" and fee 20 the entries are "a:10" and "b:20", and the second one is
		// returned. Every entry needs a ":" so that temp[1] exists.
		String strTemps[] = billPayPriceFeeId.split("#");
		for (String tmp : strTemps) {
			String temp[] = tmp.split(":");
			String feeid = temp[0];
			String price = temp[1];
			// The comparison is textual, so a stored "020" does not match fee 20.
			if (price != null && price.equals(String.valueOf(fee))) {
				BillPayConfig config = new BillPayConfig();
				config.feeid = feeid;
				config.price = price;
				return config;
			}
		}
		return null;
	}

	/**
	 * 获取账单pay的price FEEID列表
	 * 
	 * @return
	 */
	public List<BillPayConfig> getBillPayList() {
		List<BillPayConfig> billPayList = new ArrayList<BillPayConfig>();
		String billPayPriceFeeId = mHelper.getString(KEY_BILL_PRICE_FEEID, "");
		if (billPayPriceFeeId == null || "".equals(billPayPriceFeeId)) {
			// Returns the empty list when nothing is stored.
			return billPayList;
		}
		// Entries stay in stored order. getMatchBillPayConfig depends on this order because it
		// returns the first entry whose price is large enough.
		String strTemps[] = billPayPriceFeeId.split("#");

		for (String tmp : strTemps) {
			String temp[] = tmp.split(":");
			String feeid = temp[0];
			String price = temp[1];
			BillPayConfig config = new BillPayConfig();
			config.feeid = feeid;
			config.price = price;
			billPayList.add(config);
		}
		return billPayList;
	}

	public String getBillPayAppID() {
		return mHelper.getString(KEY_BILL_GAME_APP_ID, "12");
	}
	/**
	 * 账单PAY最高充值金额
	 * 
	 * @param context
	 * @return
	 */
	public int getBillPayMaxFee(Context context) {

		// Returns the largest parsed price. With "a:30#b:10" the scan gives 30, and an unset key
		// gives 0. Because cost starts at 0, a table holding only non-positive prices also yields
		// 0.
		List<BillPayConfig> list = getBillPayList();

		if (list == null || list.isEmpty()) {
			return 0;
		}
		int cost = 0;
		for (BillPayConfig billpayconfig : list) {
			int price = Integer.parseInt(billpayconfig.price);
			if (price > cost) {
				cost = price;
			}
		}
		return cost;
	}

	/**
	 * 返回指定金额是否有可用的通道
	 * 
	 * @param fee
	 * @return
	 */
	public boolean isMatchBillPayConfig(Context context, int fee) {
		try {
			// Any parse failure lands in the catch and returns false, even if a later entry would
			// match. With "a:x#b:50" and fee 20, parsing "x" throws before b is checked.
			List<BillPayConfig> list = getBillPayList();

			if (list != null && list.size() > 0) {
				for (BillPayConfig billPay : list) {
					if (Integer.parseInt(billPay.price) >= fee) {
						return true;
					}
				}
			}
		} catch (Exception e) {
			LogUtil.e(e.toString());
		}
		return false;
	}

	/**
	 * Holder for one WiPay entry: channelId is the field before the ":" and price the one after,
	 * both kept as text.
	 */
	public class WiPayConfig {
		public String channelId;
		public String price;
	}

	/**
	 * 获取微信通道
	 * 
	 * @param fee
	 * @return
	 */
	public WiPayConfig getMatchWiPayConfig(int fee) {
		// As in getMatchBillPayConfig: an unset channel list makes getWiPayList return an empty
		// list and this return null. The first entry in stored order with price >= fee wins.
		for (WiPayConfig wipayConfig : getWiPayList()) {
			if (Integer.parseInt(wipayConfig.price) >= fee) {
				return wipayConfig;
			}
		}
		return null;
	}

	/**
	 * Function:取微信通道的渠道号
	 * 
	 * @param fee
	 * @return
	 */
	public WiPayConfig getWiPay(int fee) {
		// Same exact-text lookup as getBillPay, but over the WiPay channel list. It returns the
		// first "channelId:price" entry whose price equals fee.
		String billWiPayPriceChannel = mHelper.getString(KEY_WIPAY_CHANNEL_LIST, "");
		if (billWiPayPriceChannel == null || "".equals(billWiPayPriceChannel)) {
			return null;
		}

		String strTemps[] = billWiPayPriceChannel.split("#");
		for (String tmp : strTemps) {
			String temp[] = tmp.split(":");
			String id = temp[0];
			String price = temp[1];
			if (price != null && price.equals(String.valueOf(fee))) {
				WiPayConfig config = new WiPayConfig();
				config.channelId = id;
				config.price = price;
				return config;
			}
		}
		return null;
	}

	/**
	 * 获取微信价格通道列表
	 * 
	 * @return
	 */
	public List<WiPayConfig> getWiPayList() {
		List<WiPayConfig> billWiPayPriceIdList = new ArrayList<WiPayConfig>();
		String billWiPayPriceChannel = mHelper.getString(KEY_WIPAY_CHANNEL_LIST, "");

		if (billWiPayPriceChannel == null || "".equals(billWiPayPriceChannel)) {
			return billWiPayPriceIdList;
		}

		// Entries split on "#" and fields on ":", as in getBillPayList. Each entry needs both
		// fields.
		String strTemps[] = billWiPayPriceChannel.split("#");

		for (String tmp : strTemps) {
			String temp[] = tmp.split(":");
			String channelId = temp[0];
			String price = temp[1];
			WiPayConfig config = new WiPayConfig();
			config.channelId = channelId;
			config.price = price;
			billWiPayPriceIdList.add(config);
		}
		return billWiPayPriceIdList;
	}

	/**
	 * 微信通道最高充值金额
	 * 
	 * @param context
	 * @return
	 */
	public int getWiPayMaxFee(Context context) {

		// Largest WiPay price, or 0 when the list is empty. A non-numeric price throws here
		// because nothing catches the exception.
		List<WiPayConfig> list = getWiPayList();

		if (list == null || list.isEmpty()) {
			return 0;
		}
		int cost = 0;
		for (WiPayConfig billwipayconfig : list) {
			int price = Integer.parseInt(billwipayconfig.price);
			if (price > cost) {
				cost = price;
			}
		}
		return cost;
	}

	public boolean isEqualWiPayConfig(Context context, int fee) {
		try {
			// Compares numerically, unlike getWiPay: a stored "010" counts as equal to 10 here but
			// is not returned by getWiPay(10).
			List<WiPayConfig> list = getWiPayList();
			if (list != null && list.size() > 0) {
				for (WiPayConfig billwiPay : list) {
					if (Integer.parseInt(billwiPay.price) == fee) {
						return true;
					}
				}
			}
		} catch (Exception e) {
			LogUtil.e(e.toString());
		}
		return false;
	}

	public boolean isMatchWiPayConfig(Context context, int fee) {
		try {
			// At-least check: true as soon as any entry's price is greater than or equal to fee. A
			// parse error or an empty list gives false.
			List<WiPayConfig> list = getWiPayList();
			if (list != null && list.size() > 0) {
				for (WiPayConfig billwipay : list) {
					if (Integer.parseInt(billwipay.price) >= fee) {
						return true;
					}
				}
			}
		} catch (Exception e) {
			LogUtil.e(e.toString());
		}
		return false;
	}

	/**
	 * Holder for one HuaJian entry. The four fields follow the order of the colon-separated fields
	 * in the stored string.
	 */
	public class HuaJianConfig {
		public String order;
		public String code;
		public String price;
		public String sendNum;
	}

	/**
	 * 金额符合 返回 HuaJian通道
	 * 
	 * @param price
	 * @param operator
	 * @return
	 */
	public HuaJianConfig getHuaJianPay(int price, int operator) {
		String strTemp = null;

		// 4: unicom, 5: telecom
		if (4 == operator) {
			strTemp = mHelper.getString(KEY_HUAJIAN_UNICOM_PAY, "");
		} else if (5 == operator) {
			strTemp = mHelper.getString(KEY_HUAJIAN_TELECOM_PAY, "");
		}
		String strTemps[];
		if (strTemp == null || "".equals(strTemp)) {
			return null;
		}
		// Each "#" entry must have four ":" fields (order, code, price, send number). Matching is
		// by exact price text, as in getBillPay.
		strTemps = strTemp.split("#");

		for (String tmp : strTemps) {
			String temp[] = tmp.split(":");
			String order = temp[0];
			String code = temp[1];
			String tempPrice = temp[2];
			String sendNum = temp[3];
			if (tempPrice != null && tempPrice.equals(String.valueOf(price))) {
				HuaJianConfig config = new HuaJianConfig();
				config.order = order;
				config.code = code;
				config.price = tempPrice;
				config.sendNum = sendNum;
				return config;
			}
		}
		return null;
	}

	/**
	 * 获取HuaJian的price code order列表
	 * 
	 * @param context
	 * @return
	 */
	public List<HuaJianConfig> getHuaJianConfigList(Context context) {

		List<HuaJianConfig> HuaJianPriceCodeOrderList = new ArrayList<HuaJianConfig>();

		String strTemp = null;

		// Unlike getHuaJianPay, the table is chosen from the SIM's IMSI through ToolUtils. Unicom
		// is tested first, and a SIM that is neither gives an empty list.
		if (ToolUtils.isUnicom(ToolUtils.getImsi(context))) {
			strTemp = mHelper.getString(KEY_HUAJIAN_UNICOM_PAY, "");

		} else if (ToolUtils.isTelecom(ToolUtils.getImsi(context))) {
			strTemp = mHelper.getString(KEY_HUAJIAN_TELECOM_PAY, "");
		}
		String strTemps[];
		if (strTemp == null || "".equals(strTemp)) {
			return HuaJianPriceCodeOrderList;
		}
		strTemps = strTemp.split("#");

		for (String tmp : strTemps) {
			String temp[] = tmp.split(":");
			String order = temp[0];
			String code = temp[1];
			String tempPrice = temp[2];
			String sendNum = temp[3];
			HuaJianConfig config = new HuaJianConfig();
			config.order = order;
			config.code = code;
			config.price = tempPrice;
			config.sendNum = sendNum;
			HuaJianPriceCodeOrderList.add(config);
		}
		return HuaJianPriceCodeOrderList;
	}

	/**
	 * HuaJian最高充值金额
	 * 
	 * @param context
	 * @return
	 */
	public int getHuaJianMaxFee(Context context) {

		// Maximum over the table picked for the current SIM; 0 when that table is empty or the SIM
		// matches neither operator.
		List<HuaJianConfig> list = getHuaJianConfigList(context);

		if (list == null || list.isEmpty()) {
			return 0;
		}
		int cost = 0;
		for (HuaJianConfig HuaJianConfig : list) {
			int price = Integer.parseInt(HuaJianConfig.price);
			if (price > cost) {
				cost = price;
			}
		}
		return cost;
	}

	public boolean isEqualHuajianConfig(Context context, int fee) {
		try {
			// Numeric equality over the SIM-selected table. Parse errors are logged and give
			// false.
			List<HuaJianConfig> list = getHuaJianConfigList(context);
			if (list != null && list.size() > 0) {
				for (HuaJianConfig billhj : list) {
					if (Integer.parseInt(billhj.price) == fee) {
						return true;
					}
				}
			}
		} catch (Exception e) {
			LogUtil.e(e.toString());
		}
		return false;
	}

	public boolean isMatchHujianConfig(Context context, int fee) {
		try {
			// True when any HuaJian price for the current SIM is at least fee.
			List<HuaJianConfig> list = getHuaJianConfigList(context);
			if (list != null && list.size() > 0) {
				for (HuaJianConfig billhj : list) {
					if (Integer.parseInt(billhj.price) >= fee) {
						return true;
					}
				}
			}
		} catch (Exception e) {
			LogUtil.e(e.toString());
		}
		return false;
	}

	/**
	 * Holder for one LianDong entry parsed from "channelId:channelName:price".
	 */
	public class LianDongConfig {
		public String channelId;
		public String channelName;
		public String price;
	}

	public String getChannelFlag() {
		// The flag is read once for the log line and again for the return value. An unset key
		// returns "".
		LogUtil.e("PayConfigHelper", "getChannelFlag()",
				"getChannelFlag = " + (mHelper.getString(SMS_CHANNEL_FLAG, "")));
		mHelper.getString(SMS_CHANNEL_FLAG, "");
		return mHelper.getString(SMS_CHANNEL_FLAG, "");
	}

	public String getLianDongSendNumber() {
		// Logs the stored LianDong send number and returns it, or "" when unset.
		LogUtil.e("PayConfigHelper", "getLianDongSendNumber()",
				"LianDongSendNumber = " + mHelper.getString(KEY_LIANDONG_SEND_NUM, ""));
		return mHelper.getString(KEY_LIANDONG_SEND_NUM, "");
	}

	public List<LianDongConfig> getLianDongConfigList() {
		List<LianDongConfig> LianDongChannelPriceList = new ArrayList<LianDongConfig>();

		String strTemps[];

		// Parses every "channelId:channelName:price" entry in stored order. Each entry needs three
		// ":" fields, and an unset key gives an empty list.
		String strTemp = mHelper.getString(KEY_LIANDONG_PAY, "");
		if (strTemp == null || "".equals(strTemp)) {
			return LianDongChannelPriceList;
		}
		strTemps = strTemp.split("#");

		for (String tmp : strTemps) {
			String temp[] = tmp.split(":");
			String channelId = temp[0];
			String channelName = temp[1];
			String tempPrice = temp[2];
			LianDongConfig config = new LianDongConfig();
			config.channelId = channelId;
			config.channelName = channelName;
			config.price = tempPrice;
			LianDongChannelPriceList.add(config);
		}
		return LianDongChannelPriceList;
	}

	public LianDongConfig getLianDongPay(int price) {

		// Returns the first LianDong entry whose price text equals price, or null. With
		// "c1:n1:10#c2:n2:30" and price 30 it returns c2.
		String strTemp = mHelper.getString(KEY_LIANDONG_PAY, "");
		String strTemps[];
		if (strTemp == null || "".equals(strTemp)) {
			return null;
		}
		strTemps = strTemp.split("#");

		for (String tmp : strTemps) {
			String temp[] = tmp.split(":");
			String channelId = temp[0];
			String channelName = temp[1];
			String tempPrice = temp[2];
			if (tempPrice != null && tempPrice.equals(String.valueOf(price))) {
				LianDongConfig config = new LianDongConfig();
				config.channelId = channelId;
				config.channelName = channelName;
				config.price = tempPrice;
				return config;
			}
		}
		return null;
	}

	/**
	 * GaoYang prices share one ":"-separated string, unlike the "#" tables above.
	 */
	private static final String KEY_GAOYANG_DENOMINATION = "gaoyang_denomination";

	public static final String KEY_TENPAY_BARGAINOR_ID = "bargainor_id";
	public static final String KEY_TENPAY_TOKEN_ID = "token_id";
	public static final String KEY_TENPAY_CALLER = "caller";

	public ArrayList<String> getGaoYangPrice() {
		ArrayList<String> list = new ArrayList<String>();

		// Returns null, not an empty list, when nothing is stored, so callers must check for null.
		String temp = mHelper.getString(KEY_GAOYANG_DENOMINATION, "");
		if (temp == null || "".equals(temp)) {
			return null;
		}

		String tempPrices[] = temp.split(":");

		for (String tempPrice : tempPrices) {
			if (tempPrice != null) {
				try {
					// Integer division truncates: "1000" gives 10 and "150" gives 1, each followed
					// by the fixed suffix.
					int intPrice = Integer.parseInt(tempPrice) / 100;
					list.add(intPrice + "\u5143");
				} catch (Exception e) {
					// A single unparsable value discards the whole list and returns null.
					return null;
				}
			}
		}
		return list;
	}

	public ArrayList<String> getGaoYangPriceInt() {
		ArrayList<String> list = new ArrayList<String>();

		String temp = mHelper.getString(KEY_GAOYANG_DENOMINATION, "");
		if (temp == null || "".equals(temp)) {
			return null;
		}

		// Returns the raw price strings unchanged, in stored order. An unset key gives null.
		String tempPrices[] = temp.split(":");

		for (String tempPrice : tempPrices) {
			if (tempPrice != null) {
				try {
					list.add(tempPrice);
				} catch (Exception e) {
					return null;
				}
			}
		}
		return list;
	}

	/**
	 * Function:高阳是否支持这个面值
	 * 
	 * @param value
	 * @return
	 */
	public boolean isFitGaoYangPrice(int value) {

		String temp = mHelper.getString(KEY_GAOYANG_DENOMINATION, "");

		if (temp == null || "".equals(temp)) {
			return false;
		}

		// Numeric match. The scan stops with false at the first unparsable value, even if a later
		// value would match.
		String tempPrices[] = temp.split(":");

		for (String tempPrice : tempPrices) {
			if (tempPrice != null) {
				try {
					if (value == Integer.parseInt(tempPrice)) {
						return true;
					}
				} catch (Exception e) {
					return false;
				}
			}
		}
		return false;
	}

	public boolean isMatchGaoYang(int value) {

		String temp = mHelper.getString(KEY_GAOYANG_DENOMINATION, "");

		if (temp == null || "".equals(temp)) {
			return false;
		}

		String tempPrices[] = temp.split(":");

		for (String tempPrice : tempPrices) {
			// Textual match, so "0100" does not match 100 here, while isFitGaoYangPrice does
			// accept it.
			if (tempPrice != null && tempPrice.equals(String.valueOf(value))) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Function:高阳最高面值
	 * 
	 * @return
	 */
	public int getGaoYangMaxFee() {
		// Unparsable values are skipped, so with "abc:500:200" the result is 500. An unset key
		// gives 0.
		String temp = mHelper.getString(KEY_GAOYANG_DENOMINATION, "");
		int maxFee = 0;

		if (temp == null || "".equals(temp)) {
			return maxFee;
		}

		String tempPrices[] = temp.split(":");

		for (String tempPrice : tempPrices) {
			if (tempPrice != null) {
				try {
					int price = Integer.parseInt(tempPrice);
					if (maxFee < price) {
						maxFee = price;
					}
				} catch (Exception e) {
				}
			}
		}
		return maxFee;
	}

	/**
	 * 支付宝参数
	 * 
	 * @return
	 */
	public AliPayConfig getAliPay() {
		// Copies the four Alipay preference values into a new AliPayConfig; each missing key
		// becomes "". The callback URL is read separately by getAliPayCallBack.
		AliPayConfig payConfig = new AliPayConfig();
		String aliPartner = mHelper.getString(KEY_ALI_PARNER, "");
		String aliSeller = mHelper.getString(KEY_ALI_SELLER, "");
		String aliRSAPrivate = mHelper.getString(KEY_ALI_RSA_PRIVATE, "");
		String aliAliPayPublic = mHelper.getString(KEY_ALI_ALIPAY_PUBLIC, "");
		payConfig.aliPartner = aliPartner;
		payConfig.aliSeller = aliSeller;
		payConfig.aliRSAPrivate = aliRSAPrivate;
		payConfig.aliAliPayPublic = aliAliPayPublic;
		LogUtil.e("PayConfigHelper", "getAliPay()",
				"AliPay aliPartner = " + LogUtil.getMsgString(aliPartner, 7));
		LogUtil.e("PayConfigHelper", "getAliPay()",
				"AliPay aliSeller = " + LogUtil.getMsgString(aliSeller, 7));
		LogUtil.e("PayConfigHelper", "getAliPay()",
				"AliPay aliRSAPrivate = " + LogUtil.getMsgString(aliRSAPrivate, 7));
		LogUtil.e("PayConfigHelper", "getAliPay()",
				"AliPay aliAliPayPublic = " + LogUtil.getMsgString(aliAliPayPublic, 7));
		return payConfig;
	}

	public String getTenPayBargainorId() {
		// Returns "" when unset. The value is logged through LogUtil.getMsgString before it is
		// returned.
		String bargainor_id = mHelper.getString(KEY_TENPAY_BARGAINOR_ID, "");
		LogUtil.e("PayConfigHelper", "getTenPayBargainorId()",
				"TENPAY_BARGAINOR_ID = " + LogUtil.getMsgString(bargainor_id, 7));
		return bargainor_id;
	}

	/**
	 * 支付宝回调URL
	 * 
	 * @return
	 */
	public String getAliPayCallBack() {
		// Returns the stored callback URL as-is, or "" when unset.
		String callBackUrl = mHelper.getString(KEY_ALI_ALIPAY_CALLBACK, "");
		LogUtil.e("PayConfigHelper", "getAliPayCallBack()", "AliPay callback = " + callBackUrl);
		return callBackUrl;
	}

	public String getSendSMSNumber() {
		LogUtil.e("PayConfigHelper", "getSendSMSNumber()",
				"getSendSMSNumber = " + mHelper.getString(SEND_SMS_NUM, ""));
		// Falls back to "10086" when the stored number is null or empty, so callers always get a
		// non-empty string.
		return TextUtils.isEmpty(mHelper.getString(SEND_SMS_NUM, "")) ? "10086" : mHelper.getString(SEND_SMS_NUM, "");
	}

	public SmsSearchUtil getSmsOpt4HuajianUnicom(Activity activity) {
		// Builds the SmsSearchUtil from the Unicom fail message and fail address; each is "" when
		// unset.
		String huajian_fail_msg = mHelper.getString(KEY_HUAJIAN_UNICOM_FAIL_MSG, "");
		String huajian_fail_addr = mHelper.getString(KEY_HUAJIAN_UNICOM_FAIL_ADDR, "");
		return new SmsSearchUtil(activity, huajian_fail_msg, huajian_fail_addr);
	}

	public SmsSearchUtil getSmsOpt4HuajianTelecom(Activity activity) {
		// Same as the Unicom variant, but reads the Telecom fail message and address keys.
		String huajian_fail_msg = mHelper.getString(KEY_HUAJIAN_TELECOM_FAIL_MSG, "");
		String huajian_fail_addr = mHelper.getString(KEY_HUAJIAN_TELECOM_FAIL_ADDR, "");
		return new SmsSearchUtil(activity, huajian_fail_msg, huajian_fail_addr);
	}

	public String getIapppayEMail() {
		return mHelper.getString(KEY_EMAIL_VALUE, "");
	}

	public String getIapppayPhone() {
		return mHelper.getString(KEY_PHONE_VALUE, "");
	}

	/**
	 * Holder returned by getAliPay. Each field is filled from the matching preference key.
	 */
	public class AliPayConfig {
		public String aliPartner;
		public String aliSeller;
		public String aliRSAPrivate;
		public String aliAliPayPublic;
	}

	public int getFastPayMinFee() {
		String fastPayStrMinPrice = mHelper.getString(KEY_FASTPAY_MIN_FEE, "");
		int fastPayMinFee = 20;
		try {
			// An unset key gives "", which parseInt rejects, so the default of 20 is returned. A
			// stored "50" returns 50.
			fastPayMinFee = Integer.parseInt(fastPayStrMinPrice);
		} catch (Exception e) {
			LogUtil.e("Get FastPay Min Fee ERROR" + e.toString());
		}
		return fastPayMinFee;
	}

	public static final String KEY_SHENZHOUFU_SZX = "shenzhoufu_pay_szx";
	public static final String KEY_SHENZHOUFU_UNICOM = "shenzhoufu_pay_unicom";
	public static final String KEY_SHENZHOUFU_TELECOM = "shenzhoufu_pay_telecom";

	/**
	 * 返回 神州付的面值列表
	 * 
	 * @param type
	 *            卡类型
	 * @return
	 */
	public ArrayList<String> getShenZhouFuPayList(String type) {
		ArrayList<String> pricelist = null;
		// type is used directly as the preference key and should be one of the KEY_SHENZHOUFU_
		// constants. The values are returned as unparsed strings, or null when the key is unset.
		String prices = mHelper.getString(type, "");
		LogUtil.e("PayConfigHelper", "getShenZhouFuPayList()",
				"shenzhoufu support card type = " + type + " spport price " + prices);
		if (prices != null && !"".equals(prices)) {
			pricelist = new ArrayList<String>();
			String priceStrs[] = prices.split("#");
			for (String priceStr : priceStrs) {
				pricelist.add(priceStr);
			}
		}
		return pricelist;
	}

	/**
	 * 神州付 指定卡类型的最大面值
	 * 
	 * @param type
	 * @return
	 */
	private int getShenzhoufuMaxFee(String type) {
		// Unparsable values are skipped. With "100#abc#50" the result is 100, and 0 means no
		// usable price.
		int maxFee = 0;
		String prices = mHelper.getString(type, "");
		if (prices != null && !"".equals(prices)) {
			String priceStrs[] = prices.split("#");
			for (String priceStr : priceStrs) {
				try {
					int _price = Integer.parseInt(priceStr);
					if (_price > maxFee) {
						maxFee = _price;
					}
				} catch (Exception e) {
				}
			}
		}
		return maxFee;
	}

	private int getShenzhoufuMinFee(String type) {
		// 0 serves both as "nothing found yet" and as the result for an empty table. With
		// "100#30#50" the scan moves from 100 to 30 and returns 30.
		int minFee = 0;
		String prices = mHelper.getString(type, "");
		if (prices != null && !"".equals(prices)) {
			String priceStrs[] = prices.split("#");
			for (String priceStr : priceStrs) {
				try {
					int _price = Integer.parseInt(priceStr);
					if (minFee == 0 || _price < minFee) {
						minFee = _price;
					}
				} catch (Exception e) {
				}
			}
		}
		return minFee;
	}

	/**
	 * Returns the key itself when some "#" value equals fee as text, and null otherwise, so
	 * callers only check for null.
	 */
	private String getShenZhouFuPay(String type, int fee) {
		String c_type = null;
		String prices = mHelper.getString(type, "");

		if (prices != null && !"".equals(prices)) {
			String priceStrs[] = prices.split("#");
			for (String priceStr : priceStrs) {
				if (priceStr != null && priceStr.equals(String.valueOf(fee))) {
					return type;
				}
			}
		}
		return c_type;
	}

	/**
	 * 神州付最大面值
	 * 
	 * @return
	 */
	public int getShenzhouFuMaxFee() {
		// Largest price across the three card types, or 0 when none of them has a parseable price.
		int szxFee = getShenzhoufuMaxFee(KEY_SHENZHOUFU_SZX);
		int unicomFee = getShenzhoufuMaxFee(KEY_SHENZHOUFU_UNICOM);
		int telecomFee = getShenzhoufuMaxFee(KEY_SHENZHOUFU_TELECOM);
		int maxFee = szxFee;
		if (unicomFee > szxFee) {
			maxFee = unicomFee;
		}
		if (telecomFee > maxFee) {
			maxFee = telecomFee;
		}
		return maxFee;
	}

	public Map<Integer, String> getShenZhouFuPay(int fee) {
		// A TreeMap keeps keys 0, 1 and 2 in ascending order. Each card type whose table holds fee
		// adds its fixed label string under its key.
		Map<Integer, String> payMap = new TreeMap<Integer, String>();
		String szx = getShenZhouFuPay(KEY_SHENZHOUFU_SZX, fee);
		String unicom = getShenZhouFuPay(KEY_SHENZHOUFU_UNICOM, fee);
		String telecom = getShenZhouFuPay(KEY_SHENZHOUFU_TELECOM, fee);
		if (szx != null && !"".equals(szx)) {
			payMap.put(0, "\u79fb\u52a8");
		}
		if (unicom != null && !"".equals(unicom)) {
			payMap.put(1, "\u8054\u901a");
		}
		if (telecom != null && !"".equals(telecom)) {
			payMap.put(2, "\u7535\u4fe1");
		}
		// An empty map becomes null, so callers must check for null rather than for isEmpty.
		if (payMap.isEmpty()) {
			payMap = null;
		}
		return payMap;
	}

	public int getShenzhouFuMinFee() {
		int szxFee = getShenzhoufuMinFee(KEY_SHENZHOUFU_SZX);
		int unicomFee = getShenzhoufuMinFee(KEY_SHENZHOUFU_UNICOM);
		int telecomFee = getShenzhoufuMinFee(KEY_SHENZHOUFU_TELECOM);
		int minFee = szxFee;
		// Types with no parseable price report 0 and are ignored. With szx 0, unicom 30 and
		// telecom 20, minFee goes from 0 to 30 and then to 20.
		if (unicomFee > 0 && (minFee == 0 || unicomFee < minFee)) {
			minFee = unicomFee;
		}
		if (telecomFee > 0 && (minFee == 0 || telecomFee < minFee)) {
			minFee = telecomFee;
		}
		return minFee;
	}

	public static final String WIPAY_APP_KEY = "YOUR_WIPAY_APP_KEY";
	public static final String WIPAY_SECRET_KEY = "YOUR_WIPAY_SECRET_KEY";
}
