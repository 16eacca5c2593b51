/*
 * A process-wide singleton that receives push messages, turns them into notifications or
 * recommendation screens, and keeps the flag that enables online features. setAppContext must run
 * before init, and init before any message arrives, because init creates the maps, the config path
 * and the push channel registration. Each message flows from receivePush through an optional
 * background fetch to parsePushMessage, which writes the shared fields, and then to displayPush,
 * which reads them. These fields are instance state, not per-message values, so a display uses
 * whatever the last parse left. The getters hand out the same map and set objects.
 */
package com.zenlalio.android.CoolThemeShop.app;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.zalrelor.uac.android.api.internal.Zalrelor2;
import com.zenlalio.android.CoolThemeShop.R;
import com.zenlalio.android.CoolThemeShop.cache.ConfigStore;
import com.zenlalio.android.CoolThemeShop.download.DownloadManager;
import com.zenlalio.android.CoolThemeShop.download.DownloadManagerImpl;
import com.zenlalio.android.CoolThemeShop.push.PushNotification;
import com.zenlalio.android.CoolThemeShop.push.SpecialCommendActivity;
import com.zenlalio.android.CoolThemeShop.util.CoolShowLog;
import com.zenlalio.android.CoolThemeShop.util.PropertiesStore;
import com.zenlalio.android.CoolThemeShop.util.ShopUtil;
import com.zenlalio.android.cpush.clientapi.CpushManager;
import com.zenlalio.android.cpush.clientapi.MessageCallBack;
import com.zenlalio.android.cpush.clientapi.bean.ServerMessageBean;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Properties;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class PushManager {
    /**
     * Static so getAppContext works without the instance; every Android call in this class goes
     * through it.
     */
    private static Context appContext;
    private static boolean ttWindowOpen = false;

    private CpushManager cpushManager;
    private DownloadManager downloadManager;

    private static PushManager instance;
    private boolean initialized;
    
    /**
     * Maps each content category to the last push type code received for it, or -1 after a reset.
     */
    private HashMap<String, Integer> pushTypeMap;
    private HashMap<String, Integer> pushStateMap;
    private Set<String> resourceIds;
    /**
     * pushType stays -1 until the first message is parsed; it also serves as the PendingIntent
     * request code.
     */
    private int pushType = -1, pushDisplayType;
    private String configPath, pushTitle = "", pushContent = "", pushUrl;
    private String rawMessage = "", messageId = "", taskId = "";
    private boolean isGoing = false, isLarge = false, isShow = true;
    private boolean ttWindowOpening, ttWindowCancelled = false;
    /**
     * Starts true. loadOnlineConfig can lower it, and displayPush raises it again and persists
     * that.
     */
    private boolean onlineEnabled = true;

    public boolean enabledFlag = false;
    private String accountName = "";

    public static void setAppContext(Context context) {
        appContext = context;
    }

    /**
     * Created on first call; every caller shares this one instance and its message state.
     */
    public static PushManager getInstance() {
        if (instance == null) {
            instance = new PushManager();
        }
        return instance;
    }

    /**
     * Reads pushtype and records it under its category name; other codes change no map entry.
     * Example: pushtype 3 sets "wallpaper" to 3. A JSONException is printed and swallowed, so
     * fields not yet read keep their earlier values.
     */
    private void parsePushMessage(String entity) {
        try {
            JSONObject jsonObject = new JSONObject(entity);
            pushType = jsonObject.getInt("pushtype");
            CoolShowLog.error("CoolShowAppState", "mPushType = " + pushType);
            switch (pushType) {
                case 0:
                    pushTypeMap.put("theme", pushType);
                    break;
                case 3:
                        pushTypeMap.put("wallpaper", pushType);
                    break;
                case 4:
                        pushTypeMap.put("ring", pushType);
                    break;
                case 5:
                        pushTypeMap.put("font", pushType);
                    break;
                case 6:
                        pushTypeMap.put("lockscreen", pushType);
                    break;
                case 21:
                    pushTypeMap.put("setting", pushType);
                    break;

                default:
                    break;
            }

            // Requires initPushTypes to have filled "setting", since a missing key could not
            // unbox. The entry stays 21 until resetSettingType runs, which receivePush does only
            // on the cancelled path.
            if (pushTypeMap.get("setting") == 21) {
                // The ttwindow is opened only when it is installed, the device is single-card and
                // the window is not yet open. Any failed check falls through to cancelling the
                // push.
                if (ShopUtil.isTtWindowInstalled()) {
                    if (!ShopUtil.isDualCard()) {
                        if (!ShopUtil.isTtWindowOpen(appContext)) {
                            ttWindowOpening = true;
                            PushManager.getInstance().setTtWindowOpen(true);
                            Intent intent = new Intent("com.zenlalio.android.CoolThemeShop.setting.pushtype.ttwindow");
                            appContext.sendBroadcast(intent);
                            // ttWindowOpening tells the caller to stop without displaying
                            // anything.
                            return;
                        }   
                    }
                }

                CoolShowLog.error("CoolShowAppState", "ttwindow has open,cancel push type");
                // The caller sees this flag, clears it, resets the setting entry and drops the
                // message.
                ttWindowCancelled = true;
            } else {
                pushTitle = jsonObject.getString("title");
                pushContent = jsonObject.getString("content");
                isGoing = jsonObject.getBoolean("isgoing");

                isLarge = jsonObject.getBoolean("islarge");
                String resourceId = jsonObject.getString("id");
                CoolShowLog.debug("CoolShowAppState", "resource id = " + resourceId);
                // Ids accumulate for the life of the process.
                resourceIds.add(resourceId);

                if (isLarge) {
                    // The url is read only for large pushes; showNotification loads the image from
                    // it.
                    pushUrl = jsonObject.getString("url");
                }

                pushDisplayType = jsonObject.getInt("pushDisplayType");
                CoolShowLog.debug("CoolShowAppState", "pushDisplayType: " + pushDisplayType);
                isShow = jsonObject.getBoolean("isshow");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void showNotification(final String entity) {
        // When isShow is false, both the notification and the receive report are skipped, while
        // displayPush still runs its other steps.
        if (isShow) {
            ShopUtil.sendCpushMessage(getAppContext(), "action_receive", pushType, messageId, taskId);
            
            Intent intentClick = new Intent("com.zenlalio.android.NOTIFICATION_CLICK_INTENT");
            intentClick.putExtra("message", rawMessage);
            intentClick.putExtra("entity", entity);
            // Request code pushType with FLAG_UPDATE_CURRENT means a later push of the same type
            // reuses this PendingIntent and replaces its extras. For example, a wallpaper push of
            // type 3 uses request code 3 and notification id 103.
            final PendingIntent pendingIntent = PendingIntent.getBroadcast(
                    appContext, pushType, intentClick, PendingIntent.FLAG_UPDATE_CURRENT); 
            final PushNotification notification = new PushNotification(pushType + 100);
            notification.setSmallIcon(R.drawable.coolshow_push);
            notification.setContentTitle(pushTitle);
            notification.setContentText(pushContent);
            notification.setAutoCancel(true);
            notification.setOngoing(isGoing);

            Intent intentDelete = new Intent("com.zenlalio.android.NOTIFICATION_DELETE_INTENT");
            intentDelete.putExtra("pushtype", pushType);
            intentDelete.putExtra("messageid", messageId);
            intentDelete.putExtra("taskid", taskId);
            notification.setDeleteIntent(getAppContext(), intentDelete); 

            if (isLarge) {
                // The final locals are captured, so later field changes do not alter this
                // notification, but pushUrl is read from the field when the task runs. If loading
                // yields null, the plain notification is shown instead.
                new AsyncTask<Void, Void, Bitmap>() {

                    @Override
                    protected Bitmap doInBackground(Void... params) {
                        return SpecialCommendActivity.loadBitmap(pushUrl);
                    }

                    @Override
                    protected void onPostExecute(Bitmap result) {
                        if (result == null) {
                            CoolShowLog.debug("CoolShowAppState", "bitmap is null");
                            notification.showWithIntent(appContext, pendingIntent);
                        } else {
                            notification.showWithBitmap(appContext, pendingIntent, result);
                        }
                    }
                }.executeOnExecutor(ShopUtil.threadPool, new Void[] {});
            } else {
                notification.showWithIntent(appContext, pendingIntent);
            }   
        }
    }    

    public static Context getAppContext() {
        return appContext;
    }

    private void loadOnlineConfig() {
        // There are three outcomes: null, empty or "true" enables, "false" disables, and any other
        // string leaves the current value.
        String onlineFlag = ShopUtil.callUitechnoService("coolshow", "isOnline");

        if (onlineFlag == null || onlineFlag.isEmpty() || onlineFlag.equals("true")) {
            onlineEnabled = true;
            CoolShowLog.debug("CoolShowAppState", "open online function");
        } else if (onlineFlag.equals("false")) {
            onlineEnabled = false;
            CoolShowLog.debug("CoolShowAppState", "close online function");
        }

        // A disabled result is overridden by a stored true, first from SharedPreferences and then
        // from the ini file at configPath, so init must set configPath first. Example: the service
        // says "false", the preferences lack the key and the file has isOnline=true, so online
        // ends up enabled.
        if (!onlineEnabled) {
            SharedPreferences sharedPreferences = appContext.getSharedPreferences("push_msg", Context.MODE_PRIVATE);
            onlineEnabled = sharedPreferences.getBoolean("isOnline", false);

            if (!onlineEnabled && PropertiesStore.load(configPath)) {
                onlineEnabled = Boolean.valueOf(PropertiesStore.getProperty("isOnline"));
            }
        }
    }

    /**
     * Writes true to both stores that loadOnlineConfig falls back on, so after one push is
     * displayed, later starts stay online even if the service answers "false".
     */
    private void saveOnlineFlag() {
        SharedPreferences sharedPreferences = appContext.getSharedPreferences("push_msg", Context.MODE_PRIVATE);
        sharedPreferences.edit().putBoolean("isOnline", true).commit();

        Properties properties = new Properties();
        properties.put("isOnline", true);
        PropertiesStore.save(properties, configPath);
    }

    private void initZalrelor() {
        if (shouldInitZalrelor()) {
            Zalrelor2.createInstance(
                    appContext,
                    "YOUR_APP_ID",
                    "YOUR_APP_SECRET");  
        }
    }

    /**
     * Order matters: the maps must exist before initPushTypes writes into them, and configPath
     * must be set before loadOnlineConfig reads the file.
     */
    public void init() {
        pushTypeMap = new HashMap<String, Integer>();
        pushStateMap = new HashMap<String, Integer>();
        resourceIds = new HashSet<String>();

        String coolshowDir = ShopUtil.getCoolshowBaseDir() + "/Coolpad/coolshow";
        File mFile = new File(coolshowDir);
        mFile.mkdirs();
        configPath = coolshowDir + "/push_msg.ini";

        initPushTypes();
        loadOnlineConfig();
        downloadManager = new DownloadManagerImpl(appContext);

        // Outside carrier test mode the push channel always registers; in test mode it registers
        // only once the stored prompt flag is true.
        if (!ShopUtil.isCarrierTestMode() || isPromptShown()) {
            initCpush();
            setupMessageCallback();
        }

        initZalrelor();
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }
    
    public void release() {
    }

    public void setInitialized(boolean init) {
        initialized = init;
    }

    public void setTtWindowOpen(boolean open) {
        ttWindowOpen = open;
        // ShopUtil.isTtWindowOpen reads it back from the config store.
        ConfigStore.getInstance(appContext).setValue("showTTWindow", String.valueOf(open));
    }

    public DownloadManager getDownloadManager() {
        return downloadManager;
    }

    public boolean isOnlineEnabled() {
        // From version code 81 on, online features are always on whatever the flag says; version
        // 80 returns onlineEnabled, 81 returns true.
        if (ShopUtil.getAppVersionCode(appContext) >= 81) {
            return true;
        }
        return onlineEnabled;
    }

    public HashMap<String, Integer> getPushTypeMap() {
        return pushTypeMap;
    }

    public HashMap<String, Integer> getPushStateMap() {
        return pushStateMap;
    }

    public Set<String> getResourceIds() {
        return resourceIds;
    }

    /**
     * Sets every category to -1, meaning no pending push of that type.
     */
    public void initPushTypes() {
        resetThemeType();
        resetWallpaperType();
        resetLockscreenType();
        resetRingType();
        resetFontType();
        resetSettingType();
    }

    public void resetThemeType() {
        pushTypeMap.put("theme", -1);
    }

    public void resetWallpaperType() {
        pushTypeMap.put("wallpaper", -1);
    }

    public void resetLockscreenType() {
        pushTypeMap.put("lockscreen", -1);
    }

    public void resetRingType() {
        pushTypeMap.put("ring", -1);
    }

    public void resetFontType() {
        pushTypeMap.put("font", -1);
    }

    public void resetSettingType() {
        pushTypeMap.put("setting", -1);
    }

    void initCpush() {
        cpushManager = CpushManager.getInstance(appContext);
        // Configured before register is called. setupMessageCallback dereferences cpushManager, so
        // initCpush has to run first.
        cpushManager.setAsign("4");
        cpushManager.register();
    }

    void setupMessageCallback() {
        cpushManager.setMessageCallBack(new MessageCallBack() {
            @Override
            public void connectChanged(boolean connected) {
                super.connectChanged(connected);
            }

            @Override
            public void receivePush(final String message) {
                // Stored before parsing so that the click intent built later carries the full
                // original message.
                rawMessage = message;
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(message);
                } catch (JSONException e) {
                    e.printStackTrace();
                    return;
                }
                // optString yields an empty string, not an exception, when a key is absent.
                ServerMessageBean serverMessageBean = ServerMessageBean.getServerMessageBeanByJson(jsonObject.optString("appmsg"));
                String id = jsonObject.optString("asign");
                String body = serverMessageBean.body;
                messageId = serverMessageBean.msgid;
                taskId = serverMessageBean.taskid;
                CoolShowLog.debug("CoolShowAppState", "id = " + id + ", body:" + body);
                try {
                    JSONObject bodyJsonObject = new JSONObject(body);

                    boolean isDirect = bodyJsonObject.getBoolean("isdirect");
                    final String entity = bodyJsonObject.getString("entity");

                    // A direct message carries the push JSON in entity. Otherwise entity is a URL
                    // whose content is fetched in the background and parsed in onPostExecute.
                    if (isDirect) {
                        parsePushMessage(entity);

                        // parsePushMessage sets these flags for setting pushes. Either one ends
                        // handling without displayPush and, on this direct path, also skips
                        // super.receivePush.
                        if (ttWindowCancelled) {
                            ttWindowCancelled = false;
                            resetSettingType();
                            return;
                        }

                        if (ttWindowOpening) {
                            ttWindowOpening = false;
                            return;
                        }
                    } else {
                        // receivePush returns before this finishes. The later display therefore
                        // uses rawMessage, messageId and taskId as they stand when onPostExecute
                        // runs.
                        new AsyncTask<Void, Void, String>() {
                            @Override
                            protected String doInBackground(Void... params) {
                                return ShopUtil.loadUrlContent(entity, getAppContext());
                            }

                            @Override
                            protected void onPostExecute(String result) {
                                parsePushMessage(result);

                                if (ttWindowCancelled) {
                                    ttWindowCancelled = false;
                                    resetSettingType();
                                    return;
                                }

                                if (ttWindowOpening) {
                                    ttWindowOpening = false;
                                    return;
                                }

                                displayPush(result);
                                super.onPostExecute(result);
                            };
                        }.executeOnExecutor(ShopUtil.threadPool);
                    }

                    // Reached only when neither flag ended the direct path above.
                    if (isDirect) {
                        displayPush(entity);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                super.receivePush(message);
            }

            @Override
            public void registerResult(boolean success) {
                super.registerResult(success);
            }

            @Override
            public void unRegisterResult(boolean success) {
                super.unRegisterResult(success);
            }
        });
    }

    private void displayPush(String entity) {
        // Display type 0 shows both the notification and the recommendation screen, 1 only the
        // notification, and 2 only the screen. Any other value shows nothing but still runs the
        // steps below.
        switch (pushDisplayType) {
            case 0:
                showNotification(entity);
                PushNotification.prepareCommend(getAppContext());
                PushNotification.showCommend(getAppContext());
                break;
            case 1:
                showNotification(entity);
                break;
            case 2:
                PushNotification.prepareCommend(getAppContext());
                PushNotification.showCommend(getAppContext());
                break;
            default:
                break;
        }

        // The first displayed push persists the online flag.
        if (!onlineEnabled) {
            saveOnlineFlag();
            onlineEnabled = true;
        }

        // Sent after every display, whatever the display type.
        Intent intent = new Intent("com.zenlalio.android.CoolThemeShop.sidemenu.pushtype.update");
        appContext.sendBroadcast(intent);
    }

    public boolean shouldInitZalrelor() {
        return true;
    }

    /**
     * Returns false when the flag was never written.
     */
    public boolean isPromptShown() {
        SharedPreferences sharedPreferences = appContext.getSharedPreferences("coolshow_net_info", Context.MODE_PRIVATE);
        boolean entryPrompt = sharedPreferences.getBoolean("prompt", false);
        CoolShowLog.error("CoolShowAppState", "entry prompt = " + entryPrompt);
        return entryPrompt;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public String getAccountName() {
        // Cached once non-empty, with the name taken from the provider's getType for this URI. A
        // null or empty result is stored as "", so the next call queries again.
        if (TextUtils.isEmpty(accountName)) {
            Uri contentUri = Uri.parse("content://com.android.zalrelor.data.read/name");
            accountName = appContext.getContentResolver().getType(contentUri);

            if (TextUtils.isEmpty(accountName)) {
                accountName = "";
            }
        }

        return accountName;
    }
}
