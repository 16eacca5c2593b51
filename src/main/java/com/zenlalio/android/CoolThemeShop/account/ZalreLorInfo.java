package com.zenlalio.android.CoolThemeShop.account;

/**
 * The signed-in cloud account as ZalreLorHelper reads it from the user manager.
 */
public class ZalreLorInfo {
	public String name;
	public String nickName;
	public String mood;
	public String session;
	public String serverId;
	public String userId;
	public String iconUrl;
	public String bindTel;
	public String bindTelState;
}
