package com.zenlalio.android.view.popupedit;

/** A popup button was deleted. */
public interface OnPopupChangeListener {
    void onPopupButtonDeleted(String text, String info, int index);
}
