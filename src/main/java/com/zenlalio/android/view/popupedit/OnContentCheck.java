package com.zenlalio.android.view.popupedit;

/** Tells whether a popup button's text and info are valid; an invalid one shows its error state. */
public interface OnContentCheck {
    boolean onCheckCorrect(String text, String info);
}
