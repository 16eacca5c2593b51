/*
 * Rejects strings that are not HTTP-style URLs by throwing IllegalArgumentException; it returns
 * nothing when they pass.
 */
package com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.network;

public class HttpUtil
{
  public static void isLegalHttpUrl(String strUrl)
  {
    if (strUrl.indexOf("://") == -1)
      throw new IllegalArgumentException(strUrl + " is not an right http url,no '://'");
    if (!strUrl.startsWith("http")) {
      throw new IllegalArgumentException(strUrl + " is not an right http url,no \"http\"");
    }
  }
}
