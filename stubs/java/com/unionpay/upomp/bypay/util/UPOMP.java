package com.unionpay.upomp.bypay.util;

/**
 * Stand-in for the UnionPay mobile payment plug-in's start-up: there is nothing to set up here.
 */
public class UPOMP {
    public static void init() {
    }
}
