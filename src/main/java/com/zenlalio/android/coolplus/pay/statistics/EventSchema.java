/*
 * Defines the numeric event ids passed to EventInfoUtil.writeInCache, and the per-event record
 * that sendFromCache builds from each cached entry. getJSONObject always writes eventid and count.
 * It adds optime when present, converted from a millisecond string to "yyyy-MM-dd HH:mm:ss", and
 * eventinfo when present. Ids are grouped by their leading two digits, one group per screen or
 * payment channel: for example 15xx for phone-bill payment, 16xx for cards and 22xx for the login
 * screen.
 */
package com.zenlalio.android.coolplus.pay.statistics;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/*
 eventid               int 	节点ID
 count                 int	数量
 optime                String 操作时间
 
 */
public class EventSchema { 

	   /**
	    * 11xx ids cover entering the start screen and failures there.
	    */
	   public static final int ENTER_START_PAY = 1101;   //用户进入StartPay界面
	   public static final int NETWORK_FAIL = 1102;     //网络失败
	   public static final int PRE_ENTER_ERROR = 1103;  //payactivity界面解析出错

	   /**
	    * 12xx ids cover actions on the product and recharge screen, from entry to cancel or exit.
	    */
	   public static final int PRODUCT_ENTER = 1201;          //进入充值界面
	   public static final int PRODUCT_DETAIL = 1202;         //进入产品详情界面
	   public static final int PRODUCT_FEE_SELECT = 1203;     //进入产品计费点选择界面
	   public static final int PRODUCT_FAST_PAY = 1204;       //选择快捷支付
	   public static final int PRODUCT_MORE_PAY = 1205;       //选择更多支付
	   public static final int PRODUCT_ACCOUNT = 1206;        //选择我的账户
	   public static final int PRODUCT_CHARGE = 1207;         //选择充值
	   public static final int PRODUCT_CP_PHONE = 1208;       //选择cp客服电话
	   public static final int PRODUCT_CANCEL = 1209;         //取消支付
	   public static final int PRODUCT_PAY_END_EXIT = 1210;   //支付结束返回后点击空白退出


	/*易付通*/
	   public static final int IPAY_GO_CHARGE = 1401;    //去充值
	   public static final int IPAY_SURE = 1402;        //启动易付通之前,"确认提示"界面上点击"确认"
	   public static final int IPAY_CANCEL = 1403;      //启动易付通之前,"确认提示"界面上点击"取消"
	   public static final int IPAY_RESULT = 1404;      //启动易付通成功，返回交易结果


	/*话费支付*/
	   public static final int PHONE_SUBIMT = 1501;                //用户点击"确认支付"
	   /**
	    * 15xx ids follow the phone-bill flow through submit, verification code, the no-result and
	    * network-error choices, and the result screen.
	    */
	   public static final int PHONE_CANCEL = 1502;                //支付界面点击"取消支付"
	   public static final int PHONE_SECOND_TIMES = 1503;          //修改手机号后再次点击"确认支付"
	   public static final int PHONE_SUBIMT_REPLY = 1504;          //提交验证码
	   public static final int PHONE_CANCEL_REPLY = 1505;          //取消验证码
	   public static final int PHONE_HAD_REPLY = 1506;             //重复验证码界面
	   public static final int PHONE_SEND_FAIL = 1508;             //发送失败
	   public static final int PHONE_UPON_LIMIT_FAIL = 1509;       //支付超出限制
	   public static final int PHONE_NO_RESULT_CONTINUE = 1510;    //支付无结果界面-继续查询
	   public static final int PHONE_NO_RESULT_CANCEL = 1511;      //支付无结果界面-取消查询
	   public static final int PHONE_NETWORK_ERROR_CONTINUE = 1512; //支付网络配置错误-继续查询
	   public static final int PHONE_NETWORK_ERROR_CANCEL = 1513;   //支付网络配置错误-取消查询
	   public static final int PHONE_PAY_RESULT = 1514;            //支付结果界面
	   public static final int PHONE_NETWORK_ERROR_ONCE_QUERY = 1515;//支付无结果界面-确认按钮




	/*银联支付*/
	   public static final int YINLIAN_RECODE = 1801;    //输入银联卡号

	/*支付宝*/
	   public static final int ALIPAY_RECODE = 1901;

	/*财付通*/
	   public static final int TENPAY_RECODE = 2001;

	/*点卡*/
	   public static final int CARD_ENTER = 1601;
	   public static final int CARD_SUBMIT = 1602;                //用户点击"提交"
	   /**
	    * 16xx ids follow the card flow with the same step layout as 17xx: submit, cancel,
	    * no-result, network error, result, confirm.
	    */
	   public static final int CARD_CANCEL = 1603;                //支付界面点击"取消支付"
	   public static final int CARD_NO_RESULT_CONTINUE = 1604;    //支付无结果-继续支付
	   public static final int CARD_NO_RESULT_CANCEL = 1605;      //支付无结果-取消支付
	   public static final int CARD_NETWORK_ERROR_CONTINUE = 1606; //支付网络异常-继续支付
	   public static final int CARD_NETWORK_ERROR_CANCEL = 1607;   //支付网络异常-取消支付
	   public static final int CARD_PAY_RESULT = 1608;             //商城支付结果
	   public static final int CARD_NETWORK_ERROR_ONCE_QUERY = 1609;//支付无结果-确定按钮

	/*乐金币支付*/
	   public static final int GAME_ENTER = 1701;
	   public static final int GAME_SUBMIT = 1702;                //用户点击"提交"
	   public static final int THIRD_CANCEL = 1702;               //第三方订单结果-取消支付
	   public static final int GAME_CANCEL = 1703;                //支付界面点击"取消支付"
	   public static final int GAME_NO_RESULT_CONTINUE = 1704;    //支付无结果-继续支付
	   public static final int GAME_NO_RESULT_CANCEL = 1705;      //支付无结果-取消支付
	   public static final int GAME_NETWORK_ERROR_CONTINUE = 1706; //支付网络异常-继续支付
	   public static final int GAME_NETWORK_ERROR_CANCEL = 1707;   //支付网络异常-取消支付
	   public static final int GAME_PAY_RESULT = 1708;             //商城支付结果
	   public static final int GAME_NETWORK_ERROR_ONCE_QUERY = 1709;//支付无结果-确定按钮
	   
	   
	   
	/*第三方应用从应用市场下载安装*/
	   public static final int THIRD_INSTALL = 2101; 
	   /**
	    * 21xx ids mark a third-party install and its success.
	    */
	   public static final int THIRD_INSTALL_SUCC = 2102;   //安装成功时记录
		

	/*登录界面*/
	   public static final int ACCOUNT_ENTER = 2201;
	   /**
	    * 22xx ids cover the login screen, 23xx the recharge screen and 13xx the payment-method
	    * management screen.
	    */
	   public static final int ACCOUNT_SUBMIT = 2202;
	   public static final int ACCOUNT_PWD_SHOW = 2203;
	   public static final int ACCOUNT_PROCOTOL_SHOW = 2204;   //协议展示
	   public static final int ACCOUNT_BACK = 2205;
	   
	/*充值界面*/
	   public static final int CHARGE_ENTER = 2301;
	   public static final int CHARGE_SELECT = 2302;
	   public static final int CHARGE_BACK = 2303;
	   
	   /*支付方式管理界面*/
	   public static final int PAY_ENTER = 1301;
	   public static final int PAY_SELECT = 1302;
	   public static final int PAY_BACK = 1303;
	   

	   
	   
	/**
	 * Parsed from the part of the cached value before the first underscore.
	 */
	public int eventid;  // 节点ID
	     
	/**
	 * Always 1 for records built by sendFromCache.
	 */
	public int count; // 数量
	
	/**
	 * Holds the epoch-millisecond string used as the preferences key, not a formatted date;
	 * getFormatOptTime converts it during serialization.
	 */
	public String optime;	// 操作时间
	
	/**
	 * Stays null when the cached value carried no extra part, which keeps the key out of the JSON.
	 */
	public String eventinfo = null;	// 附加信息
	
	
	/**
	 * Package-private, so only classes in this package create records.
	 */
	EventSchema() {}
	
	/**
	 * 将Long时间转换成字符串  yyyy-MM-dd HH:mm:ss
	 * @return 固定格式时间
	 * */
	private String getFormatOptTime() {
		// An optime that does not parse as a long is logged and yields "", so the JSON still
		// carries an optime key, with an empty value.
		String time = "";
		try {
			Long longTime = Long.parseLong(optime);
			// Formats in the device's default time zone and locale.
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");  
			time = simpleDateFormat.format(new Date(longTime));
		} catch(Exception e) {
			LogUtil.e(e.toString());
		}
		return time;
	}
	

	/**
	 * eventid and count are always written, even when 0.
	 */
	JSONObject getJSONObject() throws JSONException {
		
		JSONObject events = new JSONObject();
		events.put("eventid", eventid);
		events.put("count", count);
		if(optime != null)
		events.put("optime", getFormatOptTime());
		if(eventinfo != null)
		events.put("eventinfo", eventinfo);

		return events;
	}
}
