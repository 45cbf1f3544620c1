package com.ixvaren.everlasting_love.common.tencent;

import java.io.File;

/**
 * Folders of the IM cache.
 */
public class FileUtil {

    /** Creates the record, image, video and file folders under the app cache dir of the general config. */
    public static void initPath() {
        String root = TUIKitConfigs.getConfigs().getGeneralConfig().getAppCacheDir();
        for (String dir : new String[]{"record", "image", "video", "file"}) {
            new File(root, dir).mkdirs();
        }
    }
}
