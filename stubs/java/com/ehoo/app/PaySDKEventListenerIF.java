/*
 * Stand-in for the com.ehoo.app SMS-billing SDK, which can't be had here: only the members the app
 * calls. It sends no SMS and charges nothing; see PaySDK for what it answers.
 */
package com.ehoo.app;

/** The SDK's notices about charge points and charges. */
public interface PaySDKEventListenerIF {
    void noticeAllChargePoint(ChargePoint[] chargePoints);

    void noticeFinanceChargeBegin(String exOrderNo, FinanceDetail detail);

    void noticeFinanceChargeResult(String exOrderNo, FinanceDetail detail);

    void noticeSmsChargeResult(String exOrderNo, ChargeDetail detail);
}
