package com.garriren.modsminecraft.action;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

public class PermissionHelper {

    private static Activity activity;

    public static void init(Activity activity) {
        PermissionHelper.activity = activity;
    }

    /**
     * True when storage may be written; otherwise asks for it, the answer arriving in the
     * activity's onRequestPermissionsResult, and returns false.
     */
    public static boolean checkStoragePermission() {
        if (isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) return true;
        activity.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        return false;
    }

    public static boolean isGranted(String permission) {
        return activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }
}
