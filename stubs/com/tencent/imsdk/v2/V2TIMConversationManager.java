// Stand-in for the Tencent IM SDK (V2TIM): the logged-in user's C2C conversations.
package com.tencent.imsdk.v2;

public class V2TIMConversationManager {
    V2TIMConversationListener listener;

    V2TIMConversationManager() {
    }

    public void setConversationListener(V2TIMConversationListener listener) {
        this.listener = listener;
    }

    /** Newest conversation first; start with nextSeq 0 and go on with the result's getNextSeq() until isFinished(). */
    public void getConversationList(long nextSeq, int count, V2TIMValueCallback<V2TIMConversationResult> callback) {
        V2TIMManager.getInstance().request(callback, V2TIMConversationResult.class, "getConversationList", "nextSeq", nextSeq, "count", count);
    }
}
