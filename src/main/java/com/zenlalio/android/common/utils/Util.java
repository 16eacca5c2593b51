/*
 * Integer state codes for edit-text and button widgets; the edit-text codes use 0 to 2 and the
 * button codes 10 to 13, so the two groups never share a value.
 */
package com.zenlalio.android.common.utils;

/**
 * android common widget utils.
 */
public class Util {

    public static final int EDITTEXT_DEfAULT_STATE = 0;

    public static final int EDITTEXT_INVALID_STATE = 1;

    public static final int EDITTEXT_WARNING_STATE = 2;

    public static final int BUTTON_NORMAL_STATE = 10;

    public static final int BUTTON_HIGHLIGHT_STATE = 11;

    public static final int BUTTON_WARNING_STATE = 12;

    public static final int BUTTON_INVALID_STATE = 13;
}
