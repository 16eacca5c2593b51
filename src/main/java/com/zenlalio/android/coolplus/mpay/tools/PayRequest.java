/*
 * Builds and signs the parameter string for a checkout request. Callers put parameters into a
 * key-sorted map with addParam. genSignedUrlParamString then validates exorderno, signs a fixed
 * selection of values and joins every entry plus signvalue as key=value pairs. The key text passed
 * in is Base64 of a private key and modulus joined by '+'. Base64_decode splits it into static
 * fields that both signing and isLegalSign read, and isLegalSign relies on the exorderno saved by
 * an earlier successful genSignedUrlParamString.
 */
package com.zenlalio.android.coolplus.mpay.tools;

import android.text.TextUtils;
import android.util.Log;

import com.zenlalio.android.coolplus.mpay.secmgr.DesProxy;

import java.io.UnsupportedEncodingException;
import java.util.Map;
import java.util.TreeMap;

/**
 * 收银台参数构造类
 */
public class PayRequest
{
    private static final String TAG_APPID = "appid";

    private static final String TAG_QUALITY = "quantity";

    private static final String TAG_EXORDERNO = "exorderno";

    private static final String TAG_PRICE = "price";

    private static final String TAG_CPPRIVATEINFO = "cpprivateinfo";

    private static final String TAG_WARESID = "waresid";
    
    /**
     * Static, so it is shared by all instances. It is set only after exorderno passes validation,
     * and isLegalSign reads it.
     */
    private static String mExorderno;

    private static final String TAG_SIGNVALUE = "signvalue";

    private static final String EQUALS = "=";

    private static final String SEPORATOR = "&";

    static final String TAG_APP = "PayRequest";

    /**
     * The TreeMap keeps keys in ascending order, which fixes the order of pairs in the generated
     * string.
     */
    private Map<String, Object> mParamMap = new TreeMap<String, Object>();
    
    private static String appPriKey;
    private static String appModKey;
    
    static final int EXORDER_MAX_LENGTH = 50;
    
    static final String EXORDERNO_ERRMSG = "exOrderNo can not longer than 50!";

    /**
     * Decodes the Base64 text and splits it on '+'. Exactly two parts give the key and the
     * modulus. Any other count, including a decoding failure that leaves the text empty, sets both
     * to empty strings.
     */
    private static void Base64_decode(String appPriKeyModKey)
    {
        String keymodlus = "";
        try
        {
            keymodlus = Base64.decode(appPriKeyModKey);
        }
        catch (UnsupportedEncodingException e)
        {
            appPriKey = "";
            appModKey = "";
        }
        String[] arrKeyModlus = keymodlus.split("\\+");
        if (arrKeyModlus.length != 2)
        {
            appPriKey = "";
            appModKey = "";
        }
        else
        {
            appPriKey = arrKeyModlus[0];
            appModKey = arrKeyModlus[1];
        }
    }

    private String buildSignValue(Map<String, Object> paramMap,
            String priKeyModlus)
    {

        StringBuilder sb = new StringBuilder();

        String cpPrivateInfo = "";
        // Concatenating with "" turns a missing value into the text "null", which the next check
        // maps back to an empty string.
        cpPrivateInfo += paramMap.get(TAG_CPPRIVATEINFO);

        if (TextUtils.isEmpty(cpPrivateInfo) || cpPrivateInfo.equalsIgnoreCase("null"))
        {
            cpPrivateInfo = "";
        }

        // A missing quantity defaults to 1 and is written into the map itself, so it also appears
        // in the final string.
        if (paramMap.get(TAG_QUALITY) == null)
        {
            paramMap.put(TAG_QUALITY, 1);
        }

        // Values are joined in this fixed order with no separators: waresid=1, exorderno=A1,
        // price=100, the default quantity 1 and appid=9 give "1A110019". Other missing values
        // append as "null".
        sb.append(paramMap.get(TAG_WARESID)).append(cpPrivateInfo)
                .append(paramMap.get(TAG_EXORDERNO)).append(paramMap.get(TAG_PRICE))
                .append(paramMap.get(TAG_QUALITY)).append(paramMap.get(TAG_APPID));
        String unsignValue = sb.toString();

        Log.e(TAG_APP, "unsignValue: " + unsignValue);

        // The signature is the MD5 digest of the trimmed text, encrypted with the decoded key and
        // modulus.
        String standSign = DesProxy.md5Digest(unsignValue.trim());

        Base64_decode(priKeyModlus);
        return DesProxy.encSignPay(standSign, appPriKey, appModKey);
    }

    public void addParam(String key, Object value)
    {
        if (key == null)
        {
            return;
        }

        mParamMap.put(key, value);
    }

    public String genSignedUrlParamString(String priKeyModlus)
    {
        // The cast requires exorderno to have been added as a String.
        String exorderno = (String)mParamMap.get(TAG_EXORDERNO);
        
        if(TextUtils.isEmpty(exorderno))
        {
            Log.e(TAG_APP, "外部订单号不能为空");
            return null;
        }
        
        if(exorderno.length() > EXORDER_MAX_LENGTH)
        {
            Log.e(TAG_APP, "外部订单号长度不能超过" + EXORDER_MAX_LENGTH + "位");
            return null;
        }
        
        // Values are inserted unescaped, so these characters would break the key=value&key=value
        // format.
        if(exorderno.contains("=") || exorderno.contains("&"))
        {
            Log.e(TAG_APP, "外部订单号不能包含=和&");
            return null;
        }
        
        StringBuilder resultSB = new StringBuilder();
        mExorderno = exorderno;
        
        if(!TextUtils.isEmpty(priKeyModlus))
        {
            // Signing runs before the loop because it may add quantity to the map. With the
            // example values the result is
            // appid=9&exorderno=A1&price=100&quantity=1&waresid=1&signvalue=...
            String signValue = buildSignValue(mParamMap, priKeyModlus);
            
            for(String key : mParamMap.keySet())
            {
                String val = "";
                val += mParamMap.get(key);
                resultSB.append(key).append(EQUALS).append(val)
                    .append(SEPORATOR);
            }
            resultSB.append(TAG_SIGNVALUE).append(EQUALS).append(signValue);
            
            return resultSB.toString();
        }
        else
        {
            Log.e(TAG_APP, "商品私钥为空，请检查!!");
            return null;
        }
    }
    
    public static boolean isLegalSign(String signValue, String pricate)
    {
        if(TextUtils.isEmpty(pricate))
        {
            Log.e(TAG_APP, "商品私钥为空，请检查!!");
            return false;
        }
        if(TextUtils.isEmpty(signValue))
        {
            Log.e(TAG_APP, "签名值为空，请检查!!");
            return false;
        }
        
        // Overwrites the shared key fields. It needs mExorderno from an earlier successful
        // genSignedUrlParamString; with none, startsWith receives null and throws
        // NullPointerException.
        Base64_decode(pricate);
        String decSign = DesProxy.decSignPay(signValue, appPriKey, appModKey);
        
        return decSign.startsWith(mExorderno);
    }
}
