package com.garriren.modsminecraft.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.appkit.core.model.ContentItem;
import com.garriren.modsminecraft.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Comment rows: the text and its date.
 */
public class CommentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    private final ArrayList<ContentItem> items = new ArrayList<>();

    public CommentAdapter(Context context) {
        this.context = context;
    }

    public void setItems(List<ContentItem> newItems) {
        items.clear();
        appendItems(newItems);
    }

    public void appendItems(List<ContentItem> newItems) {
        items.addAll(newItems);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_comment, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ContentItem item = items.get(position);
        ((TextView) holder.itemView.findViewById(R.id.tvContent)).setText(item.getString("content", ""));
        ((TextView) holder.itemView.findViewById(R.id.tvDate)).setText(item.getString("date", ""));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
