package com.zenlalio.android.CoolThemeShop;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Environment;
import android.os.UserHandle;
import android.os.storage.StorageManager;

import com.zenlalio.android.CoolThemeShop.app.PushManager;
import com.zenlalio.android.CoolThemeShop.cache.ConfigStore;
import com.zenlalio.android.CoolThemeShop.cache.FontManager;
import com.zenlalio.android.CoolThemeShop.cache.RingManager;
import com.zenlalio.android.CoolThemeShop.cache.ThemeManager;
import com.zenlalio.android.CoolThemeShop.download.DownloadManager;
import com.zenlalio.android.CoolThemeShop.download.DownloadManagerImpl;
import com.zenlalio.android.server.systeminterface.SystemManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.shadows.StorageVolumeBuilder;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.Map;

import stubs.account.AccountServer;
import stubs.shop.ShopServer;
import stubs.shop.UitechnoService;

/**
 * The phone the shop's tests run on: the app context, the phone's own storage (mounted), the
 * device's uitechnoService, StandIns' system manager and memory, and the shop's server.
 */
public final class ShopDevice {
    public final Application app;
    public final File root;
    public final File storage;
    public final UitechnoService uitechno;
    public final SystemManager systemManager;

    public ShopDevice() {
        // the shop's managers keep the folders and services of the phone they were made on
        for (Class<?> manager : new Class<?>[] {ThemeManager.class, FontManager.class, RingManager.class,
                ConfigStore.class, PushManager.class}) {
            ReflectionHelpers.setStaticField(manager, "instance", null);
        }
        app = RuntimeEnvironment.getApplication();
        PushManager.setAppContext(app);
        root = app.getDir("device", 0);
        storage = new File(root, "storage");
        storage.mkdirs();
        shadowOf(app.getSystemService(StorageManager.class)).addStorageVolume(
                new StorageVolumeBuilder("phone", storage, "Phone", UserHandle.of(0), Environment.MEDIA_MOUNTED)
                        .setIsRemovable(false).build());
        uitechno = new UitechnoService(root);
        // ServiceManager hands out the stand-in binder itself, so that transactions reach it
        ShadowServiceManager.addBinderService("uitechnoService", UitechnoService.class, uitechno);
        Map<String, ?> services = ReflectionHelpers.getStaticField(ShadowServiceManager.class, "binderServices");
        ReflectionHelpers.setField(services.get("uitechnoService"), "cachedBinder", uitechno);
        systemManager = StandIns.system(app);
    }

    /**
     * The download manager as PushManager.init makes it, without init's push and account kits
     * (whose singletons would outlive this test).
     */
    public DownloadManager downloads() {
        DownloadManager manager = new DownloadManagerImpl(app);
        ReflectionHelpers.setField(PushManager.getInstance(), "downloadManager", manager);
        return manager;
    }

    public ShopServer startServer() throws Exception {
        // The sandbox's TLS provider keeps the trust store of its first use, and the shop's HTTP
        // client sets TLS up: the account stand-in's certificate is made trusted first, so that
        // tests of the account kit still reach it when they run after these.
        AccountServer.start();
        return ShopServer.start(new File("stubs/shop"));
    }
}
