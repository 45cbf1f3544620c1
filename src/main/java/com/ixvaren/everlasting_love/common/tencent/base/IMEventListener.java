package com.ixvaren.everlasting_love.common.tencent.base;

import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMMessage;

import java.util.List;

/**
 * IM events that MuSeApplication passes on to the listeners added with MuSeApplication.addIMEventListener.
 */
public abstract class IMEventListener {
    public void onConnected() {
    }

    public void onDisconnected(int code, String desc) {
    }

    public void onForceOffline() {
    }

    public void onUserSigExpired() {
    }

    public void onRefreshConversation(List<V2TIMConversation> conversations) {
    }

    public void onNewMessage(V2TIMMessage msg) {
    }
}
