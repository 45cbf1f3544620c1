/*
 * Fetches friends or black-listed users from the IM friendship manager and shows them in a
 * RecyclerView sorted by name. Each first-letter group is opened by an index label. loadDataSource
 * picks the request, and setData rebuilds mData from the answer, putting the two fixed rows on top
 * for the contact list. ContactAdapter binds rows from mData and reports clicks with the row's
 * position and bean. Every load replaces the whole list.
 */
package com.ixvaren.everlasting_love.common.tencent.contact;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvaren.everlasting_love.MuSeApplication;
import com.ixvaren.everlasting_love.R;
import com.ixvaren.everlasting_love.common.tencent.SensitiveWordsUtils;
import com.ixvaren.everlasting_love.common.utils.LLog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.imsdk.v2.V2TIMFriendInfo;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A list of IM users grouped by the first letter of their names.
 */
public class ContactListView extends LinearLayout {

    /** The new-friend and blacklist rows (positions 0 and 1), then the friends. */
    public static final int CONTACT_LIST = 1;
    /** The users on the IM black list. */
    public static final int BLACK_LIST = 2;

    private static final String TAG = ContactListView.class.getSimpleName();

    public interface OnItemClickListener {
        void onItemClick(int position, ContactItemBean contact);
    }

    private final List<ContactItemBean> mData = new ArrayList<>();
    private final ContactAdapter mAdapter = new ContactAdapter();
    private OnItemClickListener mOnItemClickListener;

    public ContactListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        list.setAdapter(mAdapter);
        addView(list, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public RecyclerView.Adapter<?> getAdapter() {
        return mAdapter;
    }

    /**
     * Only BLACK_LIST requests the black list; CONTACT_LIST and any other value request friends.
     */
    public void loadDataSource(int dataSource) {
        V2TIMValueCallback<List<V2TIMFriendInfo>> callback = new V2TIMValueCallback<List<V2TIMFriendInfo>>() {
            @Override
            public void onSuccess(List<V2TIMFriendInfo> users) {
                setData(dataSource, users);
            }

            @Override
            public void onError(int code, String desc) {
                LLog.e(TAG, "loadDataSource " + dataSource + " err code = " + code + ", desc = " + desc);
                // A failed request shows an empty list rather than keeping old rows. The contact
                // list still gets its two fixed rows.
                setData(dataSource, new ArrayList<>());
            }
        };
        if (dataSource == BLACK_LIST) {
            V2TIMManager.getFriendshipManager().getBlackList(callback);
        } else {
            V2TIMManager.getFriendshipManager().getFriendList(callback);
        }
    }

    private void setData(int dataSource, List<V2TIMFriendInfo> users) {
        mData.clear();
        for (V2TIMFriendInfo user : users) {
            // Rows built from the black list are marked black-listed and not friends; all other
            // rows are the reverse.
            mData.add(new ContactItemBean(user, dataSource == BLACK_LIST));
        }
        // "#" sorts after the letters.
        Collections.sort(mData, (a, b) -> sortKey(a).compareTo(sortKey(b)));
        // Sorting happens before the fixed rows are added, so they stay at the top whatever their
        // titles.
        if (dataSource != BLACK_LIST) {
            mData.add(0, new ContactItemBean(getContext().getString(R.string.tencent_blacklist)));
            // This row is added at 0 after the blacklist row, so new friend ends at position 0 and
            // blacklist at position 1.
            mData.add(0, new ContactItemBean(getContext().getString(R.string.tencent_new_friend)));
        }
        mAdapter.notifyDataSetChanged();
    }

    private static String sortKey(ContactItemBean bean) {
        // '~' comes after 'A' to 'Z' in char order, so a '#' tag prefixed with it sorts last.
        // Example: "bob" keys as "BOB" and "3rd" as "~3RD", so bob comes first. The comparison is
        // by UTF-16 code unit, not by locale.
        return ("#".equals(bean.getSuspensionTag()) ? "~" : "") + bean.getDisplayName().toUpperCase();
    }

    private static class ContactHolder extends RecyclerView.ViewHolder {
        final TextView index;
        final ImageView avatar;
        final TextView name;

        ContactHolder(View view) {
            super(view);
            index = view.findViewById(R.id.contact_index);
            avatar = view.findViewById(R.id.contact_avatar);
            name = view.findViewById(R.id.contact_name);
        }
    }

    private class ContactAdapter extends RecyclerView.Adapter<ContactHolder> {

        @Override
        public int getItemCount() {
            return mData.size();
        }

        @NonNull
        @Override
        public ContactHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            ContactHolder holder = new ContactHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.tencent_contact_item, parent, false));
            holder.itemView.setOnClickListener(v -> {
                int position = holder.getAdapterPosition();
                // The position is read at click time, and -1 (NO_POSITION) is skipped. It counts
                // the fixed rows, so in the contact list the first friend is at position 2.
                if (mOnItemClickListener != null && position >= 0) {
                    mOnItemClickListener.onItemClick(position, mData.get(position));
                }
            });
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull ContactHolder holder, int position) {
            ContactItemBean bean = mData.get(position);
            ContactItemBean previous = position > 0 ? mData.get(position - 1) : null;
            // A label shows on the first row of each tag run: the previous row is missing, is a
            // fixed row, or has a different tag. Example: Alex, Anna and Ben show A above Alex and
            // B above Ben. Fixed rows never show a label.
            boolean newGroup = bean.isShowSuspension() && (previous == null || !previous.isShowSuspension()
                    || !previous.getSuspensionTag().equals(bean.getSuspensionTag()));
            holder.index.setVisibility(newGroup ? VISIBLE : GONE);
            holder.index.setText(bean.getSuspensionTag());
            // Names are masked with '*' for display only; sorting and tags use the raw name.
            holder.name.setText(SensitiveWordsUtils.replaceSensitiveWord(bean.getDisplayName(), '*'));
            ImageLoader.getInstance().displayImage(bean.getAvatarUrl(), holder.avatar, MuSeApplication.mInstance.getDisplayImageOptions());
        }
    }
}
