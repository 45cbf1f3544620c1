/*
 * Renders a chat as a RecyclerView whose messages are kept in mData, oldest first, and drawn by
 * MessageAdapter below one header row. Callers add history pages through addMessagesAtTop and new
 * messages through addMessage, mark receipts with setPeerRead, and call refresh after changing a
 * MessageInfo. Every change redraws the whole list. The header calls the load-more handler when
 * clicked and is collapsed while mHasMore is false. Each message row is aligned left or right by
 * sender, with an optional time line, the filtered text in a bubble and, for own messages, a
 * status line.
 */
package com.ixvaren.everlasting_love.common.tencent.chat.layout.message;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvaren.everlasting_love.MuSeApplication;
import com.ixvaren.everlasting_love.R;
import com.ixvaren.everlasting_love.common.tencent.DateTimeUtil;
import com.ixvaren.everlasting_love.common.tencent.MessageInfo;
import com.ixvaren.everlasting_love.common.tencent.SensitiveWordsUtils;
import com.ixvaren.everlasting_love.common.tencent.TUIKitConfigs;
import com.ixvaren.everlasting_love.common.tencent.face.FaceManager;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The messages of one chat, oldest first. Adapter position 0 is the "earlier messages" header, so the message at
 * data index i sits at position i + 1.
 */
public class MessageLayout extends RecyclerView {

    public interface OnItemLongClickListener {
        void onMessageLongClick(View view, int position, MessageInfo messageInfo);

        void onUserIconClick(View view, int position, MessageInfo messageInfo);
    }

    public interface OnLoadMoreHandler {
        void loadMore();
    }

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_MESSAGE = 1;
    /** A time line is shown above a message sent more than this many seconds after the one before. */
    private static final long TIME_GAP = 5 * 60;

    /**
     * Data index i is adapter position i + 1. Any code that converts between the two must keep
     * that offset.
     */
    private final List<MessageInfo> mData = new ArrayList<>();
    private OnItemLongClickListener mOnItemLongClickListener;
    private OnLoadMoreHandler mOnLoadMoreHandler;
    /**
     * Set by each addMessagesAtTop call. It is false until the first page arrives, so the header
     * starts collapsed.
     */
    private boolean mHasMore;
    /**
     * A null bubble leaves the content without a background. Both setters redraw so that existing
     * rows pick up the new bubble.
     */
    private Drawable mRightBubble;
    private Drawable mLeftBubble;

    public MessageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context));
        setAdapter(new MessageAdapter());
    }

    public void setOnItemClickListener(OnItemLongClickListener listener) {
        mOnItemLongClickListener = listener;
    }

    public void setOnLoadMoreHandler(OnLoadMoreHandler handler) {
        mOnLoadMoreHandler = handler;
    }

    public void setRightBubble(Drawable bubble) {
        mRightBubble = bubble;
        refresh();
    }

    public void setLeftBubble(Drawable bubble) {
        mLeftBubble = bubble;
        refresh();
    }

    /** Puts an older page above the shown messages; hasMore shows the header that loads the next one. */
    public void addMessagesAtTop(List<MessageInfo> older, boolean hasMore) {
        // Captured before the insert so that only the first page scrolls to the bottom.
        boolean first = mData.isEmpty();
        mData.addAll(0, older);
        mHasMore = hasMore;
        refresh();
        // On the first page, mData.size() is the position of the newest message. On later pages,
        // older.size() is the position of the newest inserted message, just above the old top row.
        // Example: with 20 shown and 20 loaded, the list scrolls to position 20, so the earlier
        // top row sits just below.
        scrollToPosition(first ? mData.size() : older.size());
    }

    public void addMessage(MessageInfo info) {
        mData.add(info);
        refresh();
        // mData.size() is the position of the new last message, because the header takes position
        // 0.
        scrollToPosition(mData.size());
    }

    /** The peer has read everything sent up to timestamp (seconds). */
    public void setPeerRead(long timestamp) {
        for (MessageInfo info : mData) {
            // Example: with timestamp 1000, own messages at 990 and 1000 become read and one at
            // 1010 stays unread. The peer's messages are never touched.
            if (info.isSelf() && info.getMsgTime() <= timestamp) info.setPeerRead(true);
        }
        refresh();
    }

    public void refresh() {
        // Redraws the whole list. Callers that change a MessageInfo's status or read flag rely on
        // this to update rows.
        getAdapter().notifyDataSetChanged();
    }

    /** index is the message's index in the data (its adapter position - 1). */
    public void showItemPopMenu(int index, MessageInfo messageInfo, View view) {
        PopupMenu menu = new PopupMenu(getContext(), view);
        menu.getMenu().add(0, 0, 0, R.string.tencent_copy);
        menu.getMenu().add(0, 1, 1, R.string.tencent_delete);
        menu.setOnMenuItemClickListener(item -> {
            // Item 0 copies and item 1 deletes, matching the ids given to add above.
            if (item.getItemId() == 0) {
                ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setPrimaryClip(ClipData.newPlainText("message", String.valueOf(messageInfo.getExtra())));
            } else {
                // Removes by data index, so callers subtract 1 from the adapter position before
                // calling.
                mData.remove(index);
                refresh();
            }
            return true;
        });
        menu.show();
    }

    private String displayText(MessageInfo info) {
        String text = info.getExtra() == null ? "" : info.getExtra().toString();
        String[] filters = FaceManager.getEmojiFilters();
        String[] values = FaceManager.getEmojiFiltersValues();
        // Each filter code is replaced by the value at the same index, so values must be at least
        // as long as filters. Sensitive-word masking runs afterwards, on the replaced text.
        for (int i = 0; i < filters.length; i++) {
            text = text.replace(filters[i], values[i]);
        }
        return SensitiveWordsUtils.replaceSensitiveWord(text, '*');
    }

    private String statusText(MessageInfo info) {
        // The peer's messages have no status line.
        if (!info.isSelf()) return null;
        if (info.getStatus() == MessageInfo.MSG_STATUS_SENDING) return getContext().getString(R.string.tencent_sending);
        if (info.getStatus() == MessageInfo.MSG_STATUS_SEND_FAIL) return getContext().getString(R.string.tencent_send_fail);
        // Sending and failed always show. Read or unread shows only when the general config turns
        // read display on.
        if (!TUIKitConfigs.getConfigs().getGeneralConfig().isShowRead()) return null;
        return getContext().getString(info.isPeerRead() ? R.string.tencent_read : R.string.tencent_unread);
    }

    private static class MessageHolder extends ViewHolder {
        final TextView time;
        final LinearLayout row;
        final LinearLayout column;
        final ImageView leftIcon;
        final ImageView rightIcon;
        final TextView content;
        final TextView status;

        MessageHolder(View view) {
            super(view);
            time = view.findViewById(R.id.message_time);
            row = view.findViewById(R.id.message_row);
            column = view.findViewById(R.id.message_column);
            leftIcon = view.findViewById(R.id.left_user_icon);
            rightIcon = view.findViewById(R.id.right_user_icon);
            content = view.findViewById(R.id.message_content);
            status = view.findViewById(R.id.message_status);
        }
    }

    private class MessageAdapter extends Adapter<ViewHolder> {

        @Override
        public int getItemCount() {
            // One more than the data, for the header, which is counted even when collapsed.
            return mData.size() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            return position == 0 ? TYPE_HEADER : TYPE_MESSAGE;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            if (viewType == TYPE_HEADER) {
                View header = inflater.inflate(R.layout.tencent_chat_message_header, parent, false);
                // Each click asks the handler set by setOnLoadMoreHandler for one more page.
                header.setOnClickListener(v -> {
                    if (mOnLoadMoreHandler != null) mOnLoadMoreHandler.loadMore();
                });
                return new ViewHolder(header) {
                };
            }
            MessageHolder holder = new MessageHolder(inflater.inflate(R.layout.tencent_chat_message_item, parent, false));
            holder.content.setOnLongClickListener(v -> {
                // The position is read at click time, not bind time, so it stays correct after
                // rows move. The > 0 test skips the header and NO_POSITION (-1); the data index is
                // position - 1.
                int position = holder.getAdapterPosition();
                if (mOnItemLongClickListener != null && position > 0) {
                    mOnItemLongClickListener.onMessageLongClick(v, position, mData.get(position - 1));
                }
                return true;
            });
            View.OnClickListener iconClick = v -> {
                int position = holder.getAdapterPosition();
                if (mOnItemLongClickListener != null && position > 0) {
                    mOnItemLongClickListener.onUserIconClick(v, position, mData.get(position - 1));
                }
            };
            holder.leftIcon.setOnClickListener(iconClick);
            holder.rightIcon.setOnClickListener(iconClick);
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {
            if (position == 0) {
                // The header row stays in the list but is collapsed to zero height when there is
                // nothing older to load.
                viewHolder.itemView.getLayoutParams().height = mHasMore ? ViewGroup.LayoutParams.WRAP_CONTENT : 0;
                return;
            }
            MessageHolder holder = (MessageHolder) viewHolder;
            MessageInfo info = mData.get(position - 1);
            boolean self = info.isSelf();
            // The first message is compared against 0, so its time line shows for any timestamp
            // over 300 s.
            long previous = position > 1 ? mData.get(position - 2).getMsgTime() : 0;
            holder.time.setVisibility(info.getMsgTime() - previous > TIME_GAP ? VISIBLE : GONE);
            // Message times are in seconds, while Date takes milliseconds.
            holder.time.setText(DateTimeUtil.getTimeFormatText(new Date(info.getMsgTime() * 1000)));
            holder.row.setGravity(self ? Gravity.END : Gravity.START);
            holder.column.setGravity(self ? Gravity.END : Gravity.START);
            holder.leftIcon.setVisibility(self ? GONE : VISIBLE);
            holder.rightIcon.setVisibility(self ? VISIBLE : GONE);
            // Own messages show their avatar on the right and others on the left. The image goes
            // only to the visible icon.
            ImageLoader.getInstance().displayImage(info.getTimMessage().getFaceUrl(), self ? holder.rightIcon : holder.leftIcon,
                    MuSeApplication.mInstance.getDisplayImageOptions());
            Drawable bubble = self ? mRightBubble : mLeftBubble;
            // Creating a new drawable from the shared constant state gives each row its own
            // instance, so bounds set on one row do not leak into another.
            holder.content.setBackground(bubble == null ? null : bubble.getConstantState().newDrawable());
            holder.content.setText(displayText(info));
            String status = statusText(info);
            holder.status.setVisibility(status == null ? GONE : VISIBLE);
            holder.status.setText(status);
        }
    }
}
