// Stand-in for HelloDaemon's DaemonEnv: starts the app's keep-alive service (the service restarts itself).
package com.xdandroid.hellodaemon;

import android.app.Service;
import android.content.Context;
import android.content.Intent;

public final class DaemonEnv {
    private static Context sApp;

    public static void initialize(Context app, Class<? extends Service> serviceClass, Integer wakeUpInterval) {
        sApp = app.getApplicationContext();
    }

    public static void startServiceMayBind(Class<? extends Service> serviceClass) {
        if (sApp != null) sApp.startService(new Intent(sApp, serviceClass));
    }
}
