package com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.utils;

import java.security.SecureRandom;

/**
 * Random words of letters and digits: the session key (24 characters) and generated passwords.
 */
public class RandomString {

	private static final String CHARS = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
	private static final SecureRandom RANDOM = new SecureRandom();

	/** A word whose length lies between min and max, both included. */
	public static String getNextWord(int min, int max) {
		int len = min + (max > min ? RANDOM.nextInt(max - min + 1) : 0);
		StringBuilder sb = new StringBuilder(len);
		for (int i = 0; i < len; i++) {
			sb.append(CHARS.charAt(RANDOM.nextInt(CHARS.length())));
		}
		return sb.toString();
	}
}
