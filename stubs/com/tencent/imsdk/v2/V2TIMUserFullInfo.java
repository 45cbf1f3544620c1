// Stand-in for the Tencent IM SDK (V2TIM): a user's profile.
package com.tencent.imsdk.v2;

import java.io.Serializable;

public class V2TIMUserFullInfo implements Serializable {
    private String userID;
    private String nickName;
    private String faceUrl;
    private Integer allowType;

    public String getUserID() {
        return userID;
    }

    public String getNickName() {
        return nickName;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    /** 0 anyone may add me, 1 adding me needs my confirmation, 2 nobody may add me. */

    public void setAllowType(int allowType) {
        this.allowType = allowType;
    }
}
