// Stand-in for the Tencent IM SDK (V2TIM): the friend application list.
package com.tencent.imsdk.v2;

import java.util.List;

public class V2TIMFriendApplicationResult {
    private int unreadCount;
    private List<V2TIMFriendApplication> friendApplicationList;

    /** Incoming applications not yet marked read with setFriendApplicationRead. */
    public int getUnreadCount() {
        return unreadCount;
    }

    public List<V2TIMFriendApplication> getFriendApplicationList() {
        return friendApplicationList;
    }
}
