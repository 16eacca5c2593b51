/*
 * Holds a reply body with its signature string and checks that signature in a way that depends on
 * the command id. The command id defaults to 0, so unless setCommandID is called, checkBodySign
 * uses its last rule, comparing the DesProxy.md5Digest of random + body + random with the trimmed
 * signature.
 */
package com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.network;

import android.net.ParseException;
import android.text.TextUtils;

import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.utils.DesProxy;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.utils.InitKeyHelper;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.utils.LogUtil;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.utils.PreferencesHelper;
import com.zenlalio.android.coolplus.pay.mobile.message.respones.InitMessageResponse;

import org.json.JSONException;

public class HttpPkg {
	private String mBodySign;
	private String mBody;
	private int mCommandID=0;

	public HttpPkg(String bodySign, String body) {
		// Keeps exactly one trailing space: "abc" becomes "abc ", and "abc " is kept as is. A null
		// signature throws here.
		if (bodySign.endsWith(" "))
			mBodySign = bodySign;
		else
			mBodySign = bodySign + " ";
		mBody = body;
	}

	/**
	 * For unsigned replies; mBodySign stays null.
	 */
	public HttpPkg(String body) {
		mBody = body;
	}

	public boolean checkBodySign(String random, PreferencesHelper ph) {
		boolean bsucc = true;
		// These three command ids are accepted without any check.
		if (33041 == mCommandID || 33793 == mCommandID 
				|| 33794 == mCommandID) {
			bsucc = true;

		} else if (33537 == mCommandID) { // parse InitMessageResponse and get the SignKeySeq
		    InitMessageResponse tL_InitRspData = new InitMessageResponse();
		    try {
                tL_InitRspData.parseJson(mBody);
                //验证bodysign
                int signKeySeq=tL_InitRspData.SignKeySeq;
                // The init reply names which key sequence signed it; the signature is decoded with
                // that sequence and must equal the body's digest. Parse errors and an empty digest
                // both fail.
                String tLeft=DesProxy.decInitMsg(mBodySign, signKeySeq);
                String tRight=DesProxy.md5Digest(mBody);
                if(TextUtils.isEmpty(tRight) || !tRight.equals(tLeft)){
                    return false;
                }
            } catch (ParseException e) {
                LogUtil.e("HttpPkg", "checkBodySign() ParseException", e.toString());
                return false;
            } catch (JSONException e) {
                LogUtil.e("HttpPkg", "checkBodySign() JSONException", e.toString());
                return false;
            }
			
		} else if (32769 == mCommandID) { 
		    
			String tLeft = DesProxy.md5Digest(mBody);
		    String serPubKey = InitKeyHelper.getInstance().getServPublicKey();
		    String serModulus = InitKeyHelper.getInstance().getServModuleKey();
		    // For command 32769, the signature is decoded with the server public key and modulus
		    // held by InitKeyHelper, then compared with the body's digest.
		    String tRight = DesProxy.decSignBegMsg(mBodySign,serPubKey,serModulus);
            bsucc = tLeft.equals(tRight);
			   
		} else {

			// Example: random "r1" and body "{}" give the digest of "r1{}r1".
			String tLeft = random + mBody + random;

			String tRight = DesProxy.md5Digest(tLeft);
			// trim removes the space the constructor appended before the comparison.
			String strbodysign= mBodySign.trim(); 
			bsucc = tRight.equals(strbodysign);
			
		}
		return bsucc;
	}

	public String getBodySign() {
		return mBodySign;
	}

	public String getBody() {
		return mBody;
	}
	
	public void setCommandID(int iCommandID){
		mCommandID=iCommandID;
	}
}
