package com.garriren.modsminecraft.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.appkit.core.model.ContentItem;
import com.garriren.modsminecraft.CategorySubActivity;
import com.garriren.modsminecraft.R;
import com.garriren.modsminecraft.keys.CategoryKeys;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * Category rows (thumbnail, name); a row opens CategorySubActivity with its category as "data".
 */
public class CategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    private ArrayList<ContentItem> items = new ArrayList<>();

    public CategoryAdapter(Context context) {
        this.context = context;
    }

    public void setItems(ArrayList<ContentItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_category, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ContentItem item = items.get(position);
        View row = holder.itemView;
        ((TextView) row.findViewById(R.id.tvName)).setText(item.getString(CategoryKeys.KEY_NAME, ""));
        ImageLoader.getInstance().displayImage(item.getString(CategoryKeys.THUMBNAIL, ""), (ImageView) row.findViewById(R.id.img));
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, CategorySubActivity.class).putExtra("data", item));
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
