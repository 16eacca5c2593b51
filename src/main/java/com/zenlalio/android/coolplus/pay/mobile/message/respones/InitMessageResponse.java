/*
 * Holds the reply to the init command: a signing sequence, server key strings and an update URL.
 * These are filled either by parseJson from the body when RetCode is 0, or directly through the
 * five-argument constructor.
 */
package com.zenlalio.android.coolplus.pay.mobile.message.respones;

import android.net.ParseException;

import org.json.JSONException;

public class InitMessageResponse extends BaseResponse {

	private static final long serialVersionUID = -8590308250327726405L;
	
	
	/**
	 * 下行签名顺序
	 */
	public int SignKeySeq;
	/**
	 * 服务端公钥
	 */
	public String ServPublicKey;
	/**
	 * 服务端模长
	 */
	public String ServModKey;
	
	/**
	 * 客户端update url
	 */
	public String VersionURL;
	
	/**
	 * Fills the four fields and RetCode directly, with no JSON parsing.
	 */
	public InitMessageResponse(int signKeySeq,String servPublicKey,String servModKey, String versionURL, int retcode){
		super();
		CommandID = 33537;
		SignKeySeq=signKeySeq;
		ServPublicKey=servPublicKey;
		ServModKey=servModKey;
		VersionURL=versionURL;
		RetCode=retcode;
	}
	
	public InitMessageResponse(){
		super();
		CommandID = 33537;
	}
	
	
	@Override
	public void parseJson(String json) throws JSONException, ParseException {
		super.parseJson(json);
		if (RetCode == 0) {
			if (null == mBodyJsonObject) {
				throw new ParseJsonException("body is null");
			}
			// Each key is copied only when it is present and not JSON null. An absent key leaves
			// the value that was there before, such as one set by the constructor.
			if (!mBodyJsonObject.isNull("SignKeySeq")) {
				SignKeySeq = mBodyJsonObject.getInt("SignKeySeq");
			}
			if (!mBodyJsonObject.isNull("ServPublicKey")) {
				ServPublicKey = mBodyJsonObject.getString("ServPublicKey");
			}
			if (!mBodyJsonObject.isNull("ServModKey")) {
				ServModKey = mBodyJsonObject.getString("ServModKey");
			}
			if (!mBodyJsonObject.isNull("VersionURL")) {
				VersionURL = mBodyJsonObject.getString("VersionURL");
			}
		}
	}
}
