package com.zenlalio.android.server.systeminterface;

import android.content.Context;

import com.zenlalio.android.server.systeminterface.bean.SceneMode;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the vendor framework's system manager (the "coolpadSystem" system service), which
 * only the device has: it keeps the call rings of both networks and one scene mode per mode id in
 * memory, holds no private password, and keeps the security manager's password with its hint
 * (none set by default). The device (StandIns) registers it as that system service.
 */
public class SystemManager implements ISystemInterface {
    private String securityPassword = "";
    private int hintIndex = -1;
    private String hintQuestion = "";
    private String hintAnswer = "";
    private String cdmaRing;
    private String gsmRing;
    private final Map<Integer, SceneMode> sceneModes = new HashMap<Integer, SceneMode>();

    public SystemManager() {
    }

    public SystemManager(Context context) {
    }

    /** No private password is set on this device. */
    public String getPrivatePassword() {
        return "";
    }

    public boolean isSecurityManagerPasswordExist() {
        return !securityPassword.equals("");
    }

    /** The security manager's password, "" when none is set. */
    public String getSecurityManagerPassword() {
        return securityPassword;
    }

    /** Sets the password with its hint: the index of a hint question, or the own question's index with its text. */
    public void setSecurityManagerPassword(String password, int hintIndex, String hintQuestion, String hintAnswer) {
        securityPassword = password;
        this.hintIndex = hintIndex;
        this.hintQuestion = hintQuestion;
        this.hintAnswer = hintAnswer;
    }

    /** The chosen hint question's index, -1 when no hint is set. */
    public int getHintIndex() {
        return hintIndex;
    }

    public String getHintQuestion() {
        return hintQuestion;
    }

    public String getHintAnswer() {
        return hintAnswer;
    }

    public String getCurrentCDMARing() {
        return cdmaRing;
    }

    public void setCurrentCDMARing(String url) {
        cdmaRing = url;
    }

    public String getCurrentGSMRing() {
        return gsmRing;
    }

    public void setCurrentGSMRing(String url) {
        gsmRing = url;
    }

    /** The first message ring of the active (general, id 1) scene mode. */
    public String getCurrentSMSFirst() {
        return getSceneMode(1).getSmsMusicFirst();
    }

    public String getCurrentSMSSecond() {
        return getSceneMode(1).getSmsMusicSecond();
    }

    public SceneMode getSceneMode(int mode) {
        SceneMode sceneMode = sceneModes.get(mode);
        if (sceneMode == null) {
            sceneMode = new SceneMode();
            sceneModes.put(mode, sceneMode);
        }
        return sceneMode;
    }

    public void setSceneMode(int mode, SceneMode sceneMode) {
        sceneModes.put(mode, sceneMode);
    }
}
