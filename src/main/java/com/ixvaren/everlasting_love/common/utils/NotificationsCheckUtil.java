/*
 * Reports whether the user allows this app to post notifications, as read through
 * NotificationManagerCompat.
 */
package com.ixvaren.everlasting_love.common.utils;

import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

public class NotificationsCheckUtil {

    public static boolean isNotifyEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }
}
