package com.garriren.modsminecraft;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.appkit.core.model.ContentItem;
import com.garriren.modsminecraft.common.AppPrefs;
import com.garriren.modsminecraft.keys.ItemKeys;

import org.junit.Test;
import org.robolectric.Robolectric;

public class CategorySubActivityTest extends ServerHarness {

    @Test
    public void listsTheCategoryAndOpensAnItem() throws Exception {
        ContentItem mods = new ContentItem(server.categories.getJSONObject(2));
        CategorySubActivity screen = Robolectric.buildActivity(CategorySubActivity.class,
                new Intent().putExtra("data", mods)).setup().get();
        RecyclerView list = screen.findViewById(R.id.list);
        waitFor(() -> list.getChildCount() == 2);
        assertEquals("Mods", ((TextView) screen.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals("Vehicles", ((TextView) list.getChildAt(0).findViewById(R.id.tvTitle)).getText().toString());
        assertEquals("Furniture", ((TextView) list.getChildAt(1).findViewById(R.id.tvTitle)).getText().toString());
        assertEquals("mods", AppPrefs.getCategory(screen));

        list.getChildAt(1).performClick();
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(DetailItemActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("4", ((ContentItem) opened.getParcelableExtra("data")).getString(ItemKeys.ID, ""));
        assertEquals("mods", opened.getStringExtra("category"));
        assertEquals("Mod", opened.getStringExtra("type"));
    }
}
