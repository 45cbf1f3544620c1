/*
 * Chooses a row layout for each barrage message from its type field: system tips get the tip
 * layout and holder, and every other type gets the simple layout and holder.
 */
package com.ixvaren.everlasting_love.module.hudong.barrage_chat;

import android.view.ViewGroup;

import com.ixvaren.everlasting_love.R;
import com.valtazo.library.adapter.WISERRVAdapter;
import com.valtazo.library.base.WISERActivity;

public class LiveBarrageAdapter extends WISERRVAdapter<LiveBarrageModel, BaseHolder> {

    public LiveBarrageAdapter(WISERActivity activity) {
        super(activity);
    }

    @Override
    public int getItemViewType(int position) {
        // A null item falls back to the base class view type.
        if (getItem(position)!=null){
            return getItem(position).type;
        }
        return super.getItemViewType(position);
    }

    @Override
    public BaseHolder newViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case LiveBarrageType.CHAT_SYS_TIP:
                return new LiveBarrageTipHolder(inflate(parent, R.layout.live_floor_barrage_tip_item));
            // default sits above CHAT_SIMPLE, so any unlisted type, such as CHAT_INTO_ROOM or
            // CHAT_SHARE, falls through to the simple holder.
            default:
            case LiveBarrageType.CHAT_SIMPLE:
                return new LiveBarrageSimpleHolder(inflate(parent, R.layout.live_floor_barrage_item));
        }
    }

}
