package com.zenlalio.android.view.cooperation;

import android.text.TextUtils;

public class DefaultLinkedDataPretreater implements LinkedDataPretreater {
    public String pretreat(String linkedData, int dataType) {
        if (TextUtils.isEmpty(linkedData)) {
            linkedData = "";
        }
        if (dataType == 6) {
            // For example, "(010) 555-1234" becomes "010 5551234"; spaces are kept, and one
            // further character is mapped to P.
            linkedData = linkedData.replace("(", "").replace(")", "")
                    .replace("-", "").replace("\u8f6c", "P");
        } else if (dataType == 7) {
            String url = linkedData.toLowerCase();
            if (!((url.startsWith("http://")) || (url.startsWith("ftp://"))
                    || (url.startsWith("https://")) || (url
                        .startsWith("rtsp://")))) {
                url = "http://" + linkedData;
                linkedData = url;
            }
        }
        return linkedData;
    }
}
