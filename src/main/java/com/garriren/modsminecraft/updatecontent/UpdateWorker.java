package com.garriren.modsminecraft.updatecontent;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.appkit.core.callback.ApiCallback;
import com.appkit.core.model.ContentItem;
import com.garriren.modsminecraft.DetailItemActivity;
import com.garriren.modsminecraft.common.ApiTask;
import com.garriren.modsminecraft.keys.CategoryKeys;
import com.garriren.modsminecraft.keys.ItemKeys;

import java.util.concurrent.TimeUnit;

/**
 * A periodic job that asks the server for its newest item (code 8) and, when it is not the last
 * one seen, posts a notification that opens it.
 */
public class UpdateWorker extends JobService {

    private static final int JOB_ID = 1;
    private static final String CHANNEL_ID = "new_content";

    public static void scheduleUpdateCheck(Context context) {
        JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        scheduler.schedule(new JobInfo.Builder(JOB_ID, new ComponentName(context, UpdateWorker.class))
                .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                .setPeriodic(TimeUnit.HOURS.toMillis(6))
                .build());
    }

    @Override
    public boolean onStartJob(final JobParameters params) {
        new ApiTask(new ApiCallback() {
            @Override
            public void onSuccess(int requestCode, Object data, String message) {
                notifyIfNew((ContentItem) data);
                jobFinished(params, false);
            }

            @Override
            public void onError(int requestCode, String message) {
                jobFinished(params, true);
            }
        }, 8, this).send();
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return true;
    }

    private void notifyIfNew(ContentItem item) {
        String id = item.getString(ItemKeys.ID, "");
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        if (id.equals(prefs.getString("last_item_id", ""))) return;
        prefs.edit().putString("last_item_id", id).apply();

        Intent intent = new Intent(this, DetailItemActivity.class)
                .putExtra("data", item)
                .putExtra("category", item.getString(CategoryKeys.KEY_CATEGORY, ""))
                .putExtra("type", "notifi")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationManager manager = getSystemService(NotificationManager.class);
        manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "New content", NotificationManager.IMPORTANCE_DEFAULT));
        manager.notify(JOB_ID, new Notification.Builder(this, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.stat_sys_download_done)
                .setContentTitle("New: " + item.getString(ItemKeys.TITLE, ""))
                .setContentText(item.getString(ItemKeys.DESCRIPTION, ""))
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .build());
    }
}
