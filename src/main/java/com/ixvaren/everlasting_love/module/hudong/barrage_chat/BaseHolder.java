/*
 * Base list holder that binds ButterKnife-annotated fields to the item view in its constructor, so
 * subclasses can use them.
 */
package com.ixvaren.everlasting_love.module.hudong.barrage_chat;

import android.view.View;

import butterknife.ButterKnife;

import com.valtazo.library.adapter.WISERHolder;

public class BaseHolder<T> extends WISERHolder<T> {

    public BaseHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    /**
     * Does nothing by default; subclasses override it to fill their views.
     */
    @Override
    public void bindData(T item, int position) {

    }

}
