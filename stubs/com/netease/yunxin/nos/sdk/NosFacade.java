// Stand-in for the NOS upload SDK's facade: gives the SDK the application's context.
package com.netease.yunxin.nos.sdk;

import android.app.ActivityThread;
import android.content.Context;

public final class NosFacade {

    private static final NosFacade INSTANCE = new NosFacade();

    public static NosFacade getNosComponent() {
        return INSTANCE;
    }

    public Context getContext() {
        return ActivityThread.currentApplication();
    }
}
