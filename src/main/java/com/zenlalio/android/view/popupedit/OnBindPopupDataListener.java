package com.zenlalio.android.view.popupedit;

/** Typed text was bound to a popup button's data. */
public interface OnBindPopupDataListener {
    void onBindPopupData(String text, String info);
}
