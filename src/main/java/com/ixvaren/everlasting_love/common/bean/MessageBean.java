/*
 * Message-center row model. isread is a string flag that setIsread updates after the message is
 * read. select is UI-only state that is not set by the constructor.
 */
package com.ixvaren.everlasting_love.common.bean;

/**
 * A message-center row; isread is "1" once read, select marks it in edit mode.
 */
public class MessageBean {
    private String title;
    private String time;
    private String messageID;
    private String isread;
    /**
     * Starts false for every new row, so edit mode begins with nothing selected.
     */
    private boolean select;

    public MessageBean(String title, String time, String messageID, String isread) {
        this.title = title;
        this.time = time;
        this.messageID = messageID;
        this.isread = isread;
    }

    public String getTitle() {
        return title;
    }

    public String getTime() {
        return time;
    }

    public String getMessageID() {
        return messageID;
    }

    public String getIsread() {
        return isread;
    }

    public void setIsread(String isread) {
        this.isread = isread;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
