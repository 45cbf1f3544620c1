/*
 * Shows one C2C conversation and sends messages from it. setChatInfo stores the peer, hands the
 * chat to the shared C2CChatManagerKit with mMessageLayout::setPeerRead as its callback, registers
 * mMsgListener and loads the newest history page. Older pages come from the MessageLayout header
 * calling loadMessages, which pages backwards from mOldestMessage. mMsgListener appends incoming
 * messages from the peer. Text typed in InputLayout becomes a text message for sendMessage, which
 * shows it at once and updates its status from the send callback. initDefault and setChatInfo must
 * both run before the first send, and exitChat undoes the listener registration.
 */
package com.ixvaren.everlasting_love.common.tencent.chat;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.ixvaren.everlasting_love.R;
import com.ixvaren.everlasting_love.common.tencent.IBaseInfo;
import com.ixvaren.everlasting_love.common.tencent.IUIKitCallBack;
import com.ixvaren.everlasting_love.common.tencent.MessageInfo;
import com.ixvaren.everlasting_love.common.tencent.chat.base.ChatInfo;
import com.ixvaren.everlasting_love.common.tencent.chat.layout.input.InputLayout;
import com.ixvaren.everlasting_love.common.tencent.chat.layout.message.MessageLayout;
import com.ixvaren.everlasting_love.common.utils.LLog;
import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMOfflinePushInfo;
import com.tencent.imsdk.v2.V2TIMSendCallback;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * A C2C chat: its history, newly received messages, and the input that sends text messages.
 */
public class ChatLayout extends LinearLayout implements IBaseMessageSender {

    private static final String TAG = ChatLayout.class.getSimpleName();
    /**
     * Number of messages asked for per history request. A page that comes back full (20) is taken
     * as a sign that older messages may exist.
     */
    private static final int PAGE_SIZE = 20;

    private final MessageLayout mMessageLayout;
    private final InputLayout mInputLayout;
    private ChatInfo mChatInfo;
    /** The oldest message loaded so far; the next history page starts before it. */
    private V2TIMMessage mOldestMessage;

    private final V2TIMAdvancedMsgListener mMsgListener = new V2TIMAdvancedMsgListener() {
        @Override
        public void onRecvNewMessage(V2TIMMessage msg) {
            // Drops messages sent by the logged-in user and messages from any other peer. Before
            // setChatInfo has stored a chat, it drops everything.
            if (mChatInfo == null || msg.isSelf() || !mChatInfo.getId().equals(msg.getUserID())) return;
            mMessageLayout.addMessage(MessageInfo.create(msg));
            // Read receipts go out only while the chat screen is showing. Otherwise the message is
            // only added to the list.
            if (getChatManager().isChatFragmentShow()) {
                V2TIMManager.getMessageManager().markC2CMessageAsRead(mChatInfo.getId(), null);
            }
        }
    };

    public ChatLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        inflate(context, R.layout.tencent_chat_layout, this);
        mMessageLayout = findViewById(R.id.chat_message_layout);
        mInputLayout = findViewById(R.id.chat_input_layout);
    }

    public void initDefault() {
        // Each load-more click on the header pages backwards through history via loadMessages.
        mMessageLayout.setOnLoadMoreHandler(this::loadMessages);
        // mChatInfo is read at click time, so a send before setChatInfo would fail on the null
        // chat. Each text becomes a fresh text message sent to the peer as a non-resend with a
        // default offline push info.
        mInputLayout.setMessageHandler(text -> sendMessage(MessageInfo.create(V2TIMManager.getMessageManager().createTextMessage(text)),
                new V2TIMOfflinePushInfo(), mChatInfo.getId(), false, false, null));
    }

    public void setChatInfo(ChatInfo chatInfo) {
        mChatInfo = chatInfo;
        getChatManager().setCurrentChatInfo(chatInfo, mMessageLayout::setPeerRead);
        // Registered on every setChatInfo; exitChat is the only place it is removed.
        V2TIMManager.getMessageManager().addAdvancedMsgListener(mMsgListener);
        loadMessages();
    }

    /**
     * Before the first page mOldestMessage is null, so the request starts from the newest message.
     * Later calls start just before the oldest message already loaded.
     */
    private void loadMessages() {
        V2TIMManager.getMessageManager().getC2CHistoryMessageList(mChatInfo.getId(), PAGE_SIZE, mOldestMessage,
                new V2TIMValueCallback<List<V2TIMMessage>>() {
                    @Override
                    public void onSuccess(List<V2TIMMessage> messages) {
                        List<MessageInfo> older = new ArrayList<>();
                        for (V2TIMMessage msg : messages) {
                            // Inserting each message at index 0 reverses the page, which the code
                            // treats as arriving newest first. That leaves older sorted oldest
                            // first, matching MessageLayout's order.
                            older.add(0, MessageInfo.create(msg));
                        }
                        // An empty page leaves the anchor unchanged. Otherwise the last element,
                        // the oldest, is where the next page starts.
                        if (!messages.isEmpty()) mOldestMessage = messages.get(messages.size() - 1);
                        // Example: 20 messages back keeps the load-more header and 7 back hides
                        // it. A final page of exactly 20 still shows it; the next click then
                        // returns 0 and hides it.
                        mMessageLayout.addMessagesAtTop(older, messages.size() == PAGE_SIZE);
                    }

                    @Override
                    public void onError(int code, String desc) {
                        LLog.e(TAG, "getC2CHistoryMessageList err code = " + code + ", desc = " + desc);
                    }
                });
    }

    /** C2C only: id is the receiver. With isResend the message is already in the list. */
    @Override
    public void sendMessage(IBaseInfo message, V2TIMOfflinePushInfo offlinePushInfo, String id, boolean isGroup, boolean isResend, IUIKitCallBack callBack) {
        // Only a MessageInfo is accepted here; any other IBaseInfo would throw on this cast.
        MessageInfo info = (MessageInfo) message;
        // The status is set before the message is drawn, so its first rendering already shows it
        // as sending.
        info.setStatus(MessageInfo.MSG_STATUS_SENDING);
        // A resend reuses the row already in the list, so only a redraw is needed; adding it again
        // would show it twice.
        if (isResend) mMessageLayout.refresh();
        else mMessageLayout.addMessage(info);
        // Sent to the receiver id with no group id, priority 0 and no online-only restriction.
        V2TIMManager.getMessageManager().sendMessage(info.getTimMessage(), id, null, 0, false, offlinePushInfo,
                new V2TIMSendCallback<V2TIMMessage>() {
                    @Override
                    public void onProgress(int progress) {
                    }

                    @Override
                    public void onSuccess(V2TIMMessage msg) {
                        // The status changes in place on the same MessageInfo object that the list
                        // holds. refresh redraws the row, then the caller's callback, if one was
                        // given, is told.
                        info.setStatus(MessageInfo.MSG_STATUS_SEND_SUCCESS);
                        mMessageLayout.refresh();
                        if (callBack != null) callBack.onSuccess(info);
                    }

                    @Override
                    public void onError(int code, String desc) {
                        info.setStatus(MessageInfo.MSG_STATUS_SEND_FAIL);
                        mMessageLayout.refresh();
                        if (callBack != null) callBack.onError(TAG, code, desc);
                    }
                });
    }

    public MessageLayout getMessageLayout() {
        return mMessageLayout;
    }

    public InputLayout getInputLayout() {
        return mInputLayout;
    }

    public C2CChatManagerKit getChatManager() {
        return C2CChatManagerKit.getInstance();
    }

    public void exitChat() {
        V2TIMManager.getMessageManager().removeAdvancedMsgListener(mMsgListener);
        // The identity check stops an older layout from clearing a chat that has since been opened
        // with a different ChatInfo.
        if (getChatManager().getCurrentChatInfo() == mChatInfo) getChatManager().exitChat();
    }
}
