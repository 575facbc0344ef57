package com.garriren.modsminecraft.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.appkit.core.model.ContentItem;
import com.garriren.modsminecraft.R;

/**
 * Comment rows: the text and its date.
 */
public class CommentAdapter extends ContentAdapter {

    public CommentAdapter(Context context) {
        super(context, R.layout.item_comment);
    }

    @Override
    protected void bind(View row, ContentItem item) {
        ((TextView) row.findViewById(R.id.tvContent)).setText(item.getString("content", ""));
        ((TextView) row.findViewById(R.id.tvDate)).setText(item.getString("date", ""));
    }
}
