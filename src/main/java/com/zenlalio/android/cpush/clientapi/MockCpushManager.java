/*
 * Stands in for CpushManager by calling the callback directly instead of broadcasting, and keeps
 * registered field sets and sent messages in in-memory lists. It has its own singleton, separate
 * from the parent's, but it locks on CpushManager.class. Its constructor still runs the parent
 * constructor, so a receiver is registered as well. The static getInstance hides the parent's, so
 * only calls made through this class return the mock.
 */
package com.zenlalio.android.cpush.clientapi;

import android.content.Context;
import android.util.Log;

import com.zenlalio.android.cpush.clientapi.helper.LogHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Mock实现类，方便没有推送服务的终端也可以调试注册接口
 *
 */
public class MockCpushManager extends CpushManager {
    private static MockCpushManager mockCpushManager;

    /**
     * JSON strings of the field sets currently registered; no string appears twice.
     */
    public List<String> registerJsons = new ArrayList<String>();
    /**
     * Distinct sent messages in their reparsed form; nothing ever removes entries.
     */
    public List<String> sendMessages = new ArrayList<String>();

    protected MockCpushManager(Context context) {
        super(context);
    }

    public static CpushManager getInstance(Context context) {
        return getMockInstance(context);
    }

    public static MockCpushManager getMockInstance(Context context) {
        if (mockCpushManager != null) {
            return mockCpushManager;
        }
        synchronized (CpushManager.class) {
            if (mockCpushManager == null) {
                mockCpushManager = new MockCpushManager(context);
            }
        }
        return mockCpushManager;
    }

    @Override
    public void isConnect() {
        // Always reports connected, synchronously on the calling thread.
        callback.connectChanged(true);
    }

    @Override
    public void register() {
        String jsonStr = String.valueOf(JsonUtil.getJsonString(jsonMap));
        // Registering the same fields twice reports true and then false, because the second JSON
        // string is already listed.
        if (!registerJsons.contains(jsonStr)) {
            registerJsons.add(jsonStr);
            callback.registerResult(true);
        } else {
            callback.registerResult(false);
        }
        Log.i(LOGTAG, "MockCpushManager register() json:" + jsonStr);
    }

    @Override
    public void sendMessage(String jsonContent) {
        Log.i(LOGTAG, "MockCpushManager sendMessage() jsonContent:" + jsonContent);

        try {
            JSONObject json = new JSONObject(jsonContent);
            // Reparsing normalises the text before the duplicate check. Unlike the parent, no
            // asign is added, and invalid JSON is dropped silently.
            String jsoStr = String.valueOf(json);
            if (!sendMessages.contains(jsoStr)) {
                sendMessages.add(jsoStr);
            }
        } catch (Exception e) {
        }

    }

    @Override
    public void unRegsiter() {
        String jsonStr = String.valueOf(JsonUtil.getJsonString(jsonMap));

        // Succeeds only if the exact same string is listed, so changing a field with addFiled
        // after register makes this report false.
        if (registerJsons.contains(jsonStr)) {
            registerJsons.remove(jsonStr);
            callback.unRegisterResult(true);
        } else {
            callback.unRegisterResult(false);
        }
        LogHelper.si(LOGTAG, "MockCpushManager unRegsiter() json:" + jsonStr);
    }

}
