/*
 * Plain settings holder that the app fills and shares through TUIKitConfigs. FileUtil.initPath
 * uses the cache dir as the root for its folders.
 */
package com.ixvaren.everlasting_love.common.tencent;

import com.tencent.imsdk.v2.V2TIMSDKConfig;

/**
 * General IM settings shared through TUIKitConfigs.
 */
public class GeneralConfig {
    private boolean showRead;
    private String appCacheDir;
    private boolean testEnv;
    private int sdkAppId;
    /**
     * Defaults to the SDK's info level; this class has no setter for it.
     */
    private int logLevel = V2TIMSDKConfig.V2TIM_LOG_INFO;

    /** Whether the chat shows the peer's read state of sent messages. */
    public void setShowRead(boolean showRead) {
        this.showRead = showRead;
    }

    public boolean isShowRead() {
        return showRead;
    }

    public void setAppCacheDir(String appCacheDir) {
        this.appCacheDir = appCacheDir;
    }

    public String getAppCacheDir() {
        return appCacheDir;
    }

    public void setTestEnv(boolean testEnv) {
        this.testEnv = testEnv;
    }

    public void setSDKAppId(int sdkAppId) {
        this.sdkAppId = sdkAppId;
    }

    public int getLogLevel() {
        return logLevel;
    }
}
