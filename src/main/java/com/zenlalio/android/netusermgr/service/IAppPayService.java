package com.zenlalio.android.netusermgr.service;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

/**
 * PayProxyActivity's helper for the secure payment app: whether it is installed, the install prompt,
 * the network check and the download of the app from its store page.
 */
public class IAppPayService {
	private static final String PAY_ACTION = "com.gionee.aora.mobile.gioneesecservice.pay";
	private static final String PAY_PACKAGE = "com.gionee.aora.mobile.gioneesecservice";
	private final Activity mActivity;

	public IAppPayService(Activity activity) {
		mActivity = activity;
	}

	/** Whether an installed app takes the pay request. */
	public boolean isApkInstall() {
		return new Intent(PAY_ACTION).resolveActivity(mActivity.getPackageManager()) != null;
	}

	public void showInstallDialog() {
		new AlertDialog.Builder(mActivity).setTitle("安全支付服务").setMessage("请安装安全支付服务后进行交易，谢谢！")
				.setPositiveButton("确定", (dialog, which) -> doDownload())
				.setNegativeButton("取消", (dialog, which) -> {
					mActivity.setResult(0);
					mActivity.finish();
				}).show();
	}

	public boolean isNetworkAvailable() {
		ConnectivityManager manager = (ConnectivityManager) mActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/** Opens the secure payment app's store page. */
	public void doDownload() {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + PAY_PACKAGE));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		if (intent.resolveActivity(mActivity.getPackageManager()) != null) {
			mActivity.startActivity(intent);
		}
	}
}
