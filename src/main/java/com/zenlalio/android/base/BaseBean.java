package com.zenlalio.android.base;

/** The common superclass of the library's beans. */
public class BaseBean {
}
