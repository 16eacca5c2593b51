package com.zenlalio.android.view.popupedit;

/** A popup button was added. */
public interface OnAddPopDataInPopupListListener {
    void onPopupButtonAdded(String text, String info);
}
