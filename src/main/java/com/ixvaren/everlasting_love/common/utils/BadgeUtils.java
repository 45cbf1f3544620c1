/*
 * Each call builds the notification again and posts it under the same id, so a later call replaces
 * the earlier one rather than adding a second. On API 26 and above the channel is registered again
 * on every call before posting.
 */
package com.ixvaren.everlasting_love.common.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.ixvaren.everlasting_love.R;

/**
 * Shows the unread count as the app icon badge through one notification (the launcher badge
 * follows Notification.number); a count of 0 removes it. With a name the notification tells of
 * that friend's interaction invite, otherwise of pending friend requests.
 */
public class BadgeUtils {
    /**
     * The one channel used by every badge notification.
     */
    private static final String CHANNEL_ID = "badge";
    /**
     * A fixed id, so notify replaces the earlier notification and cancel removes it.
     */
    private static final int NOTIFICATION_ID = 1001;

    public static void setNotificationBadge(int count, Context context) {
        setNotificationBadge(count, context, null);
    }

    public static void setNotificationBadge(int count, Context context, String name) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Without the notification service the call does nothing.
        if (manager == null) {
            return;
        }
        // A negative count is treated like 0: the notification is cancelled and nothing is posted.
        if (count <= 0) {
            manager.cancel(NOTIFICATION_ID);
            return;
        }
        Notification.Builder builder;
        // Channels exist from API 26, so older versions build without a channel id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.badge_channel_name), NotificationManager.IMPORTANCE_HIGH);
            channel.setShowBadge(true);
            manager.createNotificationChannel(channel);
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        // This is null when the package has no launcher activity, and the notification then has no
        // tap action.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // FLAG_IMMUTABLE exists from API 23, and FLAG_UPDATE_CURRENT refreshes the extras of an
        // earlier pending intent with request code 0.
        int flags = PendingIntent.FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT >= 23 ? PendingIntent.FLAG_IMMUTABLE : 0);
        // The value is 0 when the app declares no icon, and then the system chat icon is used
        // instead.
        int icon = context.getApplicationInfo().icon;
        // Example: count 3 with no name gives the friend-request text formatted with 3 and badge
        // number 3; auto-cancel removes the notification when it is tapped.
        builder.setSmallIcon(icon != 0 ? icon : android.R.drawable.stat_notify_chat)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(TextUtils.isEmpty(name)
                        ? context.getString(R.string.badge_friend_request, count)
                        : context.getString(R.string.badge_invite, name))
                .setNumber(count)
                .setAutoCancel(true);
        if (launch != null) {
            builder.setContentIntent(PendingIntent.getActivity(context, 0, launch, flags));
        }
        manager.notify(NOTIFICATION_ID, builder.build());
    }
}
