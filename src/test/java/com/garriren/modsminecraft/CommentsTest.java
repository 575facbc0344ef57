package com.garriren.modsminecraft;

import static org.junit.Assert.assertEquals;

import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.garriren.modsminecraft.common.AppPrefs;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class CommentsTest extends ServerHarness {

    @Test
    public void postedCommentReachesTheServerAndTheListButABlankOneIsNotSent() throws Exception {
        DetailItemActivity page = openItem("4", "Mod");
        Settings.Secure.putString(page.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        waitFor(() -> text(page, R.id.tvComment).equals("2"));
        page.findViewById(R.id.lnComment).performClick();
        View popup = page.popupWindow.getContentView();
        RecyclerView list = popup.findViewById(R.id.rcView);
        EditText field = popup.findViewById(R.id.edtCmt);
        View send = popup.findViewById(R.id.imgSendCmt);
        assertEquals(2, list.getChildCount());
        assertEquals(View.GONE, send.getVisibility());

        field.setText("   ");
        assertEquals(View.VISIBLE, send.getVisibility());
        send.performClick();
        assertEquals("   ", field.getText().toString());

        field.setText("Nice one");
        send.performClick();
        assertEquals("", field.getText().toString());
        waitFor(() -> list.getChildCount() == 3);
        assertEquals(3, server.comments.length());
        assertEquals("Nice one", server.comments.getJSONObject(2).getString("content"));
        assertEquals("device-1", server.comments.getJSONObject(2).getString("client_id"));
    }

    @Test
    public void afterFullPagesOfCommentsAndSimilarItemsAPostedCommentShowsFirst() throws Exception {
        for (int i = 0; i < 10; i++) {
            server.comments.put(new JSONObject().put("id", 3 + i).put("pid", 4).put("content", "old"));
            server.items.put(new JSONObject().put("id", 100 + i).put("category", "seeds"));
        }
        AppPrefs.setCategory(RuntimeEnvironment.getApplication(), "seeds");
        DetailItemActivity page = openItem("4", "Mod");
        waitFor(() -> text(page, R.id.tvComment).equals("10") && page.smallItemAdapter.getItemCount() == 10);
        page.findViewById(R.id.lnComment).performClick();
        View popup = page.popupWindow.getContentView();
        RecyclerView list = popup.findViewById(R.id.rcView);
        ((EditText) popup.findViewById(R.id.edtCmt)).setText("Nice one");
        popup.findViewById(R.id.imgSendCmt).performClick();
        waitFor(() -> list.getChildCount() > 0 && ((TextView) list.getChildAt(0).findViewById(R.id.tvContent)).getText().toString().equals("Nice one"));
    }
}
