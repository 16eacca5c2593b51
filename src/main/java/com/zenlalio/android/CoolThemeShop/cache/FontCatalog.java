/*
 * Fetches one page of the font catalog from a remote service and parses each JSON entry into a
 * FontInfo. fetchFonts builds the query from the page size, page number, screen size and app
 * version code, picks the test host when UserThemeReceiver.testServiceEnabled is set, and
 * downloads through ShopUtil. The server's reported total is kept in a static field that
 * getTotalCount reads after a fetch.
 */
package com.zenlalio.android.CoolThemeShop.cache;

import com.zenlalio.android.CoolThemeShop.app.PushManager;
import com.zenlalio.android.CoolThemeShop.app.theme.UserThemeReceiver;
import com.zenlalio.android.CoolThemeShop.util.CoolShowLog;
import com.zenlalio.android.CoolThemeShop.util.ShopUtil;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FontCatalog {
	/**
	 * Shared by all callers. Each response that gets as far as total_number overwrites it;
	 * otherwise it keeps its earlier value.
	 */
	static private int totalCount;

	static public int getTotalCount() {
		return totalCount;
	}

	/**
	 * Returns null when the download gives nothing, and an empty list when ret_number is 0 or
	 * less. If parsing fails midway, the fonts added before the failure are still returned.
	 */
	static public ArrayList<FontInfo> fetchFonts(int reqNum, int page) {
		int screenWidth = PushManager.getAppContext().getResources().getDisplayMetrics().widthPixels;
		int screenHeight = PushManager.getAppContext().getResources().getDisplayMetrics().heightPixels;
		int versionCode = ShopUtil.getAppVersionCode(PushManager.getAppContext());
		CoolShowLog.debug("FontDataParse", "versionCode = " + versionCode);

		ArrayList<FontInfo> fontDatas = new ArrayList<FontInfo>();
		String encodedUrl = null;
		if (UserThemeReceiver.testServiceEnabled) {
			encodedUrl = "http://203.0.113.11/service/font.php?" + "reqNum=" + reqNum + "&page="
					+ page + "&width=" + screenWidth + "&height=" + screenHeight + "&kernelCode=2"
					+ "&versionCode=" + versionCode;
		} else {
			encodedUrl = "http://fontshop.example/service/font.php?" + "reqNum=" + reqNum + "&page=" + page
					+ "&width=" + screenWidth + "&height=" + screenHeight + "&kernelCode=2"
					+ "&versionCode=" + versionCode;
		}

		// Spaces in the URL are encoded before the request is made.
		String jsonstring = ShopUtil.loadUrlContent(ShopUtil.encodeSpaces(encodedUrl),
				PushManager.getAppContext());
		CoolShowLog.debug("FontDataParse", "font jsonstring = " + jsonstring);

		if (jsonstring == null) {
			return null;
		}

		try {

			if (jsonstring != null) {

				JSONObject json;
				json = new JSONObject(jsonstring);
				int ret = json.getInt("ret_number");
				// Set before ret is checked, so the total updates even when this page has no
				// fonts.
				totalCount = json.getInt("total_number");
				if (ret > 0) {
					JSONArray jsonArray = json.getJSONArray("fonts");
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject fontJson = jsonArray.getJSONObject(i);
						FontInfo font = FontInfo.parseFont(fontJson);
						fontDatas.add(font);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return fontDatas;
	}

	/**
	 * Font data entry
	 */
	public static class FontInfo implements Serializable {
		/**
		 * Every key is required, and a missing one throws JSONException, which ends fetchFonts'
		 * loop. The title is the file name without its extension, and the three URLs get their
		 * spaces encoded. chargeInfo is filled only for charged fonts and stays null otherwise.
		 */
		public static FontInfo parseFont(JSONObject fontJson) throws JSONException {

			FontInfo font = new FontInfo();

			font.remoteId = fontJson.getLong("id");
			font.cpId = fontJson.getLong("cpid");
			font.title = ShopUtil.stripExtension(fontJson.getString("fname"));
			font.fileName = fontJson.getString("fname");
			font.previewUrl = ShopUtil.encodeSpaces(fontJson.getString("purl"));
			font.largePreviewUrl = ShopUtil.encodeSpaces(fontJson.getString("largepreurl"));
			font.downloadUrl = ShopUtil.encodeSpaces(fontJson.getString("url"));
			font.size = fontJson.getInt("size");
			font.downloadTimes = fontJson.getInt("download_times");
			font.channel = fontJson.getInt("channel");
			font.isCharge = fontJson.getBoolean("isCharge");
			if (font.isCharge) {
				font.chargeInfo = PayManager.parseChargeInfo(fontJson);
			}

			return font;
		}

		public long remoteId;
		public long cpId;
		public String title;
		public String fileName;
		public String previewUrl;
		public String largePreviewUrl;
		public int size;
		public String downloadUrl;
		public int downloadTimes;
		public boolean isCharge;
		public PayManager.ChargeInfo chargeInfo;
		public int channel;
	}
}
