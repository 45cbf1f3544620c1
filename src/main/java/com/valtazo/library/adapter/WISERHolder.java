/*
 * Base ViewHolder whose subclasses fill their views in bindData, which WISERRVAdapter calls for
 * each position.
 */
package com.valtazo.library.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class WISERHolder<T> extends RecyclerView.ViewHolder {

    public WISERHolder(View itemView) {
        super(itemView);
    }

    public abstract void bindData(T item, int position);

}
