package com.garriren.modsminecraft.action;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class DialogUtils {

    /**
     * Shows a dialog whose buttons report to callback; a null text (button, title or message) is
     * left out.
     */
    public static void showDialog(Context context, String positive, String negative, String title, String message, final DialogCallback callback) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(positive, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onPositive();
                    }
                })
                .setNegativeButton(negative, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onNegative();
                    }
                })
                .show();
    }

    /**
     * Purchase reports onPositive, Free reports onNegative.
     */
    public static void showPurchaseDialog(Context context, DialogCallback callback) {
        showDialog(context, "Purchase", "Free", "Download", "Purchase to download without ads, or go on for free.", callback);
    }
}
