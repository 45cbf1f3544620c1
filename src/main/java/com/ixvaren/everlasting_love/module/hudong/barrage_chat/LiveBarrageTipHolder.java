/*
 * Binds a system tip row by showing the message content as it is, with no nickname or colouring.
 */
package com.ixvaren.everlasting_love.module.hudong.barrage_chat;

import android.view.View;
import android.widget.TextView;

import com.ixvaren.everlasting_love.R;

public class LiveBarrageTipHolder extends BaseHolder<LiveBarrageModel> {

    private TextView tvLiveChatContent;

    public LiveBarrageTipHolder(View itemView) {
        super(itemView);
        tvLiveChatContent = (TextView) itemView.findViewById(R.id.tv_live_chat_content);
    }

    @Override
    public void bindData(LiveBarrageModel item, int position) {
        // A null item leaves the row's previous text, since holder views are reused.
        if (item == null) return;
        tvLiveChatContent.setText(item.content);
    }

}
