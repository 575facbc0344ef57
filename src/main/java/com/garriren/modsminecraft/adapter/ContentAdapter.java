package com.garriren.modsminecraft.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.appkit.core.model.ContentItem;

import java.util.ArrayList;
import java.util.List;

/**
 * One row of the given layout per item.
 */
abstract class ContentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected final Context context;
    private final int rowLayout;
    private final ArrayList<ContentItem> items = new ArrayList<>();

    ContentAdapter(Context context, int rowLayout) {
        this.context = context;
        this.rowLayout = rowLayout;
    }

    public void setItems(List<ContentItem> newItems) {
        items.clear();
        appendItems(newItems);
    }

    public void appendItems(List<ContentItem> newItems) {
        items.addAll(newItems);
        notifyDataSetChanged();
    }

    protected abstract void bind(View row, ContentItem item);

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(rowLayout, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bind(holder.itemView, items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
