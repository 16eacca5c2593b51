package com.zenlalio.android.view.popupedit;

/** A row of the popup list was changed (its delete button pressed). */
public interface OnPopListItemChangeListener {
    void onItemChanged(int position);
}
