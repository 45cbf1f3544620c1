/*
 * Styles a ChatLayout's message list with the app's message bubble drawables, using a highlighted
 * drawable for the right side and a plain one for the left. The context and group id are only
 * stored. customizeMessageLayout does nothing.
 */
package com.ixvaren.everlasting_love.common.tencent.chat;

import android.content.Context;

import com.ixvaren.everlasting_love.MuSeApplication;
import com.ixvaren.everlasting_love.R;
import com.ixvaren.everlasting_love.common.tencent.chat.layout.message.MessageLayout;

public class ChatLayoutHelper {

    private static final String TAG = ChatLayoutHelper.class.getSimpleName();


    private Context mContext;

    private String groupId;

    public ChatLayoutHelper(Context context) {
        mContext = context;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }


    /**
     * The drawables are loaded through the application instance's resources, not the stored
     * context.
     */
    public void customizeChatLayout(ChatLayout layout) {

        MessageLayout messageLayout = layout.getMessageLayout();

        messageLayout.setRightBubble(MuSeApplication.mInstance.getResources().getDrawable(R.drawable.xiaoxiqipao_highlight_));
        messageLayout.setLeftBubble(MuSeApplication.mInstance.getResources().getDrawable(R.drawable.xiaoxiqipao_));

        layout.getInputLayout();

    }

    public void customizeMessageLayout(MessageLayout messageLayout) {
    }
}
