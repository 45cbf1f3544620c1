package com.valtazo.library.config;

/**
 * 框架配置
 */
public final class IWISERConfig {

    /** 调试模式，由 WISERHelper 注入时设置 */
    public static boolean IS_DEBUG = false;

    private IWISERConfig() {
    }

}
