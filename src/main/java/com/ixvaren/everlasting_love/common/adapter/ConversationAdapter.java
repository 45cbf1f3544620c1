package com.ixvaren.everlasting_love.common.adapter;

import android.content.Context;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixvaren.everlasting_love.MuSeApplication;
import com.ixvaren.everlasting_love.R;
import com.ixvaren.everlasting_love.common.bean.ConversationBean;
import com.ixvaren.everlasting_love.common.tencent.DateTimeUtil;
import com.ixvaren.everlasting_love.common.tencent.MessageInfo;
import com.ixvaren.everlasting_love.common.tencent.SensitiveWordsUtils;
import com.ixvaren.everlasting_love.common.tencent.TUIKitConstants;
import com.ixvaren.everlasting_love.common.tencent.UnreadCountTextView;
import com.ixvaren.everlasting_love.common.tencent.face.FaceManager;
import com.ixvaren.everlasting_love.common.utils.CircleImageView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.byteam.superadapter.SuperAdapter;
import org.byteam.superadapter.SuperViewHolder;

/**
 * 消息列表Adapter
 */
public class ConversationAdapter extends SuperAdapter<ConversationBean> {
    private Context context;
    private int type = 0;

    public ConversationAdapter(Context context, List<ConversationBean> items, int layoutResId) {
        super(context, items, layoutResId);
        this.context = context;
    }

    @Override
    public void onBind(SuperViewHolder viewHolder, int viewType, int layoutPosition, ConversationBean bean) {
        final UnreadCountTextView unreadNum = (UnreadCountTextView) viewHolder.findViewById(R.id.conversation_unread);
        final CircleImageView iconView = (CircleImageView) viewHolder.findViewById(R.id.conversation_icon);
        final TextView group_tip_icon = (TextView) viewHolder.findViewById(R.id.gf_icon);
        final TextView lastMsg = (TextView) viewHolder.findViewById(R.id.conversation_last_msg);
        final TextView timeLine = (TextView) viewHolder.findViewById(R.id.conversation_time);
        // Rows are recycled, and the branches below fill these fields only conditionally, so they
        // are cleared first.
        lastMsg.setText("");
        timeLine.setText("");
        // Conversation IDs carry a "c2c_" prefix, which is stripped before comparing with the
        // admin user id.
        String conversationid = bean.getConversationID().replace("c2c_", "");
        if(conversationid.equals(MuSeApplication.adminUserId)) {//客服
            iconView.setImageResource(R.mipmap.app_icon);
            viewHolder.setText(R.id.conversation_title, context.getResources().getString(R.string.kf_name));
            group_tip_icon.setVisibility(View.VISIBLE);
        } else {//用户
            group_tip_icon.setVisibility(View.GONE);
            if(!TextUtils.isEmpty(bean.getPhotoUrl())) {
                ImageLoader.getInstance().displayImage(bean.getPhotoUrl(), iconView, MuSeApplication.mInstance.getDisplayImageOptions());
            } else {
                iconView.setImageResource(R.mipmap.friends_icon);
            }
            if(!TextUtils.isEmpty(bean.getTitle())) {
                viewHolder.setText(R.id.conversation_title, SensitiveWordsUtils.replaceSensitiveWord(bean.getTitle(), '*'));
            }
        }
        MessageInfo info = bean.getLastMessage();
        if (null != info) {
            // For a revoked message, the extra text is overwritten on the MessageInfo held by the
            // bean, so later reads of that object also see the revoke notice. In groups the
            // sender's name card is used, falling back to the sender id.
            if (info.getStatus() == MessageInfo.MSG_STATUS_REVOKE) {
                if (info.isSelf()) {
                    info.setExtra(context.getString(R.string.revoke_tips_you));
                } else if (info.isGroup()) {
                    info.setExtra(TUIKitConstants.covert2HTMLString(TextUtils.isEmpty(info.getGroupNameCard()) ? info.getFromUser() : info.getGroupNameCard()) + context.getString(R.string.revoke_tips));
                } else {
                    info.setExtra(context.getString(R.string.revoke_tips_other));
                }
            }
        }
        if(bean.isTop()) {
            viewHolder.setBackgroundResource(R.id.item_left, R.drawable.btn_round_gray_bg);
        } else  {
            viewHolder.setBackgroundResource(R.id.item_left, R.drawable.btn_round_white_bg);
        }
        // A non-empty draft takes priority over the last message, and its time comes from the
        // bean. Both times are in seconds, multiplied by 1000 for Date.
        if(bean != null && !TextUtils.isEmpty(bean.getDraft())) {
            if(TextUtils.isEmpty(lastMsg.getText().toString())) {
                lastMsg.setText(SensitiveWordsUtils.replaceSensitiveWord(bean.getDraft(), '*'));
            }
            Date date = new Date(bean.getTime() * 1000L);
            timeLine.setText(DateTimeUtil.getTimeFormatText(date));
        } else {
            if(info != null) {
                if(info.getExtra() != null) {
                    // Order matters here. Emoji tokens are replaced first, then Html.fromHtml
                    // strips markup (the group revoke text is HTML), then sensitive words are
                    // masked with '*'.
                    String result = emojiJudge(info.getExtra().toString());
                    if(TextUtils.isEmpty(lastMsg.getText().toString())) {
                        lastMsg.setText(SensitiveWordsUtils.replaceSensitiveWord(Html.fromHtml(result).toString(), '*'));
                    }
                    lastMsg.setTextColor(context.getResources().getColor(R.color.black99));
                }
                Date date = new Date(info.getMsgTime() * 1000L);
                timeLine.setText(DateTimeUtil.getTimeFormatText(date));
            }
        }
        // The count is capped for display. For example, 5 shows "5" and 120 shows "99+".
        if(bean.getUnCount() > 0) {
            unreadNum.setVisibility(View.VISIBLE);
            if (bean.getUnCount() > 99) {
                unreadNum.setText("99+");
            } else {
                unreadNum.setText(bean.getUnCount() +"");
            }
        } else {
            unreadNum.setVisibility(View.GONE);
        }
    }

    public void setType(int type) {
        this.type = type;
    }

    // 把消息中的 [xxx] 表情标记替换成对应的表情文字
    private static String emojiJudge(String recvContent) {
        if (TextUtils.isEmpty(recvContent)) return "";
        String emojiFilters[] = FaceManager.getEmojiFilters();
        if (emojiFilters == null || emojiFilters.length == 0) {
            return recvContent;
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(recvContent);
        // Matches the shortest bracketed run of non-whitespace, e.g. "[smile]". "[a b]" is not
        // matched.
        Pattern phone = Pattern.compile("\\[(\\S+?)\\]");
        Matcher matcher = phone.matcher(recvContent);
        ArrayList<EmojiData> emojiLists = new ArrayList<>();
        int offset = -1;
        while (matcher.find()) {
            String tempText = matcher.group();
            int index = -1;
            // Searching from the end of the previous match maps repeated tokens to successive
            // occurrences, so index always equals the current match's start.
            if (offset != -1) {
                index = recvContent.indexOf(tempText, offset);
            } else {
                index = recvContent.indexOf(tempText);
            }
            offset = index + tempText.length();
            // key indexes getEmojiFilters(), and the replacement is taken from
            // getEmojiFiltersValues() at the same index. Unknown tokens keep their original text.
            int key = findeEmoji(tempText);
            String emojiText = tempText;
            String emojiFilters2[] = FaceManager.getEmojiFiltersValues();
            if (key != -1) {
                if (emojiFilters2 != null && emojiFilters2.length > key) {
                    emojiText = emojiFilters2[key];
                }
            }
            EmojiData data = new EmojiData();
            data.setStart(index);
            data.setEnd(offset);
            data.setEmojiText(emojiText);
            emojiLists.add(data);

        }
        if (emojiLists.isEmpty()) return recvContent;
        // Replacing from last to first keeps the earlier start/end offsets valid, even when a
        // replacement changes the string length.
        for (int i = emojiLists.size() - 1; i >= 0; i--) {
            EmojiData data = emojiLists.get(i);
            String emojiText = data.getEmojiText();
            int start = data.getStart();
            int end = data.getEnd();
            if (!TextUtils.isEmpty(emojiText) && start != -1 && end != -1) {
                builder.replace(start, end, emojiText);
            }
        }

        return builder.toString();
    }

    /**
     * Exact match, brackets included, on the first equal filter. Returns -1 for empty input, no
     * filters, or no match.
     */
    private static int findeEmoji(String faceStr) {
        if (TextUtils.isEmpty(faceStr)) {
            return -1;
        }
        String emojiFilters[] = FaceManager.getEmojiFilters();
        if (emojiFilters == null || emojiFilters.length == 0) {
            return -1;
        }
        for (int i = 0; i < emojiFilters.length; i++) {
            if (faceStr.equals(emojiFilters[i])) {
                return i;
            }
        }
        return -1;
    }

    private static class EmojiData {
        private int end, start;
        private String emojiText;

        public int getEnd() {
            return end;
        }

        public void setEnd(int end) {
            this.end = end;
        }

        public int getStart() {
            return start;
        }

        public void setStart(int start) {
            this.start = start;
        }

        public String getEmojiText() {
            return emojiText;
        }

        public void setEmojiText(String emojiText) {
            this.emojiText = emojiText;
        }
    }
}
