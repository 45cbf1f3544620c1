// Stand-in for the Tencent IM SDK (V2TIM): C2C text messages.
package com.tencent.imsdk.v2;

import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class V2TIMMessageManager {
    final List<V2TIMAdvancedMsgListener> listeners = new CopyOnWriteArrayList<>();

    V2TIMMessageManager() {
    }

    public void addAdvancedMsgListener(V2TIMAdvancedMsgListener listener) {
        if (listener != null && !listeners.contains(listener)) listeners.add(listener);
    }

    public void removeAdvancedMsgListener(V2TIMAdvancedMsgListener listener) {
        listeners.remove(listener);
    }

    public V2TIMMessage createTextMessage(String text) {
        V2TIMMessage msg = new V2TIMMessage();
        msg.msgID = UUID.randomUUID().toString();
        msg.timestamp = System.currentTimeMillis() / 1000;
        msg.sender = V2TIMManager.getInstance().getLoginUser();
        msg.isSelf = true;
        msg.isRead = true;
        msg.status = V2TIMMessage.V2TIM_MSG_STATUS_SENDING;
        msg.elemType = V2TIMMessage.V2TIM_ELEM_TYPE_TEXT;
        msg.textElem = new V2TIMTextElem();
        msg.textElem.text = text;
        return msg;
    }

    /** C2C only (groupID, priority, onlineUserOnly and offlinePushInfo are not used). Updates message in place; returns its id. */
    public String sendMessage(V2TIMMessage message, String receiver, String groupID, int priority, boolean onlineUserOnly,
                              V2TIMOfflinePushInfo offlinePushInfo, V2TIMSendCallback<V2TIMMessage> callback) {
        // Only the text of a text message is sent, so this stub can send only messages made by
        // createTextMessage, while the real SDK's sendMessage also sends image, sound, file and
        // custom messages.
        V2TIMManager.getInstance().request(new V2TIMValueCallback<V2TIMMessage>() {
            @Override
            public void onSuccess(V2TIMMessage sent) {
                message.timestamp = sent.timestamp;
                message.userID = sent.userID;
                message.nickName = sent.nickName;
                message.faceUrl = sent.faceUrl;
                message.status = V2TIMMessage.V2TIM_MSG_STATUS_SEND_SUCC;
                if (callback != null) callback.onSuccess(message);
            }

            @Override
            public void onError(int code, String desc) {
                message.status = V2TIMMessage.V2TIM_MSG_STATUS_SEND_FAIL;
                if (callback != null) callback.onError(code, desc);
            }
        }, V2TIMMessage.class, "sendMessage", "userID", receiver, "msgID", message.msgID, "text", message.textElem.text);
        return message.msgID;
    }

    /** Newest first: up to count messages with userID older than lastMsg (null: from the newest). */
    public void getC2CHistoryMessageList(String userID, int count, V2TIMMessage lastMsg, V2TIMValueCallback<List<V2TIMMessage>> callback) {
        V2TIMManager.getInstance().request(callback, new TypeToken<List<V2TIMMessage>>() {}.getType(), "getC2CHistoryMessageList",
                "userID", userID, "count", count, "lastMsgID", lastMsg == null ? null : lastMsg.msgID);
    }

    /** Marks all messages from userID read; userID gets onRecvC2CReadReceipt, this user onConversationChanged. */
    public void markC2CMessageAsRead(String userID, V2TIMCallback callback) {
        V2TIMManager.getInstance().request(callback, "markC2CMessageAsRead", "userID", userID);
    }
}
