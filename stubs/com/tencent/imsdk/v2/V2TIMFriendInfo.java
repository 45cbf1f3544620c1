// Stand-in for the Tencent IM SDK (V2TIM): an entry of the friend list or the black list.
package com.tencent.imsdk.v2;

import java.io.Serializable;

public class V2TIMFriendInfo implements Serializable {
    public static final int V2TIM_FRIEND_TYPE_SINGLE = 1;
    public static final int V2TIM_FRIEND_TYPE_BOTH = 2;

    private String userID;
    private String friendRemark;
    private V2TIMUserFullInfo userProfile;

    public String getUserID() {
        return userID;
    }

    public String getFriendRemark() {
        return friendRemark;
    }

    public V2TIMUserFullInfo getUserProfile() {
        return userProfile;
    }
}
