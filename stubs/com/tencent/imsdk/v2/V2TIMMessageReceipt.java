// Stand-in for the Tencent IM SDK (V2TIM): a C2C read receipt: userID read everything up to timestamp (seconds).
package com.tencent.imsdk.v2;

public class V2TIMMessageReceipt {
    private String userID;
    private long timestamp;

    public String getUserID() {
        return userID;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
