package com.zenlalio.android.feature;

/**
 * Stand-in for the device's feature configuration (a vendor framework class the device carries):
 * no feature is configured here, so each value reads 0 (e.g. "carrier": no carrier build).
 */
public final class FeatureConfig {

    private FeatureConfig() {
    }

    public static int getIntValue(String name) {
        return 0;
    }
}
