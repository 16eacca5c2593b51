/*
 * Connects a host activity to the payment screen logic. init stores the activity and runs
 * PayConnect.init. startpay saves the request (activity, raw parameter string, handler, callback),
 * creates a fresh PayActivity and then calls onCreate. onCreate starts a payment only when
 * CALL_FLAG is 2 and no other request is in flight, using the static IS_TRANS guard. dealRequest
 * turns the parameter string into a map and passes it on, with this object as the result callback.
 * onPayResult clears the guard and relays the result to the caller's callback.
 */
package com.zenlalio.android.coolplus.pay.api.android;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;

import com.zenlalio.android.coolplus.mpay.ifmgr.IPayManager;
import com.zenlalio.android.coolplus.mpay.ifmgr.IPayResultCallback;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.MyApplication;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.activity.PayActivity;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.res2jar.ResUtil;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.ui.MyClickListener;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.ui.MyMessageDialog;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.utils.Constants;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.utils.LogUtil;

import java.util.HashMap;
import java.util.Map;

public class PayProxy implements IPayManager, IPayResultCallback {
    public static final String KEY_PAY_URL = "pay_url";

    private Activity mActivity;

    private String mParamUrl;

    private Map<String, String> paramMap;

    public Context mContext;

    public Handler mHandler;

    public IPayResultCallback mIPayResultCallback;

    private PayActivity mPayActivity = null;

    private boolean mIsFirstEntry;

    /** 请求是否是中，防止重复发送 */
    private static boolean IS_TRANS = false;

    private static final String TAG_EQUALS = "=";

    private static final String TAG_AND = "&";

    /**
     * paramMap is rebuilt from mParamUrl on every request. The local mPayActivity shadows the
     * field, so the field keeps the instance made in startpay while the shared instance from
     * getInstance receives the call.
     */
    private void dealRequest() {
        paramMap = parseUrlParamToMap();

        PayActivity mPayActivity = PayActivity.getInstance();

        mPayActivity.startpay(mActivity, mIsFirstEntry, paramMap, mHandler, this);
    }

    /**
     * Splits on & and then splits each piece on its first = only, so "a=1&b=x=y&c" yields {a=1,
     * b=x=y}. Pieces without = are dropped, a repeated key keeps its last value, and a null or
     * blank string gives an empty map. Values are not URL-decoded.
     */
    private Map<String, String> parseUrlParamToMap() {
        Map<String, String> map = new HashMap<String, String>();
        String param = mParamUrl;
        if (null != param && !"".equals(param.trim())) {
            String[] arrParam = param.split(TAG_AND);
            for (String str : arrParam) {
                if (str != "" && str != null) {
                    String[] arrKeyValue = str.split(TAG_EQUALS, 2);
                    if (arrKeyValue.length == 2) {
                        map.put(arrKeyValue[0], arrKeyValue[1]);
                    }
                }
            }
        }
        return map;
    }

    @Override
    public void init(Activity activity, String appid) {
        this.mActivity = activity;
        // The application context kept here is used later to load the empty-app-id message in
        // onCreate.
        mContext = mActivity.getApplicationContext();
        // This overload passes no pp and leaves the landscape flag as it was.
        PayConnect.getInstance(mActivity).init(appid, null);
    }

    public void init(Activity activity, String appid, int screenMode) {
        init(activity, appid, screenMode, null);
    }

    @Override
    public void init(Activity activity, String appid, int screenMode, String pp) {
        this.mActivity = activity;
        mContext = mActivity.getApplicationContext();
        PayConnect.getInstance(mActivity).init(appid, pp);

        // Only mode 0 selects the slim landscape layout; any other value clears the flag. The flag
        // is a static setting shared by the whole process.
        if (screenMode == 0) {
            Constants.IS_LANDSCAPE_SLIM = true;
        } else {
            Constants.IS_LANDSCAPE_SLIM = false;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // mPayActivity is set only by startpay and serves purely as a gate: before a payment
        // starts, these forwards do nothing, and afterwards they go to PayActivity.getInstance()
        // rather than to the field.
        if (null != mPayActivity) {
            PayActivity.getInstance().onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (null != mPayActivity) {
            PayActivity.getInstance().onConfigurationChanged(newConfig);
        }
    }

    public boolean onCreate() {
        // A CALL_FLAG of 2 means init accepted the app id. IS_TRANS is set before dealRequest, so
        // a second call made before onPayResult or onDestroy clears it returns false instead of
        // starting another payment.
        if (PayConnect.CALL_FLAG == 2) {
            LogUtil.e("PayProxyActivity", "onCreate()", "");
            LogUtil.e("PayProxyActivity", "onCreate()", "Service URL = http://pay.example:8888/");

            if (!IS_TRANS) {
                IS_TRANS = true;
                dealRequest();
                return true;
            } else {
                LogUtil.e("PayProxyActivity", "onCreate()", "Frequent operation");
                return false;
            }

        } else {
            // 1= appid为空 0= 异常
            String message = ResUtil.getInstance(mActivity).getString("pay_init_error");
            // The default text covers a CALL_FLAG of 0, meaning init was never called, while a
            // flag of 1 swaps in the empty-app-id text.
            if (PayConnect.CALL_FLAG == 1) {
                message = ResUtil.getInstance(mContext).getString("pay_warsid_error");
            }
            MyMessageDialog mDialog = new MyMessageDialog(mActivity);
            mDialog.setMessage(message).setCancelable(false)
                    .setOnSureEvent(new MyClickListener() {

                        @Override
                        public void onDlgClick(View v) {
                        }
                    }).show();

            // A false return makes startpay report -1 to the caller's callback.
            return false;
        }
    }

    @Override
    public Dialog onCreateDialog(int id) {
        if (null != mPayActivity) {
            return PayActivity.getInstance().onCreateDialog(id);
        }
        return null;
    }

    @Override
    public void onDestroy() {
        if (null != mPayActivity) {
            // Destroying the screen also releases the in-flight guard, so a later startpay can go
            // ahead.
            IS_TRANS = false;
            PayActivity.getInstance().onDestroy();
        }
    }

    @Override
    public void onHandler(Message msg) {
        if (null != mPayActivity) {
            PayActivity.getInstance().onHandler(msg);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns false when no payment has been started, so the key event is not reported as
        // consumed.
        boolean result = true;
        if (null != mPayActivity) {
            result = PayActivity.getInstance().onKeyDown(keyCode, event);
        } else {
            result = false;
        }
        return result;
    }

    @Override
    public void onPause() {
        if (null != mPayActivity) {
            PayActivity.getInstance().onPause();
        }
    }

    @Override
    public void onPayResult(int result, String signValue, String resultInfo){
    	LogUtil.e("PayProxyActivity", "onActivityResult()", "");
        // IS_TRANS is cleared first, so any result allows a new request. Only code 1001 forwards
        // the sign value and result info; every other code passes empty strings.
        IS_TRANS = false;
        // 成功
        if (result == 1001) {
            LogUtil.e("PayProxyActivity", "onActivityResult()", "signValue = " + signValue);
            LogUtil.e("PayProxyActivity", "onActivityResult()", "resultInfo = " + resultInfo);
            LogUtil.e("PayProxyActivity", "onActivityResult()", "Result = 1001");
            // 结果
            mIPayResultCallback.onPayResult(result, signValue, resultInfo);
        } else {
            LogUtil.e("PayProxyActivity", "onActivityResult()", "Result = " + result);
            // 结果
            mIPayResultCallback.onPayResult(result, "", "");
        }
    }

    @Override
    public void onRestart() {
        if (null != mPayActivity) {
            PayActivity.getInstance().onRestart();
        }
    }

    @Override
    public void onResume() {
        if (null != mPayActivity) {
            PayActivity.getInstance().onResume();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (null != mPayActivity) {
            PayActivity.getInstance().onSaveInstanceState(outState);
        }
    }

    @Override
    public void onStart() {
        if (null != mPayActivity) {
            PayActivity.getInstance().onStart();
        }
    }

    @Override
    public void onStop() {
        if (null != mPayActivity) {
            PayActivity.getInstance().onStop();
        }
    }

	@Override
	public void startpay(Activity activity, boolean isFirstEntry, String param,
			Handler handler, IPayResultCallback callback) {
		
		 // 传入下一activity传入的参数
        this.mActivity = activity;
        this.mIPayResultCallback = callback;
        this.mParamUrl = param;
        this.mIsFirstEntry = isFirstEntry;
        this.mHandler = handler;
        // A new PayActivity is made for each call and registered with MyApplication before
        // onCreate runs. The fields above must be set first because dealRequest reads mParamUrl,
        // mHandler and mIsFirstEntry.
        mPayActivity = null;
        int result;
        mPayActivity = new PayActivity();
        mPayActivity.mActivity = activity;
        MyApplication.getInstance().init(mPayActivity);
        // When onCreate refuses, whether because of a bad init state or a request already in
        // flight, the callback receives -1 with empty strings. A null callback is skipped.
        if (!onCreate() && null != mIPayResultCallback) {
            result = -1;
            mIPayResultCallback.onPayResult(result, "", "");
        }
		
	}

}
