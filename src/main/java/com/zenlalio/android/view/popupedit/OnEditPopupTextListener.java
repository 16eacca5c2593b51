package com.zenlalio.android.view.popupedit;

/** A popup button was opened for editing, with its text and info. */
public interface OnEditPopupTextListener {
    void onEditPopupText(String text, String info);
}
