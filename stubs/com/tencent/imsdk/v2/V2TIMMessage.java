// Stand-in for the Tencent IM SDK (V2TIM): a C2C text message.
package com.tencent.imsdk.v2;

public class V2TIMMessage {
    public static final int V2TIM_MSG_STATUS_SENDING = 1;
    public static final int V2TIM_MSG_STATUS_SEND_SUCC = 2;
    public static final int V2TIM_MSG_STATUS_SEND_FAIL = 3;
    public static final int V2TIM_ELEM_TYPE_TEXT = 1;

    String msgID;
    long timestamp;
    String sender;
    String userID;
    String nickName;
    String faceUrl;
    boolean isSelf;
    boolean isRead;
    boolean isPeerRead;
    int status;
    /**
     * createTextMessage sets this to text, but this stub gives callers no getElemType() as the
     * SDK's message does.
     */
    int elemType;
    V2TIMTextElem textElem;

    public String getMsgID() {
        return msgID;
    }

    /** Seconds. */
    public long getTimestamp() {
        return timestamp;
    }

    public String getSender() {
        return sender;
    }

    /** The peer of the C2C conversation. */
    public String getUserID() {
        return userID;
    }

    public String getNickName() {
        return nickName;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public boolean isSelf() {
        return isSelf;
    }

    public boolean isRead() {
        return isRead;
    }

    public boolean isPeerRead() {
        return isPeerRead;
    }

    public int getStatus() {
        return status;
    }

    public V2TIMTextElem getTextElem() {
        return textElem;
    }
}
