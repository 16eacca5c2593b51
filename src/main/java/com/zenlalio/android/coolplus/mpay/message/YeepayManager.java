/*
 * Sends a signed query and returns the parsed reply. sdkQuery stamps the request with an id from a
 * static counter shared by all callers, then sendABSHttp serializes it to JSON and signs that JSON
 * in a header. The signature is the MD5 of the JSON, passed through the native local cipher with
 * the request's seq plus one as the flag. The parsed reply is returned only when the post yields a
 * package whose body signature checks out; a missing package, a failed check or any exception
 * gives null.
 */
package com.zenlalio.android.coolplus.mpay.message;

import android.content.Context;

import com.zenlalio.android.coolplus.mpay.secmgr.DesProxy;
import com.zenlalio.android.coolplus.mpay.secmgr.EncTool;
import com.zenlalio.android.coolplus.mpay.tools.LogUtil;

import java.util.Hashtable;
import java.util.concurrent.atomic.AtomicInteger;

public class YeepayManager {
    public static final String PROPERTYKEY = "Body-Sign";
    /**
     * Starts at 1; getIncrementMsgID wraps it back to 1 once it passes 10000.
     */
    private static AtomicInteger mMsgId = new AtomicInteger(1);

    private static YeepayManager mMarketManager = new YeepayManager();

    /**
     * Check and increment run under the class lock so two callers cannot both reset. Trace:
     * counter 10000 returns 10000 and becomes 10001; the next call sees 10001 > 10000, resets,
     * returns 1. Ids therefore stay in 1..10000, and the <= 0 test also catches a counter that has
     * wrapped negative.
     */
    public synchronized static int getIncrementMsgID() {
        if (mMsgId.get() > 10000 || mMsgId.get() <= 0) {
            mMsgId.set(1);
        }
        return mMsgId.getAndIncrement();
    }

    public static synchronized YeepayManager getInstance() {
        return mMarketManager;
    }

    private SDKQueryMsgResponse sendABSHttp(Context context, String uri, BaseRequest kRequest) {
        HttpConnectWrapper wrapper = null;
        SDKQueryMsgResponse response = null;
        try {
            wrapper = new HttpConnectWrapper();
            String strRequest = kRequest.toJson();
            LogUtil.e("req=" + strRequest, null);

            Hashtable<String, String> headers = new Hashtable<String, String>();
            // 获取签名
            String properyValue = DesProxy.encLocParam(EncTool.md5String(strRequest), ((SDKQueryMsgRequest) kRequest).seq + 1);// 请求报文MD5
            headers.put(PROPERTYKEY, properyValue);

            HttpPkg pkg = wrapper.httpPost(uri, strRequest, headers, kRequest.CommandID);
            if (pkg != null) {
                String res = pkg.getBody();
                LogUtil.e("resp=" + res, null);
                response = new SDKQueryMsgResponse();
                response.parseJson(res);

                // The body is parsed before the signature is checked, so a parse exception also
                // ends in null, and a parsed reply is dropped when the check fails.
                if (!pkg.checkBodySign()) {
                    response = null;
                }
            } else {
                LogUtil.e("no response!!", null);
            }
        } catch (Exception e) {
            LogUtil.e(e.toString(), e.toString());
            response = null;
        }
        return response;
    }

    public SDKQueryMsgResponse sdkQuery(Context context, SDKQueryMsgRequest request) {
        // A new id is used on every call, including calls whose send then fails.
        request.setMessageId(getIncrementMsgID());
        return sendABSHttp(context, "dyproxy", request);
    }
}
