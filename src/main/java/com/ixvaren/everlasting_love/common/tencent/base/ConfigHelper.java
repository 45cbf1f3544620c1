/*
 * Builds the chat SDK settings: it turns on read receipts, points the cache at the app's internal
 * files directory, and switches to the test environment when a marker folder exists on external
 * storage. The results are written into the shared TUIKitConfigs.getConfigs() object, so each call
 * changes that shared object and returns it rather than making a new one.
 */
package com.ixvaren.everlasting_love.common.tencent.base;

import android.os.Environment;

import com.ixvaren.everlasting_love.MuSeApplication;
import com.ixvaren.everlasting_love.common.tencent.CustomFaceConfig;
import com.ixvaren.everlasting_love.common.tencent.GeneralConfig;
import com.ixvaren.everlasting_love.common.tencent.TUIKitConfigs;

import java.io.File;

public class ConfigHelper {
    public TUIKitConfigs getConfigs() {
        GeneralConfig generalConfig = new GeneralConfig();
        generalConfig.setShowRead(true); // 是否开启消息已读回执
        generalConfig.setAppCacheDir(MuSeApplication.mInstance.getFilesDir().getPath()); // 设置缓存目录
        // SD卡中存在/111222333这个文件夹时，切换测试环境
        if (new File(Environment.getExternalStorageDirectory() + "/111222333").exists()) {
            generalConfig.setTestEnv(true); // 设置true 使用测试环境，false使用正式环境
        }
        TUIKitConfigs.getConfigs().setGeneralConfig(generalConfig);
        // The face config comes from initCustomFaceConfig, which returns null here, so null is
        // what gets stored.
        TUIKitConfigs.getConfigs().setCustomFaceConfig(initCustomFaceConfig());
        return TUIKitConfigs.getConfigs();
    }
    
    private CustomFaceConfig  initCustomFaceConfig() {
        return null;
    }
}
