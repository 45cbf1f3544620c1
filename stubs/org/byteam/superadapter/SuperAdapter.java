// Stand-in for SuperAdapter: one adapter for RecyclerView and ListView/GridView rows of one layout, bound through onBind.
package org.byteam.superadapter;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class SuperAdapter<T> extends RecyclerView.Adapter<SuperViewHolder> implements ListAdapter {
    private final List<T> data;
    private final int layoutResId;
    private final LayoutInflater inflater;
    private final DataSetObservable observable = new DataSetObservable();
    private OnItemClickListener itemClick;

    public SuperAdapter(Context context, List<T> items, int layoutResId) {
        data = items == null ? new ArrayList<>() : items;
        this.layoutResId = layoutResId;
        inflater = LayoutInflater.from(context);
        // notifyDataSetChanged() also reaches ListView/GridView observers.
        registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                observable.notifyChanged();
            }
        });
    }

    public abstract void onBind(SuperViewHolder holder, int viewType, int layoutPosition, T item);

    public T getItem(int position) {
        return data.get(position);
    }

    public void replaceAll(List<T> items) {
        List<T> copy = new ArrayList<>(items);
        data.clear();
        data.addAll(copy);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClick = listener;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public SuperViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final SuperViewHolder holder = new SuperViewHolder(inflater.inflate(layoutResId, parent, false));
        holder.itemView.setOnClickListener(v -> {
            if (itemClick != null) itemClick.onItemClick(v, viewType, holder.getAdapterPosition());
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(SuperViewHolder holder, int position) {
        onBind(holder, holder.getItemViewType(), position, getItem(position));
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SuperViewHolder holder;
        if (convertView == null) {
            holder = new SuperViewHolder(inflater.inflate(layoutResId, parent, false));
            holder.itemView.setTag(holder);
        } else {
            holder = (SuperViewHolder) convertView.getTag();
        }
        onBind(holder, getItemViewType(position), position, getItem(position));
        return holder.itemView;
    }

    @Override
    public int getViewTypeCount() {
        // There is always one view type and never a header or footer row here. The SuperAdapter
        // library can mix several row layouts through its multi-item view type, and it can also
        // add header and footer views.
        return 1;
    }

    @Override
    public boolean isEmpty() {
        return data.isEmpty();
    }

    @Override
    public boolean areAllItemsEnabled() {
        return true;
    }

    @Override
    public boolean isEnabled(int position) {
        return true;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        observable.registerObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        observable.unregisterObserver(observer);
    }
}
