package com.zenlalio.android.view.cooperation;

/** Turns linked text into the data that a cooperation action gets (e.g. a phone number's digits). */
public interface LinkedDataPretreater {
    String pretreat(String linkedData, int dataType);
}
