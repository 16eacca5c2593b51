/*
 * Reads and writes two scroll-animation settings, one for the desktop and one for the main menu,
 * through the shared ConfigStore. Each getter and setter fetches the store and calls load() before
 * using its key, so every call works on the currently stored values and keeps no copy here.
 */
package com.zenlalio.android.CoolThemeShop.util;

import android.content.Context;

import com.zenlalio.android.CoolThemeShop.cache.ConfigStore;

public class AnimationSettings {
    public static int getScrollDesktopAnimation(Context context) {
        ConfigStore cs = ConfigStore.getInstance(context);
        cs.load();

        // -1 means unset: fall back to the default animation
        int animation = cs.getInt("scrollDesktopAnimation");
        if (animation == -1) {
            animation = 0;
        }
        return animation;
    }

    /**
     * Returns true only when the stored int differs from value, in which case value is written as
     * its decimal string. For example, when getInt gives -1 and value is 0, this still writes and
     * returns true, even though the getter already reported 0.
     */
    public static boolean setScrollDesktopAnimation(Context context, int value) {
        ConfigStore cs = ConfigStore.getInstance(context);
        cs.load();

        boolean setting = false;
        if (cs.getInt("scrollDesktopAnimation") != value) {
            cs.putString("scrollDesktopAnimation", String.valueOf(value));
            setting = true;
        }
        return setting;
    }

    public static int getScrollMainMenuAnimation(Context context) {
        ConfigStore cs = ConfigStore.getInstance(context);
        cs.load();

        int animation = cs.getInt("scrollMainMenuAnimation");
        if (animation == -1) {
            animation = 0;
        }
        return animation;
    }

    public static boolean setScrollMainMenuAnimation(Context context, int value) {
        ConfigStore cs = ConfigStore.getInstance(context);
        cs.load();

        boolean setting = false;
        if (cs.getInt("scrollMainMenuAnimation") != value) {
            cs.putString("scrollMainMenuAnimation", String.valueOf(value));
            setting = true;
        }
        return setting;
    }
}
