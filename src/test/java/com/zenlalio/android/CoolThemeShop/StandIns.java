package com.zenlalio.android.CoolThemeShop;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.VendorSystemServices;
import android.content.Context;
import android.content.res.AssetManager;
import android.os.Environment;
import android.os.Looper;
import android.os.UserHandle;
import android.os.storage.StorageManager;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.function.BooleanSupplier;

import org.junit.Assert;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.StorageVolumeBuilder;

import com.zalrelor.uac.android.api.internal.Zalrelor2;
import com.zenlalio.android.server.systeminterface.SystemManager;

import stubs.shop.ShopServer;
import stubs.shop.UitechnoService;
import stubs.uilib.CpushService;

/**
 * What the host gives the app before its screens start: the device (its internal storage, mounted,
 * and its uitechnoService binder, both in a folder under target/, its system manager and the memory
 * of an ordinary phone) and the shop's server stand-in.
 */
public final class StandIns {
    private StandIns() {
    }

    /** The device of the running app (set up by TestCoolShowApplication). */
    public static UitechnoService service;
    /** The device's push service, answering the registration the app sends at its start. */
    public static CpushService push;
    /** The device's system manager (the "coolpadSystem" system service). */
    public static SystemManager systemManager;
    public static File storage;

    /**
     * Mounts the device's internal storage and registers its uitechnoService, in one folder under
     * target/device for this run (the app's singletons keep the paths they first read), and its
     * system pieces (below).
     */
    public static UitechnoService device(Context context) {
        File folder = new File("target/device/run-" + ProcessHandle.current().pid()).getAbsoluteFile();
        storage = new File(folder, "storage");
        storage.mkdirs();
        StorageManager manager = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
        shadowOf(manager).resetStorageVolumeList();
        shadowOf(manager).addStorageVolume(new StorageVolumeBuilder("internal", storage, "Internal storage",
                UserHandle.getUserHandleForUid(0), Environment.MEDIA_MOUNTED).setIsPrimary(true)
                .setIsRemovable(false).setIsEmulated(true).build());
        service = new UitechnoService(new File(folder, "root"));
        ShadowServiceManager.addBinderService("uitechnoService", UitechnoService.class, service);
        // Robolectric hands out a plain Binder for a registered interface; the app transacts with the
        // binder itself, so the device's binder is put in its place.
        try {
            Field services = ShadowServiceManager.class.getDeclaredField("binderServices");
            services.setAccessible(true);
            Object entry = ((Map<?, ?>) services.get(null)).get("uitechnoService");
            Field binder = entry.getClass().getDeclaredField("cachedBinder");
            binder.setAccessible(true);
            binder.set(entry, service);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        push = CpushService.install(context);
        org.robolectric.Robolectric.setupContentProvider(stubs.usermgr.AccountProvider.class, stubs.usermgr.AccountProvider.AUTHORITY);
        system(context);
        vendorResources(context);
        return service;
    }

    /**
     * Adds the device vendor framework's resources (package 0x02, built by scripts/aapt.sh from
     * stubs/vendor-res) to the application's assets, so the UI library's numbered ids resolve.
     */
    private static void vendorResources(Context context) {
        try {
            AssetManager.class.getMethod("addAssetPath", String.class).invoke(context.getAssets(),
                    new File("target/vendor-framework-res.apk").getAbsolutePath());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Registers the device's system manager, for every context, and gives the device the memory and
     * storage of an ordinary phone: 3 GB of memory, 1.5 GB of it free; 16 GB of storage, 8 GB free.
     */
    public static SystemManager system(Context context) {
        systemManager = new SystemManager();
        VendorSystemServices.register("coolpadSystem", systemManager);
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        memory.totalMem = 3072L << 20;
        memory.availMem = 1536L << 20;
        memory.threshold = 192L << 20;
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        ShadowStatFs.registerStats("/", 4 << 20, 2 << 20, 2 << 20);
        return systemManager;
    }

    /** Runs the main looper's tasks for a while, giving the app's background loads time to post their results. */
    public static void walk(long millis) {
        waitFor(() -> false, millis);
    }

    /** Runs the main looper's tasks until the condition holds; fails the test after 15 s. */
    public static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                Assert.fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** Runs the main looper's tasks until the condition holds or the time is up. */
    public static void waitFor(BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        shadowOf(Looper.getMainLooper()).idle();
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Forgets the account kit's instances the app made: they keep the test's context, and the kit
     * hands an existing instance to the next caller of the same app id.
     */
    public static void forgetAccountKit() {
        try {
            Field instances = Zalrelor2.class.getDeclaredField("coolclouds");
            instances.setAccessible(true);
            ((Map<?, ?>) instances.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Starts the shop's server stand-in. */
    public static ShopServer startShop() throws Exception {
        return ShopServer.start(new File("stubs/shop"));
    }
}
