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
import com.garriren.modsminecraft.DetailItemActivity;
import com.garriren.modsminecraft.R;
import com.garriren.modsminecraft.keys.CategoryKeys;
import com.garriren.modsminecraft.keys.ItemKeys;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Item rows (thumbnail, title, type); a row opens DetailItemActivity. Rows listed on an item page
 * open it with the type "smalllisst".
 */
public class PreviewItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    private final ArrayList<ContentItem> items = new ArrayList<>();

    public PreviewItemAdapter(Context context) {
        this.context = context;
    }

    public void replaceItems(List<ContentItem> newItems) {
        items.clear();
        appendItems(newItems);
    }

    public void appendItems(List<ContentItem> newItems) {
        items.addAll(newItems);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_preview, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ContentItem item = items.get(position);
        View row = holder.itemView;
        ((TextView) row.findViewById(R.id.tvTitle)).setText(item.getString(ItemKeys.TITLE, ""));
        ((TextView) row.findViewById(R.id.tvType)).setText(item.getString(CategoryKeys.TYPE, ""));
        ImageLoader.getInstance().displayImage(item.getString(CategoryKeys.THUMBNAIL, ""), (ImageView) row.findViewById(R.id.img));
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, DetailItemActivity.class);
                intent.putExtra("data", item);
                intent.putExtra("category", item.getString(CategoryKeys.KEY_CATEGORY, ""));
                intent.putExtra("type", context instanceof DetailItemActivity ? "smalllisst" : item.getString(CategoryKeys.TYPE, ""));
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
