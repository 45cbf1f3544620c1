/*
 * Generic RecyclerView adapter that keeps its rows in one internal list. Subclasses create holders
 * in newViewHolder, usually through inflate. onBindViewHolder passes each row to the holder's
 * bindData.
 */
package com.valtazo.library.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valtazo.library.base.WISERActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView 适配器：数据在 getItems() 中，子类给出 newViewHolder
 */
public abstract class WISERRVAdapter<M, H extends WISERHolder> extends RecyclerView.Adapter<H> {

    protected final WISERActivity activity;
    /**
     * getItems returns this list itself; callers edit it directly and must notify the adapter of
     * the change.
     */
    private final List<M> items = new ArrayList<>();

    public WISERRVAdapter(WISERActivity activity) {
        this.activity = activity;
    }

    public abstract H newViewHolder(ViewGroup parent, int viewType);

    public List<M> getItems() {
        return items;
    }

    public M getItem(int position) {
        // Returns null for an out-of-range position instead of throwing.
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    public View inflate(ViewGroup parent, @LayoutRes int layoutId) {
        // attachToRoot is false because RecyclerView adds the view itself; the parent only
        // supplies the layout params.
        return LayoutInflater.from(activity).inflate(layoutId, parent, false);
    }

    @NonNull
    @Override
    public H onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return newViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull H holder, int position) {
        holder.bindData(getItem(position), position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

}
