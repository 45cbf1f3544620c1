package com.ixvaren.everlasting_love.common.tencent.chat.base;

import java.io.Serializable;

/**
 * The C2C chat to open: the peer's user id and the name shown as the title.
 */
public class ChatInfo implements Serializable {
    private String id;
    private String chatName;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getChatName() {
        return chatName;
    }

    public void setChatName(String chatName) {
        this.chatName = chatName;
    }
}
