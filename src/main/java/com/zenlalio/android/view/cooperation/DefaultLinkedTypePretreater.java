/*
 * Decides, before the cooperation menu is filled, whether linked data of a given type gets a menu.
 * For type 7 it normally opens the link itself and returns false, so no items are added. Every
 * other type returns true, and so does type 7 when a boolean resource is set or the carrier value
 * is 2.
 */
package com.zenlalio.android.view.cooperation;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.Menu;

import com.zenlalio.android.cooperation.CooperationUtils;
import com.zenlalio.android.feature.FeatureConfig;
import com.zenlalio.android.utils.LogUtil;

import java.net.URISyntaxException;

public class DefaultLinkedTypePretreater implements LinkedTypePretreater {

    private static final String TAG = "DefaultLinkedTypePretreater";
    private Context mContext;

    public DefaultLinkedTypePretreater(Context ctx) {
        this.mContext = ctx;
    }

    /**
     * Reads the carrier value from FeatureConfig; a value of 2 keeps the menu for web links.
     */
    static int getOperator() {
        return FeatureConfig.getIntValue("carrier");
    }

    public boolean pretreat(Menu menu, String linkedData, int dataType) {
        boolean result = true;
        if (dataType == 7) {
            // Either condition returns true at once, so the link is not opened and the menu is
            // built as for other types.
            if (this.mContext.getResources().getBoolean(33947649)
                    || 2 == getOperator())
                return true;

            // Web links are opened directly instead of showing the menu.
            String url = CooperationUtils.convertURLString(linkedData);
            // rtsp links are parsed as intent URIs; the component and selector are then cleared so
            // the parsed URI cannot pick a specific target.
            if (url.startsWith("rtsp://")) {
                try {
                    Intent intent = Intent.parseUri(url,
                            Intent.URI_INTENT_SCHEME);
                    intent.setComponent(null);
                    intent.setSelector(null);
                    mContext.startActivity(intent);
                } catch (URISyntaxException | ActivityNotFoundException e) {
                    LogUtil.e(TAG, "Open the Media URL Failed! URL=" + url);
                }
            } else {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(url));
                    // NEW_TASK allows the start to work when the context is not an activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setPackage("com.android.browser");
                    mContext.startActivity(intent);
                } catch (ActivityNotFoundException ex) {
                    LogUtil.e(TAG, "start YULONG's browser failed! do as default");
                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(url));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                }
            }
            // Set for type 7 even when the rtsp start failed and was logged, so the menu stays
            // empty then too.
            result = false;
        }
        return result;
    }
}
