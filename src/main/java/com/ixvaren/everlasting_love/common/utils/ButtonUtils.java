package com.ixvaren.everlasting_love.common.utils;

/**
 * Click debounce: isFastClick() is true when the action may run, false for a repeat within
 * MIN_DELAY_TIME of the last accepted one.
 */
public class ButtonUtils {
    private static final long MIN_DELAY_TIME = 1000;
    private static long lastClickTime;

    public static synchronized boolean isFastClick() {
        long now = System.currentTimeMillis();
        if (now - lastClickTime < MIN_DELAY_TIME) {
            return false;
        }
        lastClickTime = now;
        return true;
    }
}
