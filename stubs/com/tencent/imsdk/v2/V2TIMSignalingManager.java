// Stand-in for the Tencent IM SDK (V2TIM): signaling, i.e. invitations that carry a data string.
package com.tencent.imsdk.v2;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class V2TIMSignalingManager {
    final List<V2TIMSignalingListener> listeners = new CopyOnWriteArrayList<>();

    V2TIMSignalingManager() {
    }

    public void addSignalingListener(V2TIMSignalingListener listener) {
        if (listener != null && !listeners.contains(listener)) listeners.add(listener);
    }

    /**
     * Sends data to the invitee's onReceiveNewInvitation. With onlineUserOnly only a client logged in now gets it
     * (the stand-in delivers to online users only in any case). If timeout (seconds) is above 0, both sides get
     * onInvitationTimeout when it has passed. Returns the invite id.
     */
    public String invite(String invitee, String data, boolean onlineUserOnly, V2TIMOfflinePushInfo offlinePushInfo, int timeout, V2TIMCallback callback) {
        String inviteID = UUID.randomUUID().toString();
        V2TIMManager.getInstance().request(callback, "invite", "inviteID", inviteID, "invitee", invitee, "data", data, "timeout", timeout);
        return inviteID;
    }
}
