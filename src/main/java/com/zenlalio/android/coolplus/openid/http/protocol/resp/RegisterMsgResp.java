/*
 * Parses a registration's answer like a sign-in's, with its name and access token.
 */
package com.zenlalio.android.coolplus.openid.http.protocol.resp;

public class RegisterMsgResp extends LoginMsgResp {
}
