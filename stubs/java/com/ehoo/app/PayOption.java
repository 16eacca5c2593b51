/*
 * Stand-in for the com.ehoo.app SMS-billing SDK, which can't be had here: only the members the app
 * calls. It sends no SMS and charges nothing; see PaySDK for what it answers.
 */
package com.ehoo.app;

/** What is paid: the charge point, the order and the phone that pays. */
public class PayOption {
    String chargePoint;
    String orderDate;
    String orderId;
    String phone;

    public void setOpenChargePoint(String chargePoint) {
        this.chargePoint = chargePoint;
    }

    public void setOrderDate(String orderDate) {
        this.orderDate = orderDate;
    }

    public void setOrderID(String orderId) {
        this.orderId = orderId;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
