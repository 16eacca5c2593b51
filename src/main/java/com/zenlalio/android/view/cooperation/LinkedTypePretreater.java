package com.zenlalio.android.view.cooperation;

import android.view.Menu;

/** Adjusts the menu of actions for linked text of a type; false when the menu is not to show. */
public interface LinkedTypePretreater {
    boolean pretreat(Menu menu, String linkedData, int dataType);
}
