package com.garriren.modsminecraft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

public class DownloadTest extends ServerHarness {

    private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    private final File file = new File(Environment.getExternalStorageDirectory(), "addon.mcaddon");

    private static AlertDialog waitForDialog(String title) throws InterruptedException {
        waitFor(() -> title.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void freeDownloadAsksForStorageSavesTheFileAndOpensIt() throws Exception {
        server.config.put("reward_required", false);
        loadConfig(server);
        DetailItemActivity page = openItem("4", "Mod");
        page.findViewById(R.id.btnDownload).performClick();
        assertEquals(STORAGE, shadowOf(page).getLastRequestedPermission().requestedPermissions[0]);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        page.onRequestPermissionsResult(1, new String[]{STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        AlertDialog done = waitForDialog("Download success!");
        assertEquals(new File("stubs/server/files/addon.mcaddon").length(), file.length());
        assertEquals("2 download free", text(page, R.id.tvDownloadFree));

        click(done, DialogInterface.BUTTON_POSITIVE);
        Intent view = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("content://com.garriren.modsminecraft" + file.getAbsolutePath(), view.getDataString());
    }

    @Test
    public void failedDownloadShowsTheErrorAndKeepsTheFreeDownload() throws Exception {
        server.config.put("reward_required", false);
        loadConfig(server);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        server.item("4").put("download_url", "http://localhost:18080/files/missing.mcaddon");
        DetailItemActivity page = openItem("4", "Mod");
        page.findViewById(R.id.btnDownload).performClick();
        waitFor(() -> "Download failed!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("3 download free", text(page, R.id.tvDownloadFree));
    }

    @Test
    public void rewardVideoWithoutFillFallsBackToTheDownload() throws Exception {
        loadConfig(server);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        DetailItemActivity page = openItem("4", "Mod");
        page.findViewById(R.id.btnDownload).performClick();
        AlertDialog unlock = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Watch", unlock.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        click(unlock, DialogInterface.BUTTON_POSITIVE);
        waitForDialog("Download success!");
        assertEquals(new File("stubs/server/files/addon.mcaddon").length(), file.length());
    }

    @Test
    public void purchaseWithoutAStoreEndsInBillingErrorAndNoDownload() throws Exception {
        server.config.put("iap_enabled", true);
        loadConfig(server);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        DetailItemActivity page = openItem("4", "Mod");
        page.findViewById(R.id.btnDownload).performClick();
        click(waitForDialog("Download"), DialogInterface.BUTTON_POSITIVE);
        assertEquals("Error Billing!", ShadowToast.getTextOfLatestToast());
        assertFalse(file.exists());
    }

    @Test
    public void paidSubscriptionDownloadsAtOnce() throws Exception {
        server.config.put("iap_enabled", true).put("sub_enabled", true);
        loadConfig(server);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        MyApplication.getInstance().billingClient = paidBilling();
        DetailItemActivity page = openItem("4", "Mod");
        page.findViewById(R.id.btnDownload).performClick();
        waitForDialog("Download success!");
        assertEquals(new File("stubs/server/files/addon.mcaddon").length(), file.length());
    }
}
