// Stand-in for the Tencent IM SDK (V2TIM): one page of the conversation list.
package com.tencent.imsdk.v2;

import java.util.List;

public class V2TIMConversationResult {
    private long nextSeq;
    private boolean isFinished;
    private List<V2TIMConversation> conversationList;

    public long getNextSeq() {
        return nextSeq;
    }

    public boolean isFinished() {
        return isFinished;
    }

    public List<V2TIMConversation> getConversationList() {
        return conversationList;
    }
}
