package com.zalrelor.uac.android.common.util;

/**
 * The kit's Base64, served by commons-codec (encodeBase64/decodeBase64).
 */
public class Base64 extends org.apache.commons.codec.binary.Base64 {
}
