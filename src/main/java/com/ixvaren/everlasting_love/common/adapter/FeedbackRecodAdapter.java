package com.ixvaren.everlasting_love.common.adapter;

import android.content.Context;
import android.widget.TextView;

import com.ixvaren.everlasting_love.R;
import com.ixvaren.everlasting_love.common.bean.FeedbackRecod;
import com.ixvaren.everlasting_love.common.utils.Utils;

import java.util.List;

import org.byteam.superadapter.SuperAdapter;
import org.byteam.superadapter.SuperViewHolder;

/**
 * 反馈记录列表Adapter
 */
public class FeedbackRecodAdapter extends SuperAdapter<FeedbackRecod> {
    private Context context;

    public FeedbackRecodAdapter(Context context, List<FeedbackRecod> items, int layoutResId) {
        super(context, items, layoutResId);
        this.context = context;
    }

    @Override
    public void onBind(SuperViewHolder superViewHolder, int viewType, int position, FeedbackRecod feedbackRecod) {
        TextView tv_name = (TextView) superViewHolder.findViewById(R.id.tv_name);
        TextView tv_detail = (TextView) superViewHolder.findViewById(R.id.tv_detail);
        tv_name.setText(feedbackRecod.getContent());
        // createTime is a string in seconds. Long.parseLong throws on null or non-numeric text,
        // and ×1000 converts it to milliseconds, e.g. "1500" becomes 1500000.
        superViewHolder.setText(R.id.tv_time, Utils.getTime(Long.parseLong(feedbackRecod.getCreateTime()) * 1000, "yyyy-MM-dd HH:mm:ss"));
        // Only replies that are still unread (isRead 0) are highlighted red.
        if(feedbackRecod.getIsReply() == 1) {
            tv_detail.setText(context.getResources().getString(R.string.replied));
            if(feedbackRecod.getIsRead() == 0) {
                tv_detail.setTextColor(context.getResources().getColor(R.color.red));
            }
        } else {
            tv_detail.setText(context.getResources().getString(R.string.unanswered));
        }
    }
}
