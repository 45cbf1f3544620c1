package com.ixvaren.everlasting_love.common.tencent.chat;

import com.ixvaren.everlasting_love.common.tencent.chat.base.ChatInfo;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessageReceipt;

import java.util.List;

/**
 * State of the open C2C chat: which chat it is, whether it is on screen, and the peer's read receipts for it.
 */
public class C2CChatManagerKit {
    public interface OnPeerReadListener {
        /** The peer has read the messages sent up to timestamp (seconds). */
        void onPeerRead(long timestamp);
    }

    private static final C2CChatManagerKit sInstance = new C2CChatManagerKit();
    private ChatInfo mCurrentChatInfo;
    private boolean mChatFragmentShow;
    private OnPeerReadListener mPeerReadListener;

    public static C2CChatManagerKit getInstance() {
        return sInstance;
    }

    public void setCurrentChatInfo(ChatInfo chatInfo, OnPeerReadListener listener) {
        mCurrentChatInfo = chatInfo;
        mPeerReadListener = listener;
    }

    public ChatInfo getCurrentChatInfo() {
        return mCurrentChatInfo;
    }

    /** While the chat is shown its messages count as read: showing it marks them read. */
    public void setChatFragmentShow(boolean show) {
        mChatFragmentShow = show;
        if (show && mCurrentChatInfo != null) {
            V2TIMManager.getMessageManager().markC2CMessageAsRead(mCurrentChatInfo.getId(), null);
        }
    }

    public boolean isChatFragmentShow() {
        return mChatFragmentShow;
    }

    public void exitChat() {
        mCurrentChatInfo = null;
        mPeerReadListener = null;
        mChatFragmentShow = false;
    }

    public void onReadReport(List<V2TIMMessageReceipt> receiptList) {
        if (mCurrentChatInfo == null || mPeerReadListener == null) return;
        for (V2TIMMessageReceipt receipt : receiptList) {
            if (receipt.getUserID().equals(mCurrentChatInfo.getId())) {
                mPeerReadListener.onPeerRead(receipt.getTimestamp());
            }
        }
    }
}
