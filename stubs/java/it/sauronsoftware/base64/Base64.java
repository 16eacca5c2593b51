package it.sauronsoftware.base64;

import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the javabase64 library (not on Maven Central): Base64 of a string's UTF-8 bytes and back,
 * handed on to java.util.Base64. Only the members the pay statistics and UserAccount call.
 */
public class Base64 {

	public static String encode(String string) {
		return java.util.Base64.getEncoder().encodeToString(string.getBytes(StandardCharsets.UTF_8));
	}

	public static String decode(String string) {
		return new String(java.util.Base64.getMimeDecoder().decode(string), StandardCharsets.UTF_8);
	}
}
