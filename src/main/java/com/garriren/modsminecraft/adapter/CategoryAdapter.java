package com.garriren.modsminecraft.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.appkit.core.model.ContentItem;
import com.garriren.modsminecraft.CategorySubActivity;
import com.garriren.modsminecraft.R;
import com.garriren.modsminecraft.keys.CategoryKeys;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Category rows (thumbnail, name); a row opens CategorySubActivity with its category as "data".
 */
public class CategoryAdapter extends ContentAdapter {

    public CategoryAdapter(Context context) {
        super(context, R.layout.item_category);
    }

    @Override
    protected void bind(View row, final ContentItem item) {
        ((TextView) row.findViewById(R.id.tvName)).setText(item.getString(CategoryKeys.KEY_NAME, ""));
        ImageLoader.getInstance().displayImage(item.getString(CategoryKeys.THUMBNAIL, ""), (ImageView) row.findViewById(R.id.img));
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, CategorySubActivity.class).putExtra("data", item));
            }
        });
    }
}
