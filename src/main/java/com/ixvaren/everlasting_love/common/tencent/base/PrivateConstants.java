/*
 * Holds fixed push-service credentials for each phone vendor, with app IDs and keys as strings. It
 * also holds numeric offline-push channel account IDs for Huawei, Xiaomi, OPPO, vivo, Meizu and
 * Google FCM. There is no logic, only public static final values.
 */
package com.ixvaren.everlasting_love.common.tencent.base;

/**
 * Every member is a public static final constant, so callers read them directly from the class and
 * never need an instance.
 */
public class PrivateConstants {

    //Bugly 推送信息
    public static final String BUGLY_APPID = "YOUR_BUGLY_APPID";

    //小米 推送信息
    public static final String XM_PUSH_APPID = "YOUR_XM_PUSH_APPID";
    public static final String XM_PUSH_APPKEY = "YOUR_XM_PUSH_APPKEY";

    //华为 推送信息
    public static final String HW_PUSH_APPID = "YOUR_HW_PUSH_APPID";

    //vivo 推送信息
    public static final String VIVO_PUSH_APPID = "YOUR_VIVO_PUSH_APPID";
    public static final String VIVO_PUSH_APPKEY = "YOUR_VIVO_PUSH_APPKEY";

    //Oppo 推送信息
    public static final String OPPO_PUSH_APPID = "YOUR_OPPO_PUSH_APPID";
    public static final String OPPO_PUSH_APPKEY = "YOUR_OPPO_PUSH_APPKEY";
    /**
     * OPPO is the only vendor here with a third credential, an app secret, alongside its ID and
     * key.
     */
    public static final String OPPO_PUSH_APPSECRET = "YOUR_OPPO_PUSH_APPSECRET";

    //魅族 推送信息
    public static final String MZ_PUSH_APPID = "YOUR_MZ_PUSH_APPID";
    public static final String MZ_PUSH_APPKEY = "YOUR_MZ_PUSH_APPKEY";

    //华为离线推送通道账号
    public static final long HW_PUSH_BUZID = 21791;

    //小米离线推送通道账号
    public static final long XM_PUSH_BUZID = 21821;

    //Oppo离线推送通道账号
    public static final long OPPO_PUSH_BUZID = 21827;

    //Vivo离线推送通道账号
    public static final long VIVO_PUSH_BUZID = 21837;

    //魅族离线推送通道账号
    public static final long MZ_PUSH_BUZID = 21838;

    //Google Fcm离线推送通道账号
    public static final long GOOGLE_FCM_PUSH_BUZID = 21985;
}
