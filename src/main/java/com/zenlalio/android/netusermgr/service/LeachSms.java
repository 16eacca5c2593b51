/*
 * Checks incoming SMS text for a telecom "subscription succeeded" phrase. When it is found, the
 * code takes the first run of digits after a resend keyword and binds to this app's own service,
 * which is asked to show an order confirmation dialog for that number. parseSmsData is the only
 * public entry point. It calls checkSms to decide and getPhoneNumber to extract, and
 * getPhoneNumber uses stringIsNumber to test one character at a time. The bound service proxy
 * lives in a static field that the connection callbacks set and clear asynchronously.
 */
package com.zenlalio.android.netusermgr.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Config;
import android.util.Log;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

//电信定制乐享短信命令解析类。
public class LeachSms {

    private final static String LOG_FILE_APP_NAME = "CP_NetUserMgr";
    private final static String LOG_FILE_NAME     = "LeachSms:";

    //“联通定制”命令关键字
    //第二种定制短信命令相关处理，成功命令短信接收关键字
    private final static String UNION_ORDER_SMS_KEYWORD_1 = "戴文科技";
    //第二种定制短信命令相关处理，获取接收订购成功命令短信短信号码，回复接收号码，依据短信规则，取号码“重发ZSZQ和zszq后面的号码”
    private final static String UNION_ORDER_SMS_KEYWORD_2_1 = "请重发ZSZQ";
    private final static String UNION_ORDER_SMS_KEYWORD_2_2 = "请重发zszq";
    //最短短信长度，用来预获取短信信息。
    private final static int LEACH_SMS_MIN_LENGTH =4;

    //电信定制命令，第三种定制短信命令相关处理，成功命令短信接收关键字
    private final static String TETLCOM_ORDER_SMS_KEYWORD_3 = "您已成功定制戴文科技";

    /**
     * Set only inside onServiceConnected, which is delivered after bindService returns, and reset
     * to null on disconnect; shared by every call to parseSmsData.
     */
    private static INetUserMgrBinder myService = null;//连接安全服务的实例变量

    /**
     * 判断短信内容
     * @param smsString
     * @return 1表示此短信为电信定制成功命令短信，否则为0。
     */
    private static int checkSms(String smsString) {
    	printLog("checkSms smsString:"+smsString);
        int result=0;
        //短信有效值判断，不能为空，也不能小于指定的最短短信长度。
        if((smsString==null)||(smsString.length()<LEACH_SMS_MIN_LENGTH)){
            return result;
        }

        //查找定制命令短信定性，电信定制。
        if(smsString.contains(TETLCOM_ORDER_SMS_KEYWORD_3)){
            printLog("telcom order sms 2");
            result=1;
        }
        return result;
    }


    //在联通定制短信命令中获取手机号码，取关键字后面的第一串连续数字。
    private static String getPhoneNumber(String smsString){
        // The uppercase keyword is tried first, then the lowercase one; if neither is present the
        // index stays negative, nothing is cut, and the method returns an empty string.
        int index=smsString.indexOf(UNION_ORDER_SMS_KEYWORD_2_1);
        printLog("getPhoneNumber index 1:"+index);
        if(index<0){
            index=smsString.indexOf(UNION_ORDER_SMS_KEYWORD_2_2);
        }
        printLog("getPhoneNumber index 2:"+index);
        String recvNumberTemp="";
        //发现关键字后，截取短信号码。
        if(index>=0){
        	// Both keywords are 7 characters long, so the cut starts right after whichever one
        	// matched.
        	recvNumberTemp=smsString.substring(index+7);
        }
        StringBuffer stringbuf=new StringBuffer();
        // Non-digits are skipped while nothing has been collected, and the first non-digit after a
        // digit ends the scan; e.g. remainder "到 123，谢谢" skips "到" and the space, collects "123",
        // then stops at "，".
        for(int i=0;i<recvNumberTemp.length();i++){
            String temp=recvNumberTemp.substring(i,i+1);
            if(stringIsNumber(temp)){
                stringbuf.append(temp);
            }else{
                if(!stringbuf.toString().equals("")){
                    break;
                }
            }
        }
        return stringbuf.toString();
    }

    /**
     * Returns the checkSms result, 0 or 1; only when it is 1 does it also bind to the service,
     * whose dialog request happens later in the connection callback.
     */
    public static int parseSmsData(final Context context, String sourceNumber,
            int datacodingScheme, final String smsString,byte[] smsSourceData) {
    	printLog("parseSmsData smsString:"+smsString);
        int result=checkSms(smsString);
        printLog("parseSmsData result:"+result);
        //获取短信中的短信接收号码，并通过服务弹出订购确认框。
    	if(result==0){
            return 0;
        }else if(1== result){
        	
        	// May be an empty string if the SMS lacks the resend keyword; it is passed to the
        	// service as is.
        	final String recvNumber = getPhoneNumber(smsString);
        	printLog("recvNumber:"+recvNumber);
        	ServiceConnection conn;
        	conn = new ServiceConnection() {
        		public void onServiceConnected(ComponentName className,IBinder service) {
        			// The dialog is requested here because the binder only exists once the
        			// connection is made; a RemoteException is just printed.
        			myService = INetUserMgrBinder.Stub.asInterface(service);
        			try {
        				myService.popConfirmOrderDlg(recvNumber);
        			} catch (RemoteException e) {
        				e.printStackTrace();
        			}
        		}

        		public void onServiceDisconnected(ComponentName className) {
        			myService = null;
        		}
        	};
        	Intent intent = new Intent("com.zenlalio.android.netusermgr.service");
        	// Restricting the intent to the caller's own package makes the action resolve only to
        	// a service inside this app.
        	intent.setPackage(context.getPackageName());
        	context.bindService(intent, conn, Context.BIND_AUTO_CREATE);        	
        	// Because the connection arrives asynchronously, myService can still be null right
        	// after bindService; this branch only logs.
        	if(myService==null){
        		printLog("myService == null");
        	}
        }
    	return result;
    }

    private static boolean stringIsNumber(String numberstr){
        //正则表达式
        Pattern pattern = Pattern.compile("\\d+");
        Matcher matcher = pattern.matcher(numberstr);
        if (matcher.matches()) {
            return true;
        } else {
            return false;
        }
    }

    //Log打印
    private static void printLog(String info) {
    	// Logging happens only in debug builds, as reported by android.util.Config.DEBUG.
    	if (Config.DEBUG) {
    		Log.v(LOG_FILE_APP_NAME, LOG_FILE_NAME + info);
    	}
    }
}
