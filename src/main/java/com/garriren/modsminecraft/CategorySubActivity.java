package com.garriren.modsminecraft;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.appkit.core.callback.ApiCallback;
import com.appkit.core.model.ContentItem;
import com.appkit.core.network.ApiRequest;
import com.garriren.modsminecraft.adapter.PreviewItemAdapter;
import com.garriren.modsminecraft.common.ApiTask;
import com.garriren.modsminecraft.common.AppPrefs;
import com.garriren.modsminecraft.keys.CategoryKeys;

import java.util.ArrayList;

/**
 * The items of the category handed on as "data", page after page; a row opens DetailItemActivity.
 */
public class CategorySubActivity extends BaseActivity {

    PreviewItemAdapter itemAdapter;
    String category = "";
    int page = 1, perpage = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_sub);

        ContentItem categoryItem = getIntent().getParcelableExtra("data");
        category = categoryItem.getString(CategoryKeys.KEY_CATEGORY, "");
        // The item page's similar-items list reads the category from here.
        AppPrefs.setCategory(this, category);
        ((TextView) findViewById(R.id.tvTitle)).setText(categoryItem.getString(CategoryKeys.KEY_NAME, category));

        itemAdapter = new PreviewItemAdapter(this);
        RecyclerView list = (RecyclerView) findViewById(R.id.list);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(itemAdapter);

        init(this);
        loadItems();
    }

    private void loadItems() {
        ContentItem parram = new ContentItem();
        parram.putString("cat", category);
        parram.putInt("per_page", perpage);
        parram.putInt("page", page);
        ApiRequest request = new ApiTask(new ApiCallback() {
            @Override
            public void onSuccess(int requestCode, Object data, String message) {
                super.onSuccess(requestCode, data, message);
                hideLoading();
                ArrayList<ContentItem> items = (ArrayList<ContentItem>) data;
                itemAdapter.appendItems(items);
                // A full page may have more behind it.
                if (items.size() == perpage) {
                    page++;
                    loadItems();
                }
            }

            @Override
            public void onError(int requestCode, String message) {
                super.onError(requestCode, message);
                hideLoading();
                showMessage(message);
            }
        }, 9, this);
        request.addParam("parram", parram);
        request.send();
    }
}
