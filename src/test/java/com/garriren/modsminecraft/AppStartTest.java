package com.garriren.modsminecraft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.garriren.modsminecraft.common.AppPrefs;
import com.google.firebase.analytics.FirebaseAnalytics;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;

public class AppStartTest extends ServerHarness {

    @Test
    public void pushIdIsSavedAndSentAsTheInstallEvent() throws Exception {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        waitFor(() -> server.installs.size() == 1);
        assertFalse(AppPrefs.getUserId(main).isEmpty());
        assertEquals(AppPrefs.getUserId(main), server.installs.get(0));
        assertTrue(FirebaseAnalytics.getInstance(main).events.contains("install"));
        assertEquals(1, AppPrefs.getLaunchCount(main));
        assertTrue(MyApplication.getInstance().getTracker().hits.stream()
                .anyMatch(hit -> "screenview".equals(hit.get("&t")) && "MainActivity".equals(hit.get("&cd"))));
    }

    @Test
    public void subscriptionNeedsAnEnabledPaidEntryOfAWellFormedList() throws Exception {
        MyApplication app = MyApplication.getInstance();
        server.config.put("sub_enabled", true);
        loadConfig(server);
        assertFalse(app.hasSubscription());
        app.billingClient = paidBilling();
        assertTrue(app.hasSubscription());

        server.config.put("list_sub", new JSONArray("[{\"id\": \"remove_ads_monthly\"}]"));
        loadConfig(server);
        assertFalse(app.hasSubscription());

        server.config.put("list_sub", "[not a list");
        loadConfig(server);
        assertFalse(app.hasSubscription());
    }
}
