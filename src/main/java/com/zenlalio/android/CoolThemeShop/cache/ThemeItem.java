package com.zenlalio.android.CoolThemeShop.cache;

/**
 * Plain mutable data holder with public fields and no checks.
 */
public class ThemeItem {
	public String name;
	public String path;
	public String iconPath;
	public int total;
	public int startIndex;
	// device info (ShopUtil.getDeviceInfo): screen size, ids and model
	public int width, height, screenWidth, screenHeight;
	public String deviceId, deviceSerial, model, sdkLevel;
}
