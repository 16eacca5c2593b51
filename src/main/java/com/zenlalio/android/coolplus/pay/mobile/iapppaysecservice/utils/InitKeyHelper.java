/*
 * Holds the key-exchange keys in one shared in-memory instance and copies them to and from a
 * private settings file. Setters change memory only, and save writes all five values. load, which
 * InitKeyTool calls, overwrites memory from the file with 0 or null where nothing is stored. init
 * clears memory without touching the file, and clean removes the five entries without touching
 * memory, so a full reset needs both.
 */
package com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.utils;

import android.content.Context;

/**
 * The keys of the key exchange (init 769): the key sequence, the client's RSA key and the server's public key.
 * They are kept in memory and saved in the "pay_tmpkeyfile" settings, from which InitKeyTool loads them again.
 */
public class InitKeyHelper {

	/**
	 * Package-visible so InitKeyTool can open and clear the same file.
	 */
	static final String FILE = "pay_tmpkeyfile";
	static final String KEY_SEQ = "key_seq";
	static final String CLIENT_PRIVATE_KEY = "client_private_key";
	static final String CLIENT_MODULE_KEY = "client_module_key";
	static final String SERV_PUBLIC_KEY = "serv_public_key";
	static final String SERV_MODULE_KEY = "serv_module_key";

	/**
	 * Created eagerly and never replaced, so every caller reads and writes the same key values.
	 */
	private static InitKeyHelper instance = new InitKeyHelper();

	private int keySeq;
	private String clientPrivateKey;
	private String clientModuleKey;
	private String servPublicKey;
	private String servModuleKey;

	private InitKeyHelper() {
	}

	public static InitKeyHelper getInstance() {
		return instance;
	}

	/** Forgets the keys held in memory. */
	public void init() {
		keySeq = 0;
		clientPrivateKey = null;
		clientModuleKey = null;
		servPublicKey = null;
		servModuleKey = null;
	}

	/** Removes the saved keys. */
	public void clean(Context context) {
		PreferencesHelper helper = new PreferencesHelper(context, FILE);
		// Each removal commits at once instead of applying in the background, so the entries are
		// gone from disk before clean returns.
		helper.remove(KEY_SEQ, true);
		helper.remove(CLIENT_PRIVATE_KEY, true);
		helper.remove(CLIENT_MODULE_KEY, true);
		helper.remove(SERV_PUBLIC_KEY, true);
		helper.remove(SERV_MODULE_KEY, true);
	}

	public void save(Context context) {
		PreferencesHelper helper = new PreferencesHelper(context, FILE);
		helper.put(KEY_SEQ, keySeq);
		// Storing a null string through SharedPreferences removes that entry, so load later reads
		// the null default for it.
		helper.put(CLIENT_PRIVATE_KEY, clientPrivateKey);
		helper.put(CLIENT_MODULE_KEY, clientModuleKey);
		helper.put(SERV_PUBLIC_KEY, servPublicKey);
		helper.put(SERV_MODULE_KEY, servModuleKey);
	}

	void load(Context context) {
		PreferencesHelper helper = new PreferencesHelper(context, FILE);
		// A missing sequence reads as 0, which InitKeyTool's check rejects because it needs a
		// value above 0.
		keySeq = helper.getInt(KEY_SEQ, 0);
		clientPrivateKey = helper.getString(CLIENT_PRIVATE_KEY, null);
		clientModuleKey = helper.getString(CLIENT_MODULE_KEY, null);
		servPublicKey = helper.getString(SERV_PUBLIC_KEY, null);
		servModuleKey = helper.getString(SERV_MODULE_KEY, null);
	}

	public int getKeySeq() {
		return keySeq;
	}

	public void setKeySeq(int keySeq) {
		this.keySeq = keySeq;
	}

	public String getClientPrivateKey() {
		return clientPrivateKey;
	}

	public void setClientPrivateKey(String clientPrivateKey) {
		this.clientPrivateKey = clientPrivateKey;
	}

	public String getClientModuleKey() {
		return clientModuleKey;
	}

	public void setClientModuleKey(String clientModuleKey) {
		this.clientModuleKey = clientModuleKey;
	}

	public String getServPublicKey() {
		return servPublicKey;
	}

	public void setServPublicKey(String servPublicKey) {
		this.servPublicKey = servPublicKey;
	}

	public String getServModuleKey() {
		return servModuleKey;
	}

	public void setServModuleKey(String servModuleKey) {
		this.servModuleKey = servModuleKey;
	}
}
