/*
 * Wraps NotificationManager to clear notifications, post one, and report an unread count to the
 * launcher. sendNotification creates the "message" channel on Android 8.0 and later when it is
 * missing and builds the notification on it; older versions use the default sound, vibration and
 * lights. updateUnreadCountOnAppIcon cancels the given notification when the count reaches zero,
 * and always broadcasts the count with the package name and launcher class. Calls to
 * NotificationManager are skipped when the system returns none.
 */
package com.syrarel.acommon.kits;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.Log;

/**
 * 通知栏工具类
 */
public class NotificationKit {

    private static final String TAG = "NotificationKit";

    /** 通知频道ID（Android 8.0以上） */
    private static final String CHANNEL_ID = "message";

    /** 通知频道名 */
    private static final String CHANNEL_NAME = "消息通知";

    /** 启动器图标未读数的广播。Launchers that support badges by broadcast listen for it. */
    private static final String ACTION_BADGE_COUNT_UPDATE = "android.intent.action.BADGE_COUNT_UPDATE";

    private static NotificationManager getNotificationManager(Context context) {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * 清除本应用的全部通知
     */
    public static void cancelAll(Context context) {
        NotificationManager manager = getNotificationManager(context);
        if (manager != null) {
            manager.cancelAll();
        }
    }

    /**
     * 更新应用图标上的未读数量<br>
     * 通过广播通知启动器；数量为0时同时清除该ID的通知。
     *
     * @param context        上下文
     * @param notificationId 通知ID
     * @param count          未读数量
     */
    public static void updateUnreadCountOnAppIcon(Context context, int notificationId, int count) {
        // A negative count is clamped to 0, so -3 also cancels the notification and sends a zero
        // badge.
        if (count < 0) {
            count = 0;
        }
        if (count == 0) {
            NotificationManager manager = getNotificationManager(context);
            if (manager != null) {
                manager.cancel(notificationId);
            }
        }
        // Any failure while finding the launcher activity or sending the broadcast is only logged
        // at debug level and never reaches the caller.
        try {
            Intent launchIntent = context.getPackageManager()
                    .getLaunchIntentForPackage(context.getPackageName());
            // An app with no launcher activity sends an empty class name.
            ComponentName launcher = launchIntent == null ? null : launchIntent.getComponent();
            Intent intent = new Intent(ACTION_BADGE_COUNT_UPDATE);
            intent.putExtra("badge_count", count);
            intent.putExtra("badge_count_package_name", context.getPackageName());
            intent.putExtra("badge_count_class_name", launcher == null ? "" : launcher.getClassName());
            context.sendBroadcast(intent);
        } catch (Exception e) {
            Log.d(TAG, "更新未读数量失败", e);
        }
    }

    /**
     * 发送通知
     *
     * @param context        上下文
     * @param notificationId 通知ID，同一ID的通知会被替换
     * @param smallIcon      小图标资源ID
     * @param largeIcon      大图标，可以为null
     * @param title          标题
     * @param content        内容
     * @param pendingIntent  点击通知时的处理
     * @param number         通知上显示的数量（未读数量）
     */
    public static void sendNotification(Context context, int notificationId, int smallIcon,
            Bitmap largeIcon, String title, String content, PendingIntent pendingIntent, int number) {
        NotificationManager manager = getNotificationManager(context);
        if (manager == null) {
            return;
        }
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // An existing channel is never created again here, so later changes to CHANNEL_NAME or
            // the importance do not reach devices where the channel already exists.
            if (manager.getNotificationChannel(CHANNEL_ID) == null) {
                manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, CHANNEL_NAME,
                        NotificationManager.IMPORTANCE_DEFAULT));
            }
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
            // Before Android 8.0 the default sound, vibration and lights are set on each
            // notification; from 8.0 they come from the channel.
            builder.setDefaults(Notification.DEFAULT_ALL);
        }
        // With auto-cancel on, the notification disappears when tapped; the timestamp is the
        // moment of posting.
        builder.setSmallIcon(smallIcon)
                .setContentTitle(title)
                .setContentText(content)
                .setTicker(content)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .setWhen(System.currentTimeMillis());
        if (largeIcon != null) {
            builder.setLargeIcon(largeIcon);
        }
        // A number of 0 or less leaves the builder's number unset, so no count is shown.
        if (number > 0) {
            builder.setNumber(number);
        }
        // Posting with an id that is already shown replaces that notification instead of adding
        // another.
        manager.notify(notificationId, builder.build());
    }
}
