/*
 * Builds and posts status-bar notifications through one Notification.Builder per instance, and
 * separately drives a launcher icon bubble through broadcasts. The constructor registers the
 * channel and creates the builder. The setters change that builder, and show, showWithIntent and
 * showWithBitmap build from it and post under the stored id. The static bubble methods share the
 * "commend" flag in the "push_msg" preferences: prepareCommend sets it, showCommend broadcasts the
 * bubble only while it is set, and init clears it and broadcasts the hide request.
 */
package com.zenlalio.android.CoolThemeShop.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.zenlalio.android.CoolThemeShop.R;
import com.zenlalio.android.CoolThemeShop.app.PushManager;

/**
 * Wraps a notification builder for one notification id. Setters change the shared builder,
 * so later shows reuse earlier settings.
 */
public class PushNotification {
    private static final String CHANNEL_ID = "coolshow";

    /**
     * Holds only the notification built by the last showWithIntent; show() builds without storing
     * its result here.
     */
    private Notification mNotification;
    private int mNotificationId;
    private Notification.Builder mBuilder;

    public PushNotification(int notificationId) {
        this.mNotificationId = notificationId;
        Context context = PushManager.getAppContext();
        // Runs for every new instance. Creating a channel whose id already exists does not add a
        // second channel, and the system keeps the importance the user set for it.
        getNotificationManager(context).createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                context.getString(R.string.coolshow_app_name), NotificationManager.IMPORTANCE_DEFAULT));
        this.mBuilder = new Notification.Builder(context, CHANNEL_ID);
    }

    private Notification buildNotification(Context context, PendingIntent pendingIntent) {
        // The content intent stays on the shared builder, so a later plain show() opens it as
        // well.
        mBuilder.setContentIntent(pendingIntent);
        return mBuilder.build();
    }

    public static void showCoolShowBubble(Context context){
        Bitmap bubbleBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.coolshow_bubble);
        Intent bubbleIntent = new Intent("launcher.yulong.android.intent.action.REQUEST_SHOW_ICONEXTRADRAW");
        String coolwallpaperPackageName = context.getPackageName();
        // The class name is derived from the running package: package p gives
        // p.app.CoolShowActivity, so it follows whatever package the app runs under.
        String coolwallpaperClassName = coolwallpaperPackageName + ".app.CoolShowActivity";
        bubbleIntent.putExtra("showPackageName", coolwallpaperPackageName);
        bubbleIntent.putExtra("showClassName", coolwallpaperClassName);
        bubbleIntent.putExtra("showPosition", "rightTop");
        bubbleIntent.putExtra("showBitmap", bubbleBitmap);
        context.sendBroadcast(bubbleIntent);
    }
    
    /** A push asks for the launcher bubble: remembered until the shop is opened (init). */
    public static void prepareCommend(Context context) {
        // commit() writes synchronously, so the flag is stored before this method returns.
        context.getSharedPreferences("push_msg", Context.MODE_PRIVATE).edit().putBoolean("commend", true).commit();
    }

    public static void showCommend(Context context) {
        // Broadcasts only between a prepareCommend and the next init; the default false covers a
        // flag that was never written.
        if (context.getSharedPreferences("push_msg", Context.MODE_PRIVATE).getBoolean("commend", false)) {
            showCoolShowBubble(context);
        }
    }

    /** The shop is open: the bubble goes. */
    public static void init(Context context) {
        // The flag is cleared before hiding, so a showCommend that follows does nothing until the
        // next prepareCommend.
        context.getSharedPreferences("push_msg", Context.MODE_PRIVATE).edit().putBoolean("commend", false).commit();
        hideCoolShowBubble(context);
    }

    public static void hideCoolShowBubble(Context context) {
        Intent bubbleIntent = new Intent("launcher.yulong.android.intent.action.REQUEST_HIDE_ICONEXTRADRAW");
        context.sendBroadcast(bubbleIntent);
    }
    
    private NotificationManager getNotificationManager(Context context) {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public int getNotificationId() {
        return mNotificationId;
    }

    public void setSmallIcon(int smallIcon) {
        this.mBuilder.setSmallIcon(smallIcon);
    }

    public void setIconWithBitmap(int smallIcon, Bitmap largeIcon) {
        this.mBuilder.setSmallIcon(smallIcon);
        this.mBuilder.setLargeIcon(largeIcon);
    }
    
    public void show(Context context){
        // Builds from whatever the builder holds now, including any content intent, style, icon or
        // progress left by earlier calls.
        notify(context, mNotificationId, this.mBuilder.build());
    }
    
    public void cancel(Context context, int notificationId) {
        // Cancels the id passed in, which need not be this instance's own id.
        NotificationManager nm = getNotificationManager(context);
        nm.cancel(notificationId);
    }

    public void notify(Context context, int notificationId, Notification notification) {
        NotificationManager nm = getNotificationManager(context);
        nm.notify(notificationId, notification);

    }

    public void notify(Context context, Notification notification) {
        notify(context, mNotificationId, notification);
    }

    public void showWithIntent(Context context, PendingIntent pendingIntent) {
        this.mNotification = buildNotification(context, pendingIntent);
        this.notify(context, this.mNotification);
    }

    public void showWithBitmap(Context context, PendingIntent pendingIntent, Bitmap bitmap) {
        Notification.BigPictureStyle notifyStyle = new Notification.BigPictureStyle();
        // bigPicture is applied after setStyle; the builder holds this same style object, so the
        // picture is present when showWithIntent builds. The style stays on the builder for later
        // shows.
        mBuilder.setStyle(notifyStyle);
        notifyStyle.bigPicture(bitmap);
        showWithIntent(context, pendingIntent);
    }

    public void setDeleteIntent(Context context, Intent intent) {
        // Request code 0 with FLAG_UPDATE_CURRENT means a later call with an equal intent reuses
        // the same PendingIntent and replaces its extras; FLAG_IMMUTABLE stops the sender from
        // filling in the intent.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        mBuilder.setDeleteIntent(pendingIntent);

    }

    public void setContentTitle(String title) {
        this.mBuilder.setContentTitle(title);

    }

    public void setOngoing(boolean onGoing) {
        this.mBuilder.setOngoing(onGoing);
    }

    public void setProgress(int progress) {
        // Determinate bar out of 100: setProgress(45) shows the bar 45 percent full.
        this.mBuilder.setProgress(100, progress, false);
    }

    public void setContentText(String file) {
        this.mBuilder.setContentText(file);
    }

    public void setAutoCancel(boolean autoCancel) {
        this.mBuilder.setAutoCancel(autoCancel);
    }
}
