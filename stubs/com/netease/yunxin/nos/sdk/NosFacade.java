// Stand-in for the NOS upload SDK's facade (holds the application context).
package com.netease.yunxin.nos.sdk;

import android.content.Context;

public final class NosFacade {

    private static final NosFacade INSTANCE = new NosFacade();
    private Context context;

    public static void init(Context context) {
        INSTANCE.context = context.getApplicationContext();
    }

    public static NosFacade getNosComponent() {
        return INSTANCE;
    }

    public Context getContext() {
        return context;
    }
}
