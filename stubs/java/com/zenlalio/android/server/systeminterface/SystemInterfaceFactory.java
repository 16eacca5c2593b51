package com.zenlalio.android.server.systeminterface;

/** Stand-in for the vendor framework's factory of the device's system interface. */
public final class SystemInterfaceFactory {
    private static final ISystemInterface systemInterface = new SystemManager();

    public static ISystemInterface getSysteminterface() {
        return systemInterface;
    }
}
