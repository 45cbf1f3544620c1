/*
 * Shows short or long toasts while keeping at most one on screen: every method cancels the toast
 * held in the shared static field before it creates and shows a new one. The Activity overloads
 * post that work to the activity's UI thread. The String overloads use the application-wide
 * context and run on the caller's thread.
 */
package com.ixvaren.everlasting_love.common.utils;

import android.app.Activity;
import android.widget.Toast;

import com.ixvaren.everlasting_love.MuSeApplication;

public class ToastUtil {
    /**
     * Holds the toast last shown by any method here. Each call replaces it, so a new message cuts
     * off the previous one.
     */
    private static Toast mToast;

    public static final void toastLongMessage(final Activity context, final String message) {
        context.runOnUiThread(() -> {
            if (null != mToast) {
                mToast.cancel();
                mToast = null;
            }
            mToast = Toast.makeText(context, message, Toast.LENGTH_LONG);
            mToast.show();
        });
    }

    public static final void toastShortMessage(final Activity context, final String message) {
        context.runOnUiThread(() -> {
            if (null != mToast) {
                mToast.cancel();
                mToast = null;
            }
            mToast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
            mToast.show();
        });
    }

    public static void toastLongMessage(final String err) {
        if (null != mToast) {
            mToast.cancel();
            mToast = null;
        }
        mToast = Toast.makeText(MuSeApplication.mInstance, err, Toast.LENGTH_LONG);
        mToast.show();
    }

    public static void toastShortMessage(final String err) {
        if (null != mToast) {
            mToast.cancel();
            mToast = null;
        }
        mToast = Toast.makeText(MuSeApplication.mInstance, err, Toast.LENGTH_SHORT);
        mToast.show();
    }
}
