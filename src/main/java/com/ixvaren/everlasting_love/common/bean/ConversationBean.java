/*
 * Mutable row model that the conversation list fills through setters and reads back through
 * getters. draft and top have getters but no setters, so in the shown code they keep their
 * defaults, null and false.
 */
package com.ixvaren.everlasting_love.common.bean;

import com.ixvaren.everlasting_love.common.tencent.MessageInfo;

/**
 * A conversation row: id ("c2c_" + user id), the peer's avatar and name, draft text, last
 * message, pinned flag, time (unix seconds) and unread count.
 */
public class ConversationBean {
    private String conversationID;
    private String photoUrl;
    private String title;
    private String draft;
    /**
     * Holds the whole MessageInfo, not only its text, so the row can also read the sender, status
     * and time.
     */
    private MessageInfo lastMessage;
    private boolean top;
    private long time;
    /**
     * Stays at zero until setUnCount is called.
     */
    private int unCount;

    public String getConversationID() {
        return conversationID;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getDraft() {
        return draft;
    }

    public MessageInfo getLastMessage() {
        return lastMessage;
    }

    public boolean isTop() {
        return top;
    }

    public long getTime() {
        return time;
    }

    public int getUnCount() {
        return unCount;
    }

    public void setConversationID(String conversationID) {
        this.conversationID = conversationID;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setLastMessage(MessageInfo lastMessage) {
        this.lastMessage = lastMessage;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setUnCount(int unCount) {
        this.unCount = unCount;
    }
}
