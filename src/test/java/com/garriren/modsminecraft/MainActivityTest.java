package com.garriren.modsminecraft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.appkit.core.model.ContentItem;
import com.garriren.modsminecraft.keys.CategoryKeys;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class MainActivityTest extends ServerHarness {

    private static String category(Intent intent) {
        return ((ContentItem) intent.getParcelableExtra("data")).getString(CategoryKeys.KEY_CATEGORY, "");
    }

    @Test
    public void rowsAndButtonsOpenTheirCategory() throws Exception {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        RecyclerView list = main.findViewById(R.id.list);
        waitFor(() -> list.getChildCount() == 7);
        assertEquals(View.GONE, main.findViewById(R.id.layoutSplash).getVisibility());
        assertEquals(3, ((android.view.ViewGroup) main.findViewById(R.id.circle)).getChildCount());

        list.getChildAt(2).performClick();
        assertEquals("mods", category(shadowOf(main).getNextStartedActivity()));
        main.findViewById(R.id.imgBuilDing).performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(CategorySubActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("builder", category(opened));
    }

    @Test
    public void offlineShowsTheErrorAndADialogThatCloses() throws Exception {
        server.stop();
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("Connect"));
        main.findViewById(R.id.imgMaps).performClick();
        assertNull(shadowOf(main).getNextStartedActivity());

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Network not connected!", shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.isFinishing());
    }
}
