/*
 * Reads the installed app's versionName through the application-wide context.
 */
package com.ixvaren.everlasting_love.common.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import com.ixvaren.everlasting_love.MuSeApplication;

public class SystemUtil {

    /**
     * versionName of the installed app, "" when it cannot be read.
     */
    public static String getCurrentVersionName() {
        // Uses the static context from MuSeApplication, so no Context argument is needed, but that
        // field must already be set.
        Context context = MuSeApplication.mContext;
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
