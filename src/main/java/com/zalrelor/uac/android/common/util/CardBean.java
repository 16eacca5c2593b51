package com.zalrelor.uac.android.common.util;

/**
 * One SIM card as TelephoneManagerAdapter reports it.
 */
public class CardBean {

  public int mPhoneId;
  public int mSlotId;
  public int mCardType;
  public int mIsPreferred;
  public int mNetworkType;
  public String mOperatorId;
  public String mOperatorName;
  public String mICCID;
}
