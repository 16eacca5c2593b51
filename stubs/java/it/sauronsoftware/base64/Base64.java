/*
 * Stand-in for the javabase64 library's Base64 (it.sauronsoftware.base64), which Maven Central does
 * not serve: the two members the pay SDK calls, over java.util.Base64, text as UTF-8.
 */
package it.sauronsoftware.base64;

import java.nio.charset.StandardCharsets;

public class Base64 {
    public static String encode(String text) {
        return java.util.Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }

    /** Line breaks in the text are skipped. */
    public static String decode(String text) {
        return new String(java.util.Base64.getMimeDecoder().decode(text), StandardCharsets.UTF_8);
    }
}
