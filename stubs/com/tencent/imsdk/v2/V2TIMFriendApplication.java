// Stand-in for the Tencent IM SDK (V2TIM): a pending friend application, seen from the logged-in user.
package com.tencent.imsdk.v2;

import java.io.Serializable;

public class V2TIMFriendApplication implements Serializable {
    public static final int V2TIM_FRIEND_APPLICATION_COME_IN = 1;
    public static final int V2TIM_FRIEND_APPLICATION_SEND_OUT = 2;
    public static final int V2TIM_FRIEND_APPLICATION_BOTH = 3;
    public static final int V2TIM_FRIEND_ACCEPT_AGREE = 0;
    public static final int V2TIM_FRIEND_ACCEPT_AGREE_AND_ADD = 1;

    private String userID;
    private String nickname;
    private String faceUrl;
    private long addTime;
    private String addSource;
    private String addWording;
    private int type;

    /** The other party: the applicant for COME_IN, the one asked for SEND_OUT. */
    public String getUserID() {
        return userID;
    }

    public String getNickname() {
        return nickname;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public String getAddWording() {
        return addWording;
    }

    public int getType() {
        return type;
    }
}
