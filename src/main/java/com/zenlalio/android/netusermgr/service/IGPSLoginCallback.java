package com.zenlalio.android.netusermgr.service;

import android.os.IInterface;

/**
 * What an app hands in for a GPS login (INetUserMgrBinder.gpsLogin); GPSLoginActivity keeps it.
 */
public interface IGPSLoginCallback extends IInterface {
}
