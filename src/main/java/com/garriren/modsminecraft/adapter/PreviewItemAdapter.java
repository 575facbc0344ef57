package com.garriren.modsminecraft.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.appkit.core.model.ContentItem;
import com.garriren.modsminecraft.DetailItemActivity;
import com.garriren.modsminecraft.R;
import com.garriren.modsminecraft.keys.CategoryKeys;
import com.garriren.modsminecraft.keys.ItemKeys;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Item rows (thumbnail, title, type); a row opens DetailItemActivity. Rows listed on an item page
 * open it with the type "smalllisst".
 */
public class PreviewItemAdapter extends ContentAdapter {

    public PreviewItemAdapter(Context context) {
        super(context, R.layout.item_preview);
    }

    public void replaceItems(List<ContentItem> newItems) {
        setItems(newItems);
    }

    @Override
    protected void bind(View row, final ContentItem item) {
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
}
