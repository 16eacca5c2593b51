package com.zenlalio.android.font;

import android.os.IBinder;
import android.os.ServiceManager;

import stubs.shop.UitechnoService;

/**
 * Stand-in for the vendor framework's font class, which only the device has: it answers the device's
 * current font path, that is the font the app last handed to the device's uitechnoService (code 7), else
 * the system font.
 */
public final class FontUtil {
    /** The device's own font, in use while no font has been installed. */
    public static final String SYSTEM_FONT = "/system/fonts/Roboto-Regular.ttf";

    private FontUtil() {
    }

    public static String native_GetDefaultFontPath() {
        IBinder service = ServiceManager.getService("uitechnoService");
        String path = service instanceof UitechnoService ? ((UitechnoService) service).fontPath : null;
        return path == null ? SYSTEM_FONT : path;
    }
}
