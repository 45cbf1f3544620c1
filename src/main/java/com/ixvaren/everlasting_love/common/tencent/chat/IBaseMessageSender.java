package com.ixvaren.everlasting_love.common.tencent.chat;

import com.tencent.imsdk.v2.V2TIMOfflinePushInfo;
import com.ixvaren.everlasting_love.common.tencent.IBaseInfo;
import com.ixvaren.everlasting_love.common.tencent.IUIKitCallBack;

/**
 * 消息发送接口
 */
public interface IBaseMessageSender {

    /**
     * 发送消息
     * @param message
     * @param offlinePushInfo
     * @param id
     * @param isGroup
     * @param isResend
     * @param callBack
     */
    void sendMessage(IBaseInfo message, V2TIMOfflinePushInfo offlinePushInfo, String id, boolean isGroup, boolean isResend, IUIKitCallBack callBack);
}
