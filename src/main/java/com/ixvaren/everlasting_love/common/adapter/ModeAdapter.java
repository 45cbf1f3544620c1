/*
 * Binds each Mode into a grid cell, showing its name and loading its image with Glide. The image
 * plays as an animated GIF when the cell's position is in the selection set and shows as a still
 * bitmap otherwise. A new set is swapped in through setSelectSet, and cells must be rebound for
 * the change to show.
 */
package com.ixvaren.everlasting_love.common.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.ixvaren.everlasting_love.R;
import com.ixvaren.everlasting_love.common.bean.Mode;

import java.util.HashSet;
import java.util.List;

import org.byteam.superadapter.SuperAdapter;
import org.byteam.superadapter.SuperViewHolder;

public class ModeAdapter extends SuperAdapter<Mode> {
    private Context context;
    /**
     * Positions whose image animates. It starts empty, so every cell starts still.
     */
    private HashSet<Integer> selectSet = new HashSet<>();

    public ModeAdapter(Context context, List<Mode> items, int layoutResId) {
        super(context, items, layoutResId);
        this.context = context;
    }

    @Override public void onBind(SuperViewHolder holder, int viewType, int layoutPosition, Mode item) {
        TextView textView = holder.findViewById(R.id.tv_name);
        ImageView gifImageView = holder.findViewById(R.id.gifView);
        // The image view itself neither takes clicks nor shows a pressed state.
        gifImageView.setClickable(false);
        gifImageView.setPressed(false);
        gifImageView.setEnabled(false);

        textView.setText(item.getName());
        if(selectSet.contains(layoutPosition)){
            Glide.with(context).asGif().load(item.getImage()).apply(new RequestOptions().priority(Priority.HIGH).fitCenter()).into(gifImageView);
        } else {
            Glide.with(context).asBitmap().load(item.getImage()).apply(new RequestOptions().priority(Priority.HIGH).fitCenter()).into(gifImageView);
        }
    }

    public void setSelectSet(HashSet<Integer> selectSet) {
        // Keeps the caller's set itself, so later changes to it take effect on the next bind.
        this.selectSet = selectSet;
    }
}
