package com.ixvaren.everlasting_love;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.xdandroid.hellodaemon.DaemonEnv;

/**
 * 保活服务：未要求停止（sShouldStopService 为 false）时被停掉会重新启动。
 */
public class TraceServiceImpl extends Service {
    public static boolean sShouldStopService;
    private static TraceServiceImpl sInstance;

    public static void stopService() {
        sShouldStopService = true;
        if (sInstance != null) sInstance.stopSelf();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        sInstance = this;
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        sInstance = null;
        if (!sShouldStopService) DaemonEnv.startServiceMayBind(TraceServiceImpl.class);
    }
}
