/*
 * Checks the app id given at startup and records the outcome in the process-wide CALL_FLAG. When
 * the id is present, it also collects terminal and app statistics through StatictiscManager,
 * guided by three switches read from preferences. PayProxy.onCreate later reads CALL_FLAG to
 * decide whether a payment may start, so init must run before that check.
 */
package com.zenlalio.android.coolplus.pay.api.android;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.res2jar.ResUtil;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.ui.MyClickListener;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.ui.MyMessageDialog;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.utils.LogUtil;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.utils.PreferencesHelper;

public class PayConnect {
    private Activity context;
    private static PayConnect instance = null;

    private PayConnect(Activity context) {
        this.context = context;
    }

    /**
     * Each call drops any earlier instance and returns a new one bound to the given activity, so
     * the static field only ever holds the most recent instance.
     */
    public static synchronized PayConnect getInstance(Activity context) {
        PayConnect.instance = null;
        PayConnect.instance = new PayConnect(context);
        return PayConnect.instance;
    }

    /** 用于判断初始化是成功 CALL_FLAG： 1 appid为空 2 初始化正常 */
    public static int CALL_FLAG = 0;

    /** 初始化 */
    public void init(String appId, String pp) {
        // An empty or null app id sets CALL_FLAG to 1 and shows a dialog that cannot be cancelled
        // and whose confirm handler does nothing. No statistics are collected in that case.
        if (TextUtils.isEmpty(appId)) {
            // 1 appid为空
            CALL_FLAG = 1;
            MyMessageDialog mDialog = new MyMessageDialog(context);
            mDialog.setMessage(ResUtil.getInstance(context).getString("pay_warsid_error")).setCancelable(false)
                    .setOnSureEvent(new MyClickListener() {
                        @Override
                        public void onDlgClick(View v) {
                        }
                    }).show();
        } else {
            // 2 初始化正常
            CALL_FLAG = 2;
            // 打印日志
            LogUtil.e("PayConnect", "init()", "");

            // 统计接口
            getInstance(context).statictiscManager(
                    appId,
                    pp);
        }
    }

    /**
     * 统计接口
     */
    public void statictiscManager(String appid, String pp) {
        // 读取配置文件
        PreferencesHelper helper = new PreferencesHelper(context);
        // A switch is on only when its stored string equals "true", ignoring case. A missing key
        // defaults to "true", so all three collections run when nothing has been configured.
        boolean isHardTERMINALInfo = "true".equalsIgnoreCase(helper
                .getString(
                        "terminal_hard_info_switch",
                        "true"));
        boolean isSoftTERMINALInfo = "true".equalsIgnoreCase(helper
                .getString(
                        "terminal_soft_info_switch",
                        "true"));
        boolean isAPPInfo = "true".equalsIgnoreCase(helper.getString(
                "app_info_switch",
                "true"));
        // The acid record step runs whatever the switches say, while the hardware, software and
        // app-info steps each depend on their own flag.
        StatictiscManager mStatictiscManager = new StatictiscManager();
        // 读取终端硬件信息
        if (isHardTERMINALInfo) {
            mStatictiscManager.getTeminalInfo4Hard(context);
        }
        // 读取终端软件信息
        if (isSoftTERMINALInfo) {
            mStatictiscManager.getTeminalInfo4Soft(context);
        }

        // 检测是否获取Acid
        mStatictiscManager.recordAcid(context, appid);

        // 读取APP信息
        if (isAPPInfo) {
            // 商户号，APP名
            mStatictiscManager.getAppInfo(appid, pp, context);
        }
    }
}
