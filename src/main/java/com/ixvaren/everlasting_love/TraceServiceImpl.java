/*
 * Keeps a background service running: whenever it is destroyed, onDestroy restarts it through
 * DaemonEnv, unless stopService has set the shared static flag first.
 */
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

    public static void stopService() {
        // The flag is set before stopping, so the onDestroy that follows sees it and does not
        // restart the service.
        sShouldStopService = true;
        MuSeApplication.mContext.stopService(new Intent(MuSeApplication.mContext, TraceServiceImpl.class));
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (!sShouldStopService) DaemonEnv.startServiceMayBind(TraceServiceImpl.class);
    }
}
