package com.zenlalio.android.server.systeminterface;

/**
 * Stand-in for the vendor framework's system interface (the device's system service). The UI
 * library only looks its optional super-password check up by reflection; this device has none.
 */
public interface ISystemInterface {
}
