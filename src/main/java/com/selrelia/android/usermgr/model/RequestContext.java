package com.selrelia.android.usermgr.model;

import android.content.Context;

import com.selrelia.android.usermgr.controller.UserMgringListener;

/**
 * @Function:
 * 请求配置类;
 * */

public class RequestContext {

	// 定义请求操作类
	private NetOperate mNetOperate;


	/**
	 * @Function:请求操作类的构造函数　
	 * @param netOpera 表示请求操作类
	 * */
	public RequestContext(NetOperate netOpera) {
		mNetOperate = netOpera;
	}

	/**
	 * @Function:运行请求
	 * @param data
	 *            参数， 具体参数参考各接口定义
	 * @param listener
	 *            监听类， 回调接口定义使用
	 * */
	public void open(Context context, Object data,
			UserMgringListener listener) {
		mNetOperate.open(context, data, listener);
	}
	
	public void open(Context context, Object data,boolean showNetWaitingDialog, boolean cancelable,
			UserMgringListener listener) {
		mNetOperate.open(context, data,showNetWaitingDialog,cancelable, listener);
	}

}
