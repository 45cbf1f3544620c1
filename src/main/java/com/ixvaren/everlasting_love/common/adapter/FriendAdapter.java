/*
 * RecyclerView adapter over FriendBean rows inflated from view_friend_item. Binding loads the
 * avatar with Universal Image Loader using the application's shared display options and sets the
 * nickname. It also attaches a click that starts InitiateInvitationActivity with that friend's
 * uid. The list reference can be replaced through setDatas, after which the caller must notify the
 * adapter itself.
 */
package com.ixvaren.everlasting_love.common.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixvaren.everlasting_love.MuSeApplication;
import com.ixvaren.everlasting_love.R;
import com.ixvaren.everlasting_love.common.bean.FriendBean;
import com.ixvaren.everlasting_love.common.utils.CircleImageView;
import com.ixvaren.everlasting_love.module.hudong.InitiateInvitationActivity;

import java.util.List;

/**
 * The friend list of the interaction tab: avatar and name; tapping a row invites that friend
 * (InitiateInvitationActivity with extra "friendUID").
 */
public class FriendAdapter extends RecyclerView.Adapter<FriendAdapter.ViewHolder> {
    protected Context mContext;
    protected List<FriendBean> mDatas;
    private final LayoutInflater mInflater;
    /**
     * The display options are read from the application instance once, when the adapter is
     * constructed, so MuSeApplication.mInstance must already exist by then.
     */
    private final DisplayImageOptions options = MuSeApplication.mInstance.getDisplayImageOptions();

    public FriendAdapter(Context context, List<FriendBean> list) {
        this.mContext = context;
        this.mDatas = list;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Swaps the list reference without notifying; callers refresh the adapter themselves.
     */
    public FriendAdapter setDatas(List<FriendBean> datas) {
        this.mDatas = datas;
        return this;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mInflater.inflate(R.layout.view_friend_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Captured as final so the click listener invites the friend of this binding, not whoever
        // the recycled holder shows later.
        final FriendBean friendBean = mDatas.get(position);
        ImageLoader.getInstance().displayImage(friendBean.getFriendIcon(), holder.avatar, options);
        holder.nickName.setText(friendBean.getNickName());
        // Each bind replaces the previous listener, so a recycled row never keeps its former
        // friend's click.
        holder.itemView.setOnClickListener(v -> {
            Intent intent = new Intent(mContext, InitiateInvitationActivity.class);
            intent.putExtra("friendUID", friendBean.getfriendUID());
            mContext.startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of throwing.
        return mDatas != null ? mDatas.size() : 0;
    }

    /**
     * Looks up the avatar and name views once, at creation, so binding does not search the row
     * again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        CircleImageView avatar;
        TextView nickName;

        public ViewHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.friends_icon);
            nickName = itemView.findViewById(R.id.nick_name);
        }
    }
}
