package com.valtazo.library.manager.log;

import android.util.Log;

import com.valtazo.library.config.IWISERConfig;

import javax.inject.Inject;

/**
 * <p>
 * 调试日志
 * </p>
 */
public class WISERLogManage {

    // Log
    private String TAG = "WISER";

    /**
     * Every method below writes only when IWISERConfig.IS_DEBUG is true. Otherwise it is a no-op,
     * though callers still build the message string before the call.
     */
    @Inject
    public WISERLogManage() {
    }

    /**
     * VERBOSE
     *
     * @param msg msg
     */
    public void v(String msg) {
        // Single-argument forms always use the fixed tag WISER. The two- and three-argument forms
        // pass the caller's tag through unchanged.
        if (IWISERConfig.IS_DEBUG) {
            Log.v(TAG, msg);
        }
    }

    /**
     * VERBOSE
     *
     * @param tag tag
     * @param msg msg
     */
    public void v(String tag, String msg) {
        if (IWISERConfig.IS_DEBUG) {
            Log.v(tag, msg);
        }
    }

    /**
     * VERBOSE
     *
     * @param tag tag
     * @param msg msg
     * @param tr  tr
     */
    public void v(String tag, String msg, Throwable tr) {
        if (IWISERConfig.IS_DEBUG) {
            // Passing tr makes Log append the throwable's stack trace after msg.
            Log.v(tag, msg,tr);
        }
    }

    /**
     * DEBUG
     *
     * @param msg msg
     */
    public void d(String msg) {
        if (IWISERConfig.IS_DEBUG) {
            Log.d(TAG, msg);
        }
    }

    /**
     * DEBUG
     *
     * @param tag tag
     * @param msg msg
     */
    public void d(String tag, String msg) {
        if (IWISERConfig.IS_DEBUG) {
            Log.d(tag, msg);
        }
    }
    /**
     * DEBUG
     *
     * @param tag tag
     * @param msg msg
     * @param tr  tr
     */
    public void d(String tag, String msg, Throwable tr) {
        if (IWISERConfig.IS_DEBUG) {
            Log.d(tag, msg,tr);
        }
    }

    /**
     * INFO
     *
     * @param msg msg
     */
    public void i(String msg) {
        if (IWISERConfig.IS_DEBUG) {
            Log.i(TAG, msg);
        }
    }

    /**
     * INFO
     *
     * @param tag tag
     * @param msg msg
     */
    public void i(String tag, String msg) {
        if (IWISERConfig.IS_DEBUG) {
            Log.i(tag, msg);
        }
    }
    /**
     * INFO
     *
     * @param tag tag
     * @param msg msg
     * @param tr  tr
     */
    public void i(String tag, String msg, Throwable tr) {
        if (IWISERConfig.IS_DEBUG) {
            Log.i(tag, msg,tr);
        }
    }

    /**
     * WARN
     *
     * @param msg msg
     */
    public void w(String msg) {
        if (IWISERConfig.IS_DEBUG) {
            Log.w(TAG, msg);
        }
    }

    /**
     * WARN
     *
     * @param tag tag
     * @param msg msg
     */
    public void w(String tag, String msg) {
        if (IWISERConfig.IS_DEBUG) {
            Log.w(tag, msg);
        }
    }
    /**
     * WARN
     *
     * @param tag tag
     * @param msg msg
     * @param tr  tr
     */
    public void w(String tag, String msg, Throwable tr) {
        if (IWISERConfig.IS_DEBUG) {
            Log.w(tag, msg,tr);
        }
    }

    /**
     * ERROR
     *
     * @param msg msg
     */
    public void e(String msg) {
        // Errors are gated by IS_DEBUG like every other level, so nothing is logged in non-debug
        // builds.
        if (IWISERConfig.IS_DEBUG) {
            Log.e(TAG, msg);
        }
    }

    /**
     * ERROR
     *
     * @param tag tag
     * @param msg msg
     */
    public void e(String tag, String msg) {
        if (IWISERConfig.IS_DEBUG) {
            Log.e(tag, msg);
        }
    }

    /**
     * ERROR
     *
     * @param tag tag
     * @param msg msg
     * @param tr  tr
     */
    public void e(String tag, String msg, Throwable tr) {
        if (IWISERConfig.IS_DEBUG) {
            Log.e(tag, msg,tr);
        }
    }

}
