package com.garriren.modsminecraft;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.appkit.core.model.ContentItem;

import contentserver.ContentServer;

import org.junit.After;
import org.junit.Before;
import org.json.JSONObject;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

/** Starts the content server stand-in, fresh, around each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerHarness {

    protected ContentServer server;

    @Before
    public void startServer() throws Exception {
        server = new ContentServer();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Opens an item's page as a category row does, with a copy of the server's item. */
    protected DetailItemActivity openItem(String id, String type) throws Exception {
        ContentItem item = new ContentItem(new JSONObject(server.item(id).toString()));
        Intent intent = new Intent().putExtra("data", item).putExtra("category", "").putExtra("type", type);
        return Robolectric.buildActivity(DetailItemActivity.class, intent).setup().get();
    }

    /** Billing as it answers once a subscription or product is bought; only tests make it. */
    protected static BillingProcessor paidBilling() {
        return new BillingProcessor(null, "", "", null) {
            @Override
            public boolean d() {
                return true;
            }

            @Override
            public boolean c(String productId) {
                return true;
            }

            @Override
            public boolean d(String productId) {
                return true;
            }
        };
    }

    protected static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Asks the server for its remote config, as the app does, and waits until it is kept. */
    protected static void loadConfig(ContentServer server) throws InterruptedException {
        AppConfig config = AppConfig.getInstance(RuntimeEnvironment.getApplication());
        config.initialize();
        String expected = server.config.toString();
        waitFor(() -> config.getRemoteConfig().toString().equals(expected));
    }

    /** Runs the main looper, where requests report back, until the condition holds. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
