package com.zenlalio.android.server.systeminterface.bean;

/**
 * Stand-in for the vendor framework's scene mode bean (a sound profile), which only the device has:
 * the two message rings that RingManager reads and writes.
 */
public class SceneMode {
    private String smsMusicFirst;
    private String smsMusicSecond;

    public String getSmsMusicFirst() {
        return smsMusicFirst;
    }

    public void setSmsMusicFirst(String smsMusicFirst) {
        this.smsMusicFirst = smsMusicFirst;
    }

    public String getSmsMusicSecond() {
        return smsMusicSecond;
    }

    public void setSmsMusicSecond(String smsMusicSecond) {
        this.smsMusicSecond = smsMusicSecond;
    }
}
