package com.zenlalio.android.netusermgr.jni;

import com.zenlalio.android.netusermgr.beans.GetPrivateMsgRespBean;
import com.zenlalio.android.netusermgr.operation.Parse;

/**
 * The codec of the XY server's messages. Its personal information comes in the same JSON form as the
 * plain server's, so it is read the same way.
 */
public class ProtocolEncode {
	public static GetPrivateMsgRespBean uncodeGetPrivateMsgResp(String message) {
		return Parse.parsePrivateInfo(message);
	}
}
