/*
 * Posts one account request off the UI thread and reports the outcome back on it. doInBackground
 * turns the request into form parameters, posts them to the URL through HttpWrapper and fills the
 * response from the returned JSON. If the body is empty or anything throws, it swaps in a fresh
 * response carrying code "-111". onPostExecute then toasts a message for the code, unless the code
 * or message is empty or the activity is finishing, and hands the response to the listener either
 * way. Param is the state the background and UI phases share.
 */
package com.zenlalio.android.coolplus.openid.http;

import android.app.Activity;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.zenlalio.android.coolplus.openid.http.event.iActListener;
import com.zenlalio.android.coolplus.openid.http.protocol.request.BaseRequest;
import com.zenlalio.android.coolplus.openid.http.protocol.resp.BaseResponse;
import com.zenlalio.android.coolplus.openid.utils.LogUtil;

import java.util.List;

import org.apache.http.NameValuePair;

public class AccountHttpTask extends AsyncTask<Void, Void, Void>{
	
	private Param param;

	AccountHttpTask(Param p) {
		param  = p;
	}

	@Override
	protected Void doInBackground(Void... arg0) {
		Log.e("IAccountManager", "doInBackground.....");
		
		try {
			HttpWrapper httpWrapper = new HttpWrapper();
			List<NameValuePair> params = param.request.toHttpPostParams();
			LogUtil.e("req: " + param.request.toString());
			String resp = httpWrapper.postByHttpClient(param.url, params);
			if (!TextUtils.isEmpty(resp)) {
				LogUtil.e("resp=" + resp);
				param.response.parseJson(resp);
			}else
			{
				// "-111" marks a failed or empty connection
				param.response=new  BaseResponse ();
				param.response.setError_code("-111");
			}
		} catch (Exception e) {
			// Any exception, including a JSON parse failure after a non-empty body, discards the
			// supplied response, so the listener receives a new BaseResponse rather than the
			// caller's instance.
			param.response=new  BaseResponse ();
			param.response.setError_code("-111");
			LogUtil.e(e.toString());
		}
		
		return null;
	}
	
	// Maps a server error code to a user-facing message
	public String getMsg(String errorCode){
		LogUtil.e("errorCode:" + errorCode);
    	String XTFM = "系统繁忙，请稍后再试![" + errorCode + "]";
		String errorMsg = XTFM;
		// Codes compare as exact strings, so "09" falls to the default text; a null code would
		// throw here, which onPostExecute avoids by returning early on empty codes.
		if(errorCode.equals("2")){
			errorMsg = "服务器暂时不可用";
		}else if(errorCode.equals("5")){
			errorMsg = "无权限访问用户数据";
		}else if(errorCode.equals("9")){
			errorMsg = "密码错误";
		}else if(errorCode.equals("10")){
			errorMsg = "用户名不存在";
		}else if(errorCode.equals("15")){
			errorMsg = "您输入的错误数次过多，账号暂被冻结，请稍后再试!";
		}else if(errorCode.equals("16")){
			errorMsg = "用户名或密码错误";
		}else if(errorCode.equals("17")){
			errorMsg = "登录过于频繁!";
		}else if(errorCode.equals("18")){
			errorMsg = "手机未通过验证";
		}else if(errorCode.equals("19")){
			errorMsg = "帐号被冻结";
		}else if(errorCode.equals("21")){
			errorMsg = "手机未绑定";
		}else if(errorCode.equals("22")){
			errorMsg = "验证码错误";
		}else if(errorCode.equals("106")){
			errorMsg = "用户名已注册";
		}else if(errorCode.equals("107")){
			errorMsg = "用户名不符合规则";
		}else if(errorCode.equals("108")){
			errorMsg = "密码不符合规则";
		}else if(errorCode.equals("113")){
			errorMsg = "发送失败！";
		}else if(errorCode.equals("116")){
			errorMsg = "手机号码已绑定";
		}else if(errorCode.equals("117")){
			errorMsg = "请不要平凡请求系统";
		}
		else if(errorCode.equals("119")){
			errorMsg = "您已经绑定过手机号";
		}else if(errorCode.equals("120")){
			errorMsg = "不是平台账号";
		}
		return errorMsg;
	}
	
	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		String errorMsg = param.response.getError_msg();
		String errorCode = param.response.getError_code() ;
		LogUtil.e("errorCode:" + errorCode);
		// Forcing a non-empty message means "-111" always passes the empty check below;
		// getMsg("-111") matches no branch and yields the default busy text ending in "[-111]".
		if ("-111".equals(errorCode)){
			errorMsg = "连接超时.";
		}
		// An empty code or message is treated as nothing to report, and a finishing activity gets
		// no toast; the listener is still notified.
		if (TextUtils.isEmpty(errorCode) || TextUtils.isEmpty(errorMsg) || param.context.isFinishing()) {
			param.listener.dismissPD();
			param.listener.onPostExeute(param.response);
			return;
		}
		
		//1.正常执行下面
			Toast.makeText(param.context, getMsg(errorCode), Toast.LENGTH_SHORT).show();
		
		// dismissPD runs before onPostExeute on both exits, so the callback sees the progress
		// dialog already closed.
		param.listener.dismissPD();
		param.listener.onPostExeute(param.response);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}
	
	static class Param
	{
		public Param(Activity context, String url,BaseRequest request,BaseResponse response,iActListener listener)
		{
			this.context=context;
			this.url=url;
			this.request=request;
			this.response=response;
			this.listener=listener;
		}
		
		public  Activity  context;
		public String url;
		public BaseRequest request;
		public BaseResponse response;
		public iActListener listener;
	}
}
