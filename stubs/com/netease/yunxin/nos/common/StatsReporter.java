// Stand-in for the NOS SDK's statistics reporter: logs the event.
package com.netease.yunxin.nos.common;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public final class StatsReporter {

    public static void report(Context context, String event, Map<String, String> extras) {
        Log.i("NosStats", event + (extras == null ? "" : " " + extras));
    }
}
