/*
 * Renders one chat or share line as nickname followed by text, with colour spans chosen by the
 * VIP, own-message and share flags. bindData picks one of four branches, and each non-null item
 * ends with the text view set.
 */
package com.ixvaren.everlasting_love.module.hudong.barrage_chat;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.ixvaren.everlasting_love.R;
import com.valtazo.library.util.WISERCheck;

public class LiveBarrageSimpleHolder extends BaseHolder<LiveBarrageModel> {

    private TextView tvLiveChatContent;

    public LiveBarrageSimpleHolder(View itemView) {
        super(itemView);
        tvLiveChatContent = (TextView) itemView.findViewById(R.id.tv_live_chat_content);
    }

    @Override
    public void bindData(LiveBarrageModel item, int position) {
        if (item == null) return;

        // Empty or missing names and contents become empty strings before the text is built, so
        // span ends stay within it.
        String nickName = WISERCheck.isEmpty(item.nickName) ? "" : item.nickName;
        String content = WISERCheck.isEmpty(item.content) ? "" : item.content;

        // Share lines ignore content and append a fixed share phrase to the nickname; VIP shares
        // also get the icon prefix.
        if (item.type == LiveBarrageType.CHAT_SHARE) {
            SpannableString spannableString;
            if (item.isVip) {
                spannableString = new SpannableString("icon " + nickName + "分享了直播间");
            } else {
                spannableString = new SpannableString(nickName + "分享了直播间");
            }
            // Only non-VIP share names are coloured white; the span 0 to nickName.length() covers
            // the name because it leads the string.
            if (!item.isVip) {
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFFFF")), 0, nickName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            tvLiveChatContent.setText(spannableString);

        } else if (!item.isVip) {
            if (item.isMine) {
                // Own messages use their own colour; for example nickname Ann with content hi
                // gives end 4 and colours Annh, while empty content caps end at 3.
                SpannableString spannableString = new SpannableString(nickName + content);
                // 昵称后多着色一个字符，但不能超出文本长度
                int end = Math.min(nickName.length() + 1, spannableString.length());
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#A3FFE5")), 0, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvLiveChatContent.setText(spannableString);
            } else {
                // Other users' names are coloured white, with the content left in the view's
                // default colour.
                SpannableString spannableString = new SpannableString(nickName + content);
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFFFF")), 0, nickName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvLiveChatContent.setText(spannableString);
            }
        } else {
            // VIP text starts with "icon " and gets no nickname colour, as for a VIP share.
            tvLiveChatContent.setText("icon " + nickName + content);
        }
    }

}
