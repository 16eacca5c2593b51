/*
 * Builds intents in two ways. IntentInfos collects an implicit intent's action, data, type,
 * category, extras and flags through setters and makes the Intent in toIntent, while getIntent
 * makes an explicit intent for a class. Both add their extras through putExtras, which picks the
 * putExtra overload by each value's runtime type.
 */
package com.zenlalio.android.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.Map;

/** Builds intents from their parts. */
public final class IntentUtils {

    private IntentUtils() {
    }

    /** What an intent is made of: action, type, category, data, extras and flags. */
    public static class IntentInfos {
        private String mAction;
        private String mType;
        private String mCategory;
        private Uri mData;
        private Map<String, Object> mExtras;
        private int mFlags;

        public void setAction(String action) {
            mAction = action;
        }

        public void setType(String type) {
            mType = type;
        }

        public void setCategory(String category) {
            mCategory = category;
        }

        public void setData(Uri data) {
            mData = data;
        }

        public void setExtras(Map<String, Object> extras) {
            mExtras = extras;
        }

        public void setFlags(int flags) {
            mFlags = flags;
        }

        public Intent toIntent() {
            Intent intent = new Intent(mAction);
            // Data and type are set in one call because setting either alone clears the other; one
            // of the two may be null.
            if (mData != null || mType != null) {
                intent.setDataAndType(mData, mType);
            }
            if (mCategory != null) {
                intent.addCategory(mCategory);
            }
            putExtras(intent, mExtras);
            // Here 0 means no flags, unlike getIntent, where -1 means none.
            if (mFlags != 0) {
                intent.setFlags(mFlags);
            }
            return intent;
        }
    }

    /** An intent for the class, with the flags (-1 for none) and extras (may be null). */
    public static Intent getIntent(Context context, Class<?> cls, int flags, Map<String, Object> extras) {
        Intent intent = new Intent(context, cls);
        // -1 leaves the flags unset; 0 is passed on as an explicit value.
        if (flags != -1) {
            intent.setFlags(flags);
        }
        putExtras(intent, extras);
        return intent;
    }

    static void putExtras(Intent intent, Map<String, Object> extras) {
        if (extras == null) {
            return;
        }
        for (Map.Entry<String, Object> e : extras.entrySet()) {
            Object v = e.getValue();
            // Bundle is tested before Parcelable because a Bundle is also Parcelable and has its
            // own overload. Values of any other type, and null values, are skipped without notice.
            if (v instanceof Bundle) {
                intent.putExtra(e.getKey(), (Bundle) v);
            } else if (v instanceof Parcelable) {
                intent.putExtra(e.getKey(), (Parcelable) v);
            } else if (v instanceof Serializable) {
                intent.putExtra(e.getKey(), (Serializable) v);
            }
        }
    }
}
