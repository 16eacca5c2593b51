/*
 * Dispatches broadcasts by action string. A completed user-theme set restores themes, and boot
 * starts the lockscreen plus any saved scene package. Two test actions flip the static
 * testServiceEnabled flag, and an icon update installs an icon archive. Push notification deletes
 * and clicks are reported back, and a click also opens the matching screen or queues a download.
 * Login and logout set PushManager's initialised flag, which SettingFragment's account row reads.
 * The context is saved on each onReceive so that messageHandler, posted with a delay during boot,
 * can later start the scene's activity.
 */
package com.zenlalio.android.CoolThemeShop.app.theme;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.velvotia.lockscreen.Lockscreen;
import com.zenlalio.android.CoolThemeShop.app.PushManager;
import com.zenlalio.android.CoolThemeShop.app.font.OnlineFontPreview;
import com.zenlalio.android.CoolThemeShop.app.lockscreen.OnlineLockScreenPreviewActivity;
import com.zenlalio.android.CoolThemeShop.appwidget.aidl.WallpaperEntry;
import com.zenlalio.android.CoolThemeShop.cache.CoolWallpaperManager;
import com.zenlalio.android.CoolThemeShop.cache.FontCatalog.FontInfo;
import com.zenlalio.android.CoolThemeShop.cache.LockScreenManager;
import com.zenlalio.android.CoolThemeShop.cache.LockScreenParser.LockScreenItem;
import com.zenlalio.android.CoolThemeShop.cache.RingDataParser.RingInfo;
import com.zenlalio.android.CoolThemeShop.cache.RingManager;
import com.zenlalio.android.CoolThemeShop.cache.ThemeFileUtils;
import com.zenlalio.android.CoolThemeShop.cache.ThemeData.ThemeEntry;
import com.zenlalio.android.CoolThemeShop.cache.ThemeManager;
import com.zenlalio.android.CoolThemeShop.download.DownloadEntry;
import com.zenlalio.android.CoolThemeShop.push.PushJsonParser;
import com.zenlalio.android.CoolThemeShop.util.CoolShowLog;
import com.zenlalio.android.CoolThemeShop.util.ShopUtil;
import com.zenlalio.android.cpush.clientapi.bean.ServerMessageBean;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class UserThemeReceiver extends BroadcastReceiver {
    /**
     * Static, so the value is shared by all receiver instances for the life of the process; only
     * the two test actions below change it.
     */
    public static boolean testServiceEnabled = false;
    /**
     * The last context passed to onReceive; messageHandler reads it when its delayed message
     * arrives.
     */
    private Context context;

    @Override
    public void onReceive(Context context, Intent intent) {
        String actionString = intent.getAction();
        this.context = context;
        CoolShowLog.debug("UserThemeReceiver", actionString);
        if (actionString.equals("android.intent.action.USER_THEME_SET_COMPLETED")) {
            ThemeManager.restoreThemes(context);
        } else if (actionString.equals("uitechno.android.intent.action.BOOT_COMPLETED")) {
            CoolShowLog.debug("UserThemeReceiver", "app scene" + context.toString());
            boolean promptShown = PushManager.getInstance().isPromptShown();
            // The check reduces to not being in carrier test mode, or the prompt having been
            // shown; with test mode on and no prompt shown, boot starts nothing.
            if (!ShopUtil.isCarrierTestMode() || (ShopUtil.isCarrierTestMode() && promptShown)) {
                Lockscreen.startLockscreen(context);
                String packageName = LockScreenManager.getInstance().getScenePackageName(context);
                CoolShowLog.debug("UserThemeReceiver", "packageName:" + packageName);
                // A scene is started only when a package name is saved and it is not the package
                // of the Lockscreen class already started above.
                if (!TextUtils.isEmpty(packageName) && !packageName.equals("com.velvotia.lockscreen")) {
                    LockScreenManager.getInstance().startLockScreen(context, packageName);
                    Message msg = Message.obtain();
                    msg.obj = packageName;
                    // After the scene is started through LockScreenManager, its package name is
                    // posted with a 300 ms delay, and messageHandler then launches that package's
                    // activity if it is still installed.
                    messageHandler.sendMessageDelayed(msg, 300);
                } else {
                    CoolShowLog.debug("UserThemeReceiver", "packageName is empty");
                }
            }
        } else if (actionString.equals("com.zenlalio.android.CoolThemeShop.intent.testservice")) {
            Toast.makeText(context, "change test service success!", Toast.LENGTH_SHORT).show();
            testServiceEnabled = true;
        } else if (actionString.equals("com.zenlalio.android.CoolThemeShop.intent.formservice")) {
            Toast.makeText(context, "change form service success!", Toast.LENGTH_SHORT).show();
            testServiceEnabled = false;
        } else if (actionString.equals("com.zenlalio.android.UPDATE_ICON_INTENT")) {
            String iconPath = intent.getStringExtra("icondir");
            // The archive named by icondir is copied to temp.zip in the app's files dir, its
            // permissions are set and it is verified into /data/data/icon. The icon path property
            // is then pointed there, and the source is deleted only after all these steps.
            String filesDir = context.getFilesDir() + "/temp.zip";
            ThemeManager.copyFile(new File(iconPath), new File(filesDir));
            ThemeManager.fixPermissions(filesDir);
            ThemeManager.verifyTheme(filesDir, "/data/data/icon");
            ThemeManager.setThemeProperty("persist.sys.ui.theme.icon.path", "/data/data/icon");
            ThemeFileUtils.deleteRecursively(new File(iconPath));
        } else if (actionString.equals("com.zenlalio.android.NOTIFICATION_DELETE_INTENT")) {
            // pushtype reads as -1 when absent, and the two ids may be null; the delete is
            // reported with whatever arrived.
            int pushType = intent.getIntExtra("pushtype", -1);
            String msgId = intent.getStringExtra("messageid");
            String taskId = intent.getStringExtra("taskid");
            CoolShowLog.debug("UserThemeReceiver", "pushType = " + pushType + ",taskId = " + taskId + ",messageId = " + msgId);
            ShopUtil.sendCpushMessage(context, "action_delete", pushType, msgId, taskId);
        } else if (actionString.equals("com.zenlalio.android.NOTIFICATION_CLICK_INTENT")) {
            // Two JSON strings come in: message is the raw server message, whose appmsg field
            // supplies the msgid and taskid reported back, and entity is the push payload with
            // pushtype, isorder and the fields for each type.
            String serverMessage = intent.getStringExtra("message");
            String pushJsonObject = intent.getStringExtra("entity");
            JSONObject mpushRawObj = null;
            // A missing or unparsable message ends handling before anything is opened or reported.
            if (serverMessage == null) {
                return;
            }
            try {
                mpushRawObj = new JSONObject(serverMessage);
            } catch (JSONException e1) {
                e1.printStackTrace();
                return;
            }
            ServerMessageBean bean = ServerMessageBean.getServerMessageBeanByJson(mpushRawObj.optString("appmsg"));
            // A JSONException from entity or its fields lands in the catch below, which skips the
            // side-menu broadcast and the click report.
            try {
                JSONObject jsonObject = new JSONObject(pushJsonObject);
                int pushType = jsonObject.getInt("pushtype");
                // When true, a listing screen is opened by action (flag 0 theme, 1 wallpaper, 2
                // lockscreen, 3 font, or the ring activity); when false, the single item is parsed
                // from the payload and opened or queued.
                boolean isFinished = jsonObject.getBoolean("isorder");
                CoolShowLog.debug("UserThemeReceiver", "pushType = " + pushType);
                // Cases 0, 3, 4, 5, 6 and 8 parse a theme, wallpaper, ring, font, lockscreen or
                // topic page; any other type skips the switch but is still broadcast and reported.
                switch (pushType) {
                    case 0:
                        if (isFinished) {
                            Intent intentTheme = new Intent("com.zenlalio.android.CoolThemeShop.start");
                            intentTheme.putExtra("flag", 0);
                            intentTheme.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            context.startActivity(intentTheme);
                        } else {
                            ThemeEntry themeEntry = PushJsonParser.parseThemeEntry(jsonObject);
                            // Resource ids are kept as strings, so numeric ids go through
                            // String.valueOf; the wallpaper id is passed as it is.
                            PushManager.getInstance().getResourceIds().remove(String.valueOf(themeEntry.getId()));
                            Intent themeIntent = new Intent();
                            themeIntent.setClass(context, OnlineThemeDetailActivity.class);
                            themeIntent.putExtra("local_theme_index", themeEntry);
                            themeIntent.putExtra("flag", false);
                            themeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            context.startActivity(themeIntent);
                        }
                        break;
                    case 3:
                        if (isFinished) {
                            Intent intentWallpaper = new Intent("com.zenlalio.android.CoolThemeShop.start");
                            intentWallpaper.putExtra("flag", 1);
                            intentWallpaper.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            context.startActivity(intentWallpaper);
                        } else {
                            WallpaperEntry wallpaperEntry = PushJsonParser.parseWallpaperEntry(jsonObject);
                            PushManager.getInstance().getResourceIds().remove(wallpaperEntry.id);
                            // The wallpaper cache is replaced with just this entry, so position 0
                            // passed to the preview points at it.
                            CoolWallpaperManager.getInstance().getCachedWallpapers().clear();
                            CoolWallpaperManager.getInstance().getCachedWallpapers().add(wallpaperEntry);
                            Intent wallpaperIntent = new Intent();
                            wallpaperIntent.setAction("com.zenlalio.android.CoolThemeShop.onlinelarge.wallpaper.preview");
                            wallpaperIntent.putExtra("wallpaper_position", 0);
                            wallpaperIntent.putExtra("wallpaper_type_key", 48);
                            wallpaperIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            context.startActivity(wallpaperIntent);
                        }
                        break;
                    case 4:
                        if (isFinished) {
                            Intent intentRing = new Intent("com.zenlalio.android.CoolThemeShop.ring.activity");
                            // A returned string starting with "S" selects ring_key 0; anything
                            // else selects 1.
                            String iccId = RingManager.getInstance().initNetworkType();
                            if (iccId.startsWith("S")) {
                                intentRing.putExtra("ring_key", 0);
                            } else {
                                intentRing.putExtra("ring_key", 1);
                            }
                            intentRing.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            context.startActivity(intentRing);
                        } else {
                            RingInfo ringInfo = PushJsonParser.parseRingEntry(jsonObject);
                            PushManager.getInstance().getResourceIds().remove(String.valueOf(ringInfo.id));
                            // A ring is queued for download rather than opened: the entry takes
                            // the parsed id, the fileName as title and the url as file name.
                            DownloadEntry entry = new DownloadEntry(6);
                            entry.setResourceId(ringInfo.id);
                            entry.setTitle(ringInfo.fileName);
                            entry.setFileName(ringInfo.url);
                            PushManager.getInstance().getDownloadManager().addDownload(entry);
                        }
                        break;
                    case 5:
                        if (isFinished) {
                            Intent intentFont = new Intent("com.zenlalio.android.CoolThemeShop.start");
                            intentFont.putExtra("flag", 3);
                            intentFont.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            context.startActivity(intentFont);
                        } else {
                            FontInfo fontInfo = PushJsonParser.parseFontEntry(jsonObject);
                            PushManager.getInstance().getResourceIds().remove(String.valueOf(fontInfo.remoteId));
                            Intent fontIntent = new Intent();
                            fontIntent.setClass(context, OnlineFontPreview.class);
                            fontIntent.putExtra("font_key", 0);
                            fontIntent.putExtra("type", 96);
                            fontIntent.putExtra("local_font_index", fontInfo);
                            fontIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            context.startActivity(fontIntent);
                        }
                        break;
                    case 6:
                        if (isFinished) {
                            Intent lockscreenIntent = new Intent("com.zenlalio.android.CoolThemeShop.start");
                            lockscreenIntent.putExtra("flag", 2);
                            lockscreenIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            context.startActivity(lockscreenIntent);
                        } else {
                            LockScreenItem lockScreenItem = PushJsonParser.parseLockscreenEntry(jsonObject);
                            PushManager.getInstance().getResourceIds().remove(String.valueOf(lockScreenItem.getSceneId()));
                            Intent lockScreenIntent = new Intent();
                            lockScreenIntent.setClass(context, OnlineLockScreenPreviewActivity.class);
                            lockScreenIntent.putExtra("local_lockscreen_index", lockScreenItem);
                            lockScreenIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            context.startActivity(lockScreenIntent);
                        }
                        break;
                    case 8:
                        // getString throws when url or title is missing, which skips the broadcast
                        // and report through the catch.
                        String url = jsonObject.getString("url");
                        String title = jsonObject.getString("title");
                        Intent topicIntent = new Intent("com.zenlalio.android.CoolThemeShop.SPECIAL_COMMEND");
                        topicIntent.putExtra("url", url);
                        topicIntent.putExtra("title", title);
                        topicIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(topicIntent);
                        break;
                }
                // Sent for every type, including unhandled ones, so the side menu learns which
                // push type was clicked.
                Intent sideManuIntent = new Intent("com.zenlalio.android.CoolThemeShop.sidemenu.pushtype.update");
                sideManuIntent.putExtra("click_push_type", pushType);
                context.sendBroadcast(sideManuIntent);

                // The click is reported with the ids taken from the raw message's appmsg, not from
                // the entity payload.
                ShopUtil.sendCpushMessage(context, "action_click", pushType, bean.msgid, bean.taskid);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else if (actionString.equals("com.zalrelor.uac.LOGIN")) {
            // Login and logout only set PushManager's initialised flag, which gates the account
            // row in SettingFragment.
            PushManager.getInstance().setInitialized(true);
        } else if (actionString.equals("com.zalrelor.uac.LOGOUT")) {
            PushManager.getInstance().setInitialized(false);
        }
    }

    /**
     * Created with the receiver on the current thread's looper; it receives the delayed package
     * name from the boot branch.
     */
    private Handler messageHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            String packageName = (String) msg.obj;
            // The activity is launched only if the package is still installed; it targets a fixed
            // activity class inside that package.
            if (LockScreenManager.getInstance().isPackageInstalled(context, packageName)) {
                ComponentName componentName = new ComponentName(packageName,
                        "com.qiigame.flocker.lockscreen.LockscreenActivity");
                Intent launcherIntent = new Intent();
                launcherIntent.setComponent(componentName);
                // NEW_TASK is needed because the saved context may not be an activity.
                launcherIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(launcherIntent);
                CoolShowLog.debug("UserThemeReceiver", "start launcher activity");
            }
        }

        ;
    };
}
