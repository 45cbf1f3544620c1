/*
 * Executor that posts every Runnable to a single Handler on the main Looper, so submitted work
 * always runs on the UI thread.
 */
package com.valtazo.library.manager.handler;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

import javax.inject.Inject;

public class WISERHandlerExecutor implements Executor {

    private final Handler handler = new Handler(Looper.getMainLooper());

    @Inject
    public WISERHandlerExecutor() {
    }

    @Override

    public void execute(Runnable runnable) {
        handler.post(runnable);
    }

    public void execute(Runnable runnable, long delay) {
        // delay is in milliseconds; like execute, the Runnable is queued on the main thread rather
        // than run inline.
        handler.postDelayed(runnable, delay);
    }

    public Handler getHandler() {
        return handler;
    }

}
