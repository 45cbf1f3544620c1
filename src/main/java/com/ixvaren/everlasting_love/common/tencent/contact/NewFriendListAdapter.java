/*
 * Renders each friend application as a row with avatar, name, request wording and a status label.
 * getView reuses recycled rows through a ViewHolder kept in the view's tag, fills the row from the
 * item at that position and makes a tap open FriendProfileActivity with that item.
 */
package com.ixvaren.everlasting_love.common.tencent.contact;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.imsdk.v2.V2TIMFriendApplication;
import com.ixvaren.everlasting_love.MuSeApplication;
import com.ixvaren.everlasting_love.R;
import com.ixvaren.everlasting_love.common.utils.CircleImageView;

import java.util.List;

public class NewFriendListAdapter extends ArrayAdapter<V2TIMFriendApplication> {

    private static final String TAG = NewFriendListAdapter.class.getSimpleName();

    /**
     * Row layout id handed to the constructor; getView inflates new rows from it.
     */
    private int mResourceId;

    /**
     * Row and holder of the latest getView call; both are overwritten on each call.
     */
    private View mView;
    private ViewHolder mViewHolder;

    public NewFriendListAdapter(Context context, int textViewResourceId, List<V2TIMFriendApplication> objects) {
        super(context, textViewResourceId, objects);
        this.mResourceId = textViewResourceId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final V2TIMFriendApplication item = getItem(position);
        // A recycled row already carries its ViewHolder in its tag, so the view lookups run once
        // per inflated row.
        if (convertView != null) {
            mView = convertView;
            mViewHolder = (ViewHolder) convertView.getTag();
        } else {
            mView = LayoutInflater.from(getContext()).inflate(mResourceId, null);
            mViewHolder = new ViewHolder();
            mViewHolder.avatar = (CircleImageView) mView.findViewById(R.id.avatar);
            mViewHolder.name = mView.findViewById(R.id.name);
            mViewHolder.des = mView.findViewById(R.id.description);
            mViewHolder.agree = mView.findViewById(R.id.agree);
            mView.setTag(mViewHolder);
        }
        // The listener is reset on every bind so a recycled row opens the profile of its current
        // item.
        mView.setOnClickListener(view -> {
            Intent intent = new Intent(MuSeApplication.mInstance, FriendProfileActivity.class);
            // The start comes from the application object, not an Activity, so
            // FLAG_ACTIVITY_NEW_TASK is required.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("content", item);
            MuSeApplication.mInstance.startActivity(intent);
        });
        final Resources resources = getContext().getResources();
        // Setting the default icon explicitly also replaces an avatar left on a recycled row.
        if (TextUtils.isEmpty(item.getFaceUrl())) {
            mViewHolder.avatar.setImageResource(R.mipmap.friends_icon);
        } else {
            ImageLoader.getInstance().displayImage(item.getFaceUrl(), mViewHolder.avatar, MuSeApplication.mInstance.getDisplayImageOptions());
        }
        // Falls back to the user ID when no nickname is set.
        mViewHolder.name.setText(TextUtils.isEmpty(item.getNickname()) ? item.getUserID() : item.getNickname());
        mViewHolder.des.setText(item.getAddWording());
        // Incoming and outgoing requests show the waiting label and mutual ones the accepted
        // label; other types leave the label unchanged.
        switch (item.getType()){
            case V2TIMFriendApplication.V2TIM_FRIEND_APPLICATION_COME_IN:
            case V2TIMFriendApplication.V2TIM_FRIEND_APPLICATION_SEND_OUT:
                mViewHolder.agree.setText(resources.getString(R.string.request_waiting));
                break;
            case V2TIMFriendApplication.V2TIM_FRIEND_APPLICATION_BOTH:
                mViewHolder.agree.setText(resources.getString(R.string.request_accepted));
                break;
            default:
                break;
        }
        return mView;
    }

    /**
     * Caches a row's four child views so rebinding skips lookups.
     */
    public class ViewHolder {
        ImageView avatar;
        TextView name;
        TextView des;
        TextView agree;
    }
}
