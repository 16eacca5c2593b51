package com.zenlalio.android.view.list;

/** The checked rows of a multiple-choice list changed. */
public interface OnMultiChoiceListCheckedStateChanged {
    void onListCheckedStateChanged();
}
