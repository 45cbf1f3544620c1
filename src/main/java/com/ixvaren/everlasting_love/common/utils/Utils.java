/*
 * Holds small helpers for date formatting, hex text from bytes, and opening the system
 * notification settings for this app.
 */
package com.ixvaren.everlasting_love.common.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.ixvaren.everlasting_love.MuSeApplication;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Utils {

    /**
     * Builds a new formatter per call with the default locale and time zone, so no formatter is
     * shared between threads.
     */
    public static String getTime(long millis, String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(millis));
    }

    public static String bytesToHexString(byte[] bytes) {
        // Null input gives an empty string and never reaches MuSeApplication.bytesToHexString.
        return bytes == null ? "" : MuSeApplication.bytesToHexString(bytes);
    }

    /**
     * Opens this app's notification settings (API 26+), otherwise its app details page.
     */
    public static void gotoNotificationSetting(Activity activity) {
        Intent intent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
        } else {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        }
        // If the first settings screen cannot be started, falls back to the app details page, as
        // the pre-26 branch already does.
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
            activity.startActivity(intent);
        }
    }
}
