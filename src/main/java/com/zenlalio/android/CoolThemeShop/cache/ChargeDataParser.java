/*
 * Fetches and submits charge order records over HTTP. getExorderItems sends a query by id and type
 * and parses the JSON reply into an ExorderItem. submitExorder posts an order code and waits for
 * the result, while submitExorderAsync posts it on ShopUtil.threadPool and retries a failed post
 * once. Each method takes the app context from PushManager and does nothing when it is null. Each
 * one also chooses the test or the production endpoint from UserThemeReceiver.testServiceEnabled
 * at the moment it is called, so changing that flag affects the next call.
 */
package com.zenlalio.android.CoolThemeShop.cache;

import android.content.Context;
import android.os.AsyncTask;

import com.zenlalio.android.CoolThemeShop.app.PushManager;
import com.zenlalio.android.CoolThemeShop.app.theme.UserThemeReceiver;
import com.zenlalio.android.CoolThemeShop.util.CoolShowLog;
import com.zenlalio.android.CoolThemeShop.util.ShopUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ChargeDataParser {
	private static final String TAG = "ChargeDataParse";
	
	private static final String TEST_GET_EXORDER_URL = "http://203.0.113.11/service/exorder.php?";
	private static final String REQ_GET_EXORDER_URL = "http://charge-server.example/service/exorder.php?";
	private static final String TEST_SUBMIT_EXORDER_URL = "http://203.0.113.11/service/mcharge.php?";
	private static final String REQ_SUBMIT_EXORDER_URL = "http://charge-server.example/service/mcharge.php?";
	
	/**
	 * Parsed reply: the order code, and whether the server reports that order as charged.
	 */
	public static class ExorderItem{
		public String exorder;
		public boolean charged;
	}
	
	/**
	 * Returns null when there is no app context or when ShopUtil.loadUrlContent returns null. A
	 * reply without "exorder" or "charged" makes getString or getBoolean throw JSONException. For
	 * example, id 42 and type 1 produce the query "id=42&type=1".
	 */
	public static ExorderItem getExorderItems(long id,int  type) throws JSONException {
		Context context = PushManager.getAppContext();
		ExorderItem exorderItem = null;
		if(context != null) {
			String url=null;
			JSONObject json = null;
			String response = null;
			if(UserThemeReceiver.testServiceEnabled) {
				url = TEST_GET_EXORDER_URL + "id=" + id +"&type="+type;
			} else {
				url = REQ_GET_EXORDER_URL + "id=" + id +"&type="+type;
			}
			CoolShowLog.debug(TAG, "getExorderItems : url = " + url);
			response = ShopUtil.loadUrlContent(url, context);
			if(response!=null){
				try {
					json = new JSONObject(response);
					exorderItem = new ExorderItem();
					exorderItem.exorder = json.getString("exorder");
					exorderItem.charged = json.getBoolean("charged");
					CoolShowLog.debug(TAG,"exorderItem.exorder = " + exorderItem.exorder);
					CoolShowLog.debug(TAG,"isCharged = " + String.valueOf(exorderItem.charged));
				} catch (NullPointerException e) {
					e.printStackTrace();
					throw new JSONException(e.getLocalizedMessage());
				}
			}
			
		}
		return exorderItem;
	}

	/**
	 * Returns false when there is no context; otherwise returns exactly what ShopUtil.postInfo
	 * returns for the built URL. The order code is appended to the query without encoding.
	 */
	public static boolean submitExorder(String exorder,int  type) {
		Context context = PushManager.getAppContext();
		boolean isSuccess = false;
		if(context != null) {
			String url=null;
			if(UserThemeReceiver.testServiceEnabled) {
				url = TEST_SUBMIT_EXORDER_URL + "exorder=" + exorder +"&type="+type;
			} else {
				url = REQ_SUBMIT_EXORDER_URL + "exorder=" + exorder+"&type="+type;
			}
			CoolShowLog.debug(TAG, "submitExorder : url = " + url);
			isSuccess = ShopUtil.postInfo(url, context);
		}
		return isSuccess;
	}
	

	/**
	 * Builds the URL on the caller's thread and hands it to the task as its only execute
	 * parameter, so the background code never reads testServiceEnabled itself.
	 */
	public static void submitExorderAsync(final String exorder,int  type){
		Context context = PushManager.getAppContext();
		if (context != null) {
			String url = null;
			if (UserThemeReceiver.testServiceEnabled) {
				url = TEST_SUBMIT_EXORDER_URL + "exorder=" + exorder
						+ "&type=" + type;
			} else {
				url = REQ_SUBMIT_EXORDER_URL + "exorder=" + exorder
						+ "&type=" + type;
			}
			CoolShowLog.debug(TAG, "submitExorder : url = " + url);
			AsyncTask<String, Integer, Boolean> submitTask = new AsyncTask<String, Integer, Boolean>() {
				private String url;

				@Override
				protected Boolean doInBackground(String... params) {
					// The URL is kept in the task's field so the retry in onPostExecute can post
					// to the same address.
					url = params[0];
					return ShopUtil.postInfo(url,
							PushManager.getAppContext());
				}

				@Override
				protected void onPostExecute(Boolean result) {
					// onPostExecute runs after doInBackground returns the boxed postInfo result,
					// and it decides whether to retry.
					if (result) {
						CoolShowLog.debug(TAG, "submit exorder success");
					} else {
						CoolShowLog.debug(TAG, "submit exorder failed");
						// retry the submission once
						new AsyncTask<Void, Void, Void>() {

							// The second attempt's result is ignored, and no further attempts
							// follow.
							@Override
							protected Void doInBackground(Void... arg0) {
								ShopUtil.postInfo(url,
										PushManager.getAppContext());
								return null;
							}

						}.executeOnExecutor(ShopUtil.threadPool);
					}
					super.onPostExecute(result);
				}
			};
			submitTask.executeOnExecutor(ShopUtil.threadPool, url);
		}
	}
}
