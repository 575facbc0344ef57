package com.garriren.modsminecraft;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.appkit.core.model.ContentItem;
import com.garriren.modsminecraft.keys.ItemKeys;
import com.garriren.modsminecraft.updatecontent.UpdateWorker;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

public class UpdateTest extends ServerHarness {

    private final Application app = RuntimeEnvironment.getApplication();

    private List<Notification> runJob() throws InterruptedException {
        UpdateWorker worker = Robolectric.setupService(UpdateWorker.class);
        worker.onStartJob(null);
        waitFor(() -> shadowOf(worker).getIsJobFinished());
        return shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
    }

    @Test
    public void newestItemIsNotifiedOnceAndOpensItsPage() throws Exception {
        assertEquals(UpdateWorker.class.getName(),
                app.getSystemService(JobScheduler.class).getAllPendingJobs().get(0).getService().getClassName());
        List<Notification> shown = runJob();
        assertEquals(1, shown.size());
        Intent open = shadowOf(shown.get(0).contentIntent).getSavedIntent();
        assertEquals("notifi", open.getStringExtra("type"));
        assertEquals("10", ((ContentItem) open.getParcelableExtra("data")).getString(ItemKeys.ID, ""));

        app.getSystemService(NotificationManager.class).cancelAll();
        assertEquals(0, runJob().size());

        DetailItemActivity page = Robolectric.buildActivity(DetailItemActivity.class, open).setup().destroy().get();
        assertEquals(MainActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void stoppingHomeHidesTheLauncherEntryWhenBothConsentsAreOn() throws Exception {
        server.config.put("tracking_consent", true).put("ads_consent", true).put("app_visible", false);
        loadConfig(server);
        Robolectric.buildActivity(MainActivity.class).setup().stop();
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                app.getPackageManager().getComponentEnabledSetting(new ComponentName(app, SplashActivity.class)));
    }
}
