package com.ixvaren.everlasting_love.common.tencent.chat;

import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener;

/**
 * The message listener for revoked messages, registered once by MuSeApplication.
 */
public class MessageRevokedManager extends V2TIMAdvancedMsgListener {
    private static final MessageRevokedManager sInstance = new MessageRevokedManager();

    public static MessageRevokedManager getInstance() {
        return sInstance;
    }
}
