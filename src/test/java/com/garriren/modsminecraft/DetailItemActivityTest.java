package com.garriren.modsminecraft;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.garriren.modsminecraft.common.AppPrefs;

import org.junit.Test;

public class DetailItemActivityTest extends ServerHarness {

    @Test
    public void showsTheItemCountsTheViewAndListsSimilarItems() throws Exception {
        loadConfig(server);
        DetailItemActivity page = openItem("4", "Mod");
        assertEquals("25", text(page, R.id.tvLike));
        assertEquals("900", text(page, R.id.tvView));
        assertEquals("410", text(page, R.id.tvDownload));
        assertEquals("Mod", text(page, R.id.tvType));
        assertEquals("Version: 3.1", text(page, R.id.tvVersion));
        assertEquals("3 download free", text(page, R.id.tvDownloadFree));
        waitFor(() -> server.item("4").optInt("views") == 901);
        waitFor(() -> ((ImageView) page.findViewById(R.id.img)).getDrawable() != null);

        AppPrefs.setCategory(page, "mods");
        DetailItemActivity other = openItem("5", "Mod");
        RecyclerView similar = other.findViewById(R.id.listItemSmall);
        waitFor(() -> similar.getChildCount() == 2);
        similar.getChildAt(1).performClick();
        assertEquals("smalllisst", shadowOf(other).getNextStartedActivity().getStringExtra("type"));

        assertEquals(View.GONE, openItem("7", "Seed").findViewById(R.id.btnDownload).getVisibility());
    }

    @Test
    public void likeAndUnlikeReachTheServerAndAreRemembered() throws Exception {
        DetailItemActivity page = openItem("5", "Mod");
        page.findViewById(R.id.lnClickLike).performClick();
        assertEquals("Liked!", text(page, R.id.tvSetLike));
        assertEquals("1", text(page, R.id.tvLike));
        waitFor(() -> server.item("5").optInt("likes") == 1 && AppPrefs.isLiked("5", page));

        DetailItemActivity again = openItem("5", "Mod");
        assertEquals("Liked!", text(again, R.id.tvSetLike));
        again.findViewById(R.id.lnClickLike).performClick();
        assertEquals("Like this", text(again, R.id.tvSetLike));
        waitFor(() -> server.item("5").optInt("likes") == 0 && !AppPrefs.isLiked("5", again));
    }
}
