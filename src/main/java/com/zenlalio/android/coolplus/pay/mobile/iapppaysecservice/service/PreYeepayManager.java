/*
 * Sends the pre-session requests through one shared path. Each public method pairs a request with
 * an empty response of the matching type and a server module name. post then sets the next message
 * id, checks the network and signs the JSON body with its MD5 in a Body-Sign header. It posts on a
 * background task and hands the filled response to the listener on the UI thread. onPreExecute
 * runs only when a request really goes out, and dismissPD is never called here.
 */
package com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.service;

import android.app.Activity;
import android.os.AsyncTask;

import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.event.NewIYeepayListener;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.network.HttpConnectWrapper;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.network.HttpPkg;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.utils.DesProxy;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.utils.LogUtil;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.utils.ToolUtils;
import com.zenlalio.android.coolplus.pay.mobile.message.request.BaseRequest;
import com.zenlalio.android.coolplus.pay.mobile.message.request.QueryAfficheRequest;
import com.zenlalio.android.coolplus.pay.mobile.message.request.QueryAppVersionRequest;
import com.zenlalio.android.coolplus.pay.mobile.message.request.RecordAcidRequest;
import com.zenlalio.android.coolplus.pay.mobile.message.respones.BaseResponse;
import com.zenlalio.android.coolplus.pay.mobile.message.respones.QueryAfficheResponse;
import com.zenlalio.android.coolplus.pay.mobile.message.respones.QueryAppVersionResponse;
import com.zenlalio.android.coolplus.pay.mobile.message.respones.RecordAcidResponse;

import java.util.Hashtable;

/**
 * Requests made before (or without) a cashier session: the channel id record (0x113) and, for the account
 * module, the app version (0x401) and the notice (0x402). There is no session key, so the body is signed with
 * its plain MD5 and the answer's signature is not checked. Without a network the listener gets RetCode -2, with
 * no answer -99, as from YeepayManager.
 */
public class PreYeepayManager {
	/**
	 * Created eagerly; the manager keeps no state of its own between requests.
	 */
	private static final PreYeepayManager instance = new PreYeepayManager();

	private PreYeepayManager() {
	}

	public static PreYeepayManager getInstance() {
		return instance;
	}

	public void recordAcid(Activity activity, RecordAcidRequest request, NewIYeepayListener listener) {
		post(activity, "passport", request, new RecordAcidResponse(), listener);
	}

	public void queryAppVer(Activity activity, QueryAppVersionRequest request, NewIYeepayListener listener) {
		post(activity, "openid", request, new QueryAppVersionResponse(), listener);
	}

	public void queryAffiche(Activity activity, QueryAfficheRequest request, NewIYeepayListener listener) {
		post(activity, "openid", request, new QueryAfficheResponse(), listener);
	}

	private void post(final Activity activity, final String module, final BaseRequest request,
			final BaseResponse response, final NewIYeepayListener listener) {
		// The message id is set before the network check, so even a request answered locally
		// carries one.
		request.setMessageId(YeepayManager.getIncrementMsgID());
		if (!ToolUtils.isNetworkAvailable(activity)) {
			response.setRetCode(BaseResponse.RETCODE_UNNCONNECT);
			// Without a network the listener is answered at once on the calling thread, and
			// onPreExecute is skipped.
			listener.onPostExeute(response);
			return;
		}
		listener.onPreExecute();
		new AsyncTask<Void, Void, BaseResponse>() {
			@Override
			protected BaseResponse doInBackground(Void... params) {
				try {
					String json = request.toJson();
					Hashtable<String, String> header = new Hashtable<String, String>();
					// The signature is the MD5 hex of exactly the JSON string that is posted, so
					// the body must not change after this line.
					header.put("Body-Sign", DesProxy.md5Digest(json));
					HttpPkg pkg = new HttpConnectWrapper(activity).httpPost(module, json, header, request.CommandID);
					// A null package counts as no answer and is marked -99; parseJson is only
					// reached when a package came back.
					if (pkg == null) {
						response.setRetCode(-99);
					} else {
						response.parseJson(pkg.getBody());
					}
				} catch (Exception e) {
					LogUtil.e("PreYeepayManager", "post()", e.toString());
					response.setRetCode(BaseResponse.RETCODE_NETWORK_EXCEPTION);
				}
				return response;
			}

			@Override
			protected void onPostExecute(BaseResponse result) {
				listener.onPostExeute(result);
			}
		}.execute();
	}
}
