/*
 * Snapshot of an IM SDK message. create copies the id, sender, direction, read state, text and
 * status out of a V2TIMMessage and keeps the original alongside. The setters change only the
 * copies, so peerRead, status and extra can diverge from the kept SDK message.
 */
package com.ixvaren.everlasting_love.common.tencent;

import com.tencent.imsdk.v2.V2TIMMessage;

/**
 * A C2C message as the chat and the conversation list show it.
 */
public class MessageInfo implements IBaseInfo {
    public static final int MSG_STATUS_SENDING = V2TIMMessage.V2TIM_MSG_STATUS_SENDING;
    public static final int MSG_STATUS_SEND_SUCCESS = V2TIMMessage.V2TIM_MSG_STATUS_SEND_SUCC;
    public static final int MSG_STATUS_SEND_FAIL = V2TIMMessage.V2TIM_MSG_STATUS_SEND_FAIL;
    /**
     * Not one of the SDK's send statuses; it is a local value for a withdrawn message, stored
     * through setStatus.
     */
    public static final int MSG_STATUS_REVOKE = 275;

    private String id;
    private String fromUser;
    private boolean self;
    private boolean peerRead;
    private Object extra;
    private long msgTime;
    private int status;
    /**
     * Transient, so Java serialization (which IBaseInfo allows) skips the SDK object; a
     * deserialized copy returns null from getTimMessage.
     */
    private transient V2TIMMessage timMessage;

    public static MessageInfo create(V2TIMMessage msg) {
        MessageInfo info = new MessageInfo();
        info.id = msg.getMsgID();
        info.fromUser = msg.getSender();
        info.self = msg.isSelf();
        info.peerRead = msg.isPeerRead();
        // Only messages with a text element get extra; any other element leaves it null, so
        // displays must handle null.
        info.extra = msg.getTextElem() == null ? null : msg.getTextElem().getText();
        info.msgTime = msg.getTimestamp();
        info.status = msg.getStatus();
        info.timMessage = msg;
        return info;
    }

    public String getId() {
        return id;
    }

    public String getFromUser() {
        return fromUser;
    }

    public boolean isSelf() {
        return self;
    }

    /** Chats here are C2C only. */
    public boolean isGroup() {
        return false;
    }

    public String getGroupNameCard() {
        return null;
    }

    public boolean isPeerRead() {
        return peerRead;
    }

    public void setPeerRead(boolean peerRead) {
        this.peerRead = peerRead;
    }

    /** The text shown for the message. */
    public Object getExtra() {
        return extra;
    }

    public void setExtra(Object extra) {
        this.extra = extra;
    }

    /** Seconds. */
    public long getMsgTime() {
        return msgTime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public V2TIMMessage getTimMessage() {
        return timMessage;
    }
}
