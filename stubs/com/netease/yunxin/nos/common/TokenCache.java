// Stand-in for the NOS SDK's token cache: SharedPreferences holding "fc/<path>" (upload checkpoint) and "bo/<path>" (token).
package com.netease.yunxin.nos.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.netease.yunxin.nos.sdk.NosFacade;

public class TokenCache {

    public static SharedPreferences getPreferences() {
        return NosFacade.getNosComponent().getContext().getSharedPreferences("nos_token_cache", Context.MODE_PRIVATE);
    }

    public static void clearFileCache(String filePath) {
        getPreferences().edit().remove("fc/" + filePath).apply();
    }

    public static void clearTokenCache(String filePath) {
        getPreferences().edit().remove("bo/" + filePath).apply();
    }
}
