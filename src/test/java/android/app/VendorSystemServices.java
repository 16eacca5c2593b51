package android.app;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * The vendor framework's own system services on the host's device: as the device's framework does, it
 * registers a service by name in SystemServiceRegistry, so that getSystemService(name) answers it on every
 * context (the application's and each activity's). In this package because the registry's fetchers are
 * package-private.
 */
public final class VendorSystemServices {
    private VendorSystemServices() {
    }

    /** Registers the service under its name, in place of one registered before. */
    public static void register(String name, Object service) {
        try {
            Field field = SystemServiceRegistry.class.getDeclaredField("SYSTEM_SERVICE_FETCHERS");
            field.setAccessible(true);
            @SuppressWarnings("unchecked")
            Map<String, SystemServiceRegistry.ServiceFetcher<?>> fetchers =
                    (Map<String, SystemServiceRegistry.ServiceFetcher<?>>) field.get(null);
            // an anonymous StaticServiceFetcher, whose cached instance Robolectric's reset clears
            fetchers.put(name, new SystemServiceRegistry.StaticServiceFetcher<Object>() {
                @Override
                public Object createService() {
                    return service;
                }
            });
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
