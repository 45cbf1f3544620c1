/*
 * Gson-filled feedback record. It and its nested Reply are Serializable, so a whole record can go
 * through Java serialization, for example as an Intent extra.
 */
package com.ixvaren.everlasting_love.common.bean;

import java.io.Serializable;

/**
 * One feedback of the user with the service's reply (Gson: id, content, createTime (unix
 * seconds), isReply, isRead, pic (comma-joined urls), reply{content, createTime, attachment}).
 */
public class FeedbackRecod implements Serializable {
    private String id;
    private String content;
    /**
     * Kept as a String, so callers convert it before any date arithmetic.
     */
    private String createTime;
    /**
     * Numeric flags exactly as the JSON sends them; this class does not interpret their values.
     */
    private int isReply;
    private int isRead;
    private String pic;
    private Reply reply;

    public String getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getIsReply() {
        return isReply;
    }

    public int getIsRead() {
        return isRead;
    }

    public String getPic() {
        return pic;
    }

    public Reply getReply() {
        return reply;
    }

    /**
     * Must be Serializable too, or serializing the outer record would fail.
     */
    public static class Reply implements Serializable {
        private String content;
        private String createTime;
        private String attachment;

        public String getContent() {
            return content;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getAttachment() {
            return attachment;
        }
    }
}
