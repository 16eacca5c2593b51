/*
 * Runs one phone-binding request as an AsyncTask, mirroring the account task with bind-specific
 * request, response and listener types. The background phase builds form parameters from the
 * request, posts them through HttpWrapper and parses the JSON reply into the response. An empty
 * reply or any exception replaces the response with a fresh BindBaseResp coded "-111". On the UI
 * thread, onPostExecute picks a message from the code, toasts it when the code and message are
 * non-empty and the activity is still alive, then closes the listener's progress dialog and passes
 * it the response. BindParam carries every value between the phases.
 */
package com.zenlalio.android.coolplus.openid.http;

import android.app.Activity;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.zenlalio.android.coolplus.openid.http.event.BindActListner;
import com.zenlalio.android.coolplus.openid.http.protocol.request.BindBaseRequest;
import com.zenlalio.android.coolplus.openid.http.protocol.resp.BindBaseResp;
import com.zenlalio.android.coolplus.openid.utils.LogUtil;

import java.util.List;

import org.apache.http.NameValuePair;

public class BindHttpTask extends AsyncTask<Void, Void, Void> {

    private BindParam bindParam;

    /**
     * Package-private, so only code in this package can build the task; the BindParam is kept by
     * reference and its response field may be reassigned in the background.
     */
    BindHttpTask(BindParam p) {
        bindParam = p;
    }

    @Override
    protected Void doInBackground(Void... arg0) {
        Log.e("IAccountManager", "doInBackground.....");

        try {
            HttpWrapper httpWrapper = new HttpWrapper();
            List<NameValuePair> params = bindParam.request.toHttpPostParams();
            LogUtil.e("req: " + bindParam.request.toString());
            String resp = httpWrapper.postByHttpClient(bindParam.url, params);
            if (!TextUtils.isEmpty(resp)) {
                LogUtil.e("resp=" + resp);
                // parseJson fills the caller's response in place, so on success the listener
                // receives the same object it supplied.
                bindParam.response.parseJson(resp);
            }
            else {
                // "-111" marks a failed or empty connection
                bindParam.response = new BindBaseResp();
                bindParam.response.setError_code("-111");
            }
        } catch (Exception e) {
            // A parse failure after a non-empty body also lands here, so the listener receives a
            // new BindBaseResp, not the caller's.
            bindParam.response = new BindBaseResp();
            bindParam.response.setError_code("-111");
            LogUtil.e(e.toString());
        }

        return null;
    }

    // Maps a server error code to a user-facing message
    public String getMsg(String errorCode) {
        LogUtil.e("errorCode:" + errorCode);
        String XTFM = "系统繁忙，请稍后再试![" + errorCode + "]";
        String errorMsg = XTFM;
        // A null code would throw on equals; the only caller returns early on empty codes first.
        // Any unlisted code, for example "3", returns the default text with "[3]" appended.
        if (errorCode.equals("2")) {
            errorMsg = "服务器暂时不可用";
        } else if (errorCode.equals("5")) {
            errorMsg = "无权限访问用户数据";
        } else if (errorCode.equals("9")) {
            errorMsg = "密码错误";
        } else if (errorCode.equals("10")) {
            errorMsg = "用户名不存在";
        } else if (errorCode.equals("15")) {
            errorMsg = "您输入的错误数次过多，账号暂被冻结，请稍后再试!";
        } else if (errorCode.equals("16")) {
            errorMsg = "用户名或密码错误";
        } else if (errorCode.equals("17")) {
            errorMsg = "登录过于频繁!";
        } else if (errorCode.equals("18")) {
            errorMsg = "手机未通过验证";
        } else if (errorCode.equals("19")) {
            errorMsg = "帐号被冻结";
        } else if (errorCode.equals("21")) {
            errorMsg = "手机未绑定";
        } else if (errorCode.equals("22")) {
            errorMsg = "验证码错误";
        } else if (errorCode.equals("106")) {
            errorMsg = "用户名已注册";
        } else if (errorCode.equals("107")) {
            errorMsg = "用户名不符合规则";
        } else if (errorCode.equals("108")) {
            errorMsg = "密码不符合规则";
        } else if (errorCode.equals("113")) {
            errorMsg = "发送失败！";
        } else if (errorCode.equals("116")) {
            errorMsg = "手机号码已绑定";
        } else if (errorCode.equals("117")) {
            errorMsg = "请不要平凡请求系统";
        }
        else if (errorCode.equals("119")) {
            errorMsg = "您已经绑定过手机号";
        }else if (errorCode.equals("120")) {
            errorMsg = "不是平台账号";
        }
        return errorMsg;
    }

    @Override
    protected void onPostExecute(Void result) {
        String errorMsg = bindParam.response.getError_msg();
        String errorCode = bindParam.response.getError_code();
        LogUtil.e("errorCode:" + errorCode);
        // "-111" gets a non-empty message so the empty check cannot skip it; getMsg has no branch
        // for it, so the toast shows the default busy text ending in "[-111]".
        if ("-111".equals(errorCode)) {
            errorMsg = "连接超时.";
        }
        // With no code or no message there is nothing to report, and a finishing activity gets no
        // toast; either way the listener is still notified.
        if (TextUtils.isEmpty(errorCode) || TextUtils.isEmpty(errorMsg) || bindParam.context.isFinishing()) {
            bindParam.listener.dismissPD();
            bindParam.listener.onPostExeute(bindParam.response);
            return;
        }

        //1.正常执行下面
        Toast.makeText(bindParam.context, getMsg(errorCode), Toast.LENGTH_SHORT).show();

        // The progress dialog is dismissed before the result callback on both exits.
        bindParam.listener.dismissPD();
        bindParam.listener.onPostExeute(bindParam.response);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    /**
     * Written on the calling thread, mutated in doInBackground and read in onPostExecute;
     * AsyncTask runs those in that order.
     */
    static class BindParam {
        public BindParam(Activity context, String url, BindBaseRequest request, BindBaseResp response, BindActListner listener) {
            this.context = context;
            this.url = url;
            this.request = request;
            this.response = response;
            this.listener = listener;
        }

        public Activity context;
        public String url;
        public BindBaseRequest request;
        public BindBaseResp response;
        public BindActListner listener;
    }
}
