/*
 * Static helpers that pull one catalogue item out of a push payload: each reads a fixed array key
 * ("themes", "wallpapers", "lockscreens", "fonts" or "ring") and hands every element to that item
 * type's own parser. Each loop overwrites its result, so a method returns the item built from the
 * last element, and null when the array is empty. A missing key or a non-object element raises
 * JSONException, which is printed and swallowed; the method then returns whatever the previous
 * element produced.
 */
package com.zenlalio.android.CoolThemeShop.push;

import com.zenlalio.android.CoolThemeShop.cache.FontCatalog;
import com.zenlalio.android.CoolThemeShop.cache.LockScreenParser;
import com.zenlalio.android.CoolThemeShop.cache.RingDataParser;
import com.zenlalio.android.CoolThemeShop.cache.ThemeData;
import com.zenlalio.android.CoolThemeShop.appwidget.aidl.WallpaperEntry;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PushJsonParser {
	public static ThemeData.ThemeEntry parseThemeEntry(JSONObject json) {
		ThemeData.ThemeEntry theme = null;
		try {
			JSONArray themeArray = json.getJSONArray("themes");
			// Example: an array of three themes parses all three and returns only the one built
			// from the third.
			for (int i = 0; i < themeArray.length(); i++) {
				theme = ThemeData.ThemeEntry.fromJson(themeArray
						.getJSONObject(i));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return theme;
	}

	public static WallpaperEntry parseWallpaperEntry(JSONObject json) {
		WallpaperEntry wallpaper = null;
		try {
			JSONArray wallpaperArray = json.getJSONArray("wallpapers");
			for (int i = 0; i < wallpaperArray.length(); i++) {
				wallpaper = WallpaperEntry.fromJson(wallpaperArray
						.getJSONObject(i));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return wallpaper;
	}

	public static LockScreenParser.LockScreenItem parseLockscreenEntry(JSONObject json) {
		LockScreenParser.LockScreenItem lockscreen = null;
		try {
			JSONArray lockscreenArray = json.getJSONArray("lockscreens");
			for (int i = 0; i < lockscreenArray.length(); i++) {
				lockscreen = LockScreenParser.LockScreenItem.parse(lockscreenArray
						.getJSONObject(i));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return lockscreen;
	}

	public static FontCatalog.FontInfo parseFontEntry(JSONObject json) {
		FontCatalog.FontInfo font = null;
		try {
			JSONArray fontArray = json.getJSONArray("fonts");
			for (int i = 0; i < fontArray.length(); i++) {
				font = FontCatalog.FontInfo.parseFont(fontArray.getJSONObject(i));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return font;
	}

	public static RingDataParser.RingInfo parseRingEntry(JSONObject json) {
		RingDataParser.RingInfo ring = null;
		try {
			// The key here is the singular "ring", unlike the plural keys read by the other
			// methods.
			JSONArray ringArray = json.getJSONArray("ring");
			for (int i = 0; i < ringArray.length(); i++) {
				ring = RingDataParser.RingInfo.parse(ringArray.getJSONObject(i));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return ring;
	}
}
