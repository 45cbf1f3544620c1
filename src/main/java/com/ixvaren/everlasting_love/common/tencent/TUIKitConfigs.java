/*
 * Single shared holder for the IM setup. The app sets the general, SDK and custom-face configs,
 * and other classes read them through getConfigs. Each getter returns null until its matching
 * setter has run.
 */
package com.ixvaren.everlasting_love.common.tencent;

import com.tencent.imsdk.v2.V2TIMSDKConfig;

/**
 * The app-wide IM configuration.
 */
public class TUIKitConfigs {
    private static final TUIKitConfigs sConfigs = new TUIKitConfigs();
    private GeneralConfig generalConfig;
    private V2TIMSDKConfig sdkConfig;
    /**
     * Stored, but nothing in this class reads it back.
     */
    private CustomFaceConfig customFaceConfig;

    public static TUIKitConfigs getConfigs() {
        return sConfigs;
    }

    public GeneralConfig getGeneralConfig() {
        return generalConfig;
    }

    public void setGeneralConfig(GeneralConfig generalConfig) {
        this.generalConfig = generalConfig;
    }

    public V2TIMSDKConfig getSdkConfig() {
        return sdkConfig;
    }

    public void setSdkConfig(V2TIMSDKConfig sdkConfig) {
        this.sdkConfig = sdkConfig;
    }

    public void setCustomFaceConfig(CustomFaceConfig customFaceConfig) {
        this.customFaceConfig = customFaceConfig;
    }
}
