/*
 * Shared constants: broadcast names, Bluetooth UUID strings, a server base address, thread state
 * values and distance thresholds. Senders and receivers must use the same literal, so changing a
 * value here changes it for every user that reads the constant.
 */
package com.ixvaren.everlasting_love.base;

public class Constant {
    //存储档内容
    public static final String CHAT_INFO = "chatInfo";
    //通知刷新好友列表
    public static final String BROADCAST_REFRESH_FRIEND = "RefreshFriend";
    //忙碌
    public static final String BROADCAST_BUSY_BUSTLING = "busyBustling";
    //文字聊天
    public static final String BROADCAST_TEXT_CHAT = "TextChat";
    //视频聊天
    public static final String BROADCAST_VIDEO_CHAT = "VideoChatNotification";
    //视频邀请
    public static final String BROADCAST_VIDEO_INVITATION = "VideoInvitation";
    //好友添加
    public static final String BROADCAST_FRIEND_NEW_MSG = "FriendApplication";
    //同意互动
    public static final String BROADCAST_IGREE_HUDONG = "Igree";
    //拒绝互动
    public static final String BROADCAST_NO_HUDONG = "no";
    //取消互动
    public static final String BROADCAST_CANCEL_HUDONG = "cancel";
    //关闭互动
    public static final String BROADCAST_CLOSE_HUDONG = "close";
    //不在线
    public static final String BROADCAST_OFFLINE = "offline";

    public static final String BROADCAST_CONNECTION_STATUS="Kegel_Ble_State";
    //连接连接中
    public static final String BROADCAST_CONNECTING_DEVICE = "connecting";
    //更新自定义按钮
    public static final String BROADCAST_CUSTOM_CONTROL_PATTERN = "CustomControlPattern";
    //单个节奏模式
    public static final String BROADCAST_ALONE_PHYTHM_PATTERN = "AloneRhythmPattern";
    //震动节奏模式
    public static final String BROADCAST_PHYTHM_PATTERN = "RhythmPattern";
    //压力值变化更新
    public static final String BROADCAST_UPDATE_PRESSURE_VALUE = "PressureBroadcast";

    /**
     * The UUIDs are kept as strings in the standard Bluetooth base form: two write UUIDs, one
     * notify UUID and two service UUIDs.
     */
    public static final String BLE_WRITE_UUID = "0000aaa1-0000-1000-8000-00805f9b34fb";
    public static final String BLE_NOTIFY_UUID = "0000bb11-0000-1000-8000-00805f9b34fb";
    public static final String BLE_SERVICE_UUID = "0000bb10-0000-1000-8000-00805f9b34fb";
    public static final String BLE_SERVICE_UUID2 = "0000aaa0-0000-1000-8000-00805f9b34fb";
    public static final String BLE_WRITE_UUID2 = "0000aaa3-0000-1000-8000-00805f9b34fb";

    public static int THREAD_START = 0x001;
    public static int THREAD_END = 0x000;

    public static final String REALM_NAME = "https://server.example";

    /**
     * 超过此距离时不使用重力感应
     */
    public static float FAR_DISTANCE = 50;
    /**
     * 小于此距离时不使用重力感应
     */
    public static float NEAR_DISTANCE = 2;

}
