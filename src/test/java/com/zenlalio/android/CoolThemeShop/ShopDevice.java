package com.zenlalio.android.CoolThemeShop;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Environment;
import android.os.UserHandle;
import android.os.storage.StorageManager;

import com.zenlalio.android.CoolThemeShop.app.PushManager;
import com.zenlalio.android.server.systeminterface.SystemManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.shadows.StorageVolumeBuilder;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.Map;

import stubs.shop.ShopServer;
import stubs.shop.UitechnoService;

/**
 * The phone the shop's tests run on: the app context, the phone's own storage (mounted), the
 * device's uitechnoService and system manager, and the shop's server.
 */
public final class ShopDevice {
    public final Application app;
    public final File root;
    public final File storage;
    public final UitechnoService uitechno;
    public final SystemManager systemManager = new SystemManager();

    public ShopDevice() {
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
        ShadowContextImpl context = Shadow.extract(app.getBaseContext());
        context.setSystemService("coolpadSystem", systemManager);
    }

    public ShopServer startServer() throws Exception {
        return ShopServer.start(new File("stubs/shop"));
    }
}
