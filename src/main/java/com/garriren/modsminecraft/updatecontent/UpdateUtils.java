package com.garriren.modsminecraft.updatecontent;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;

import com.appkit.core.callback.ApiCallback;
import com.appkit.core.model.ContentItem;
import com.appkit.core.network.ApiRequest;
import com.garriren.modsminecraft.AppConfig;
import com.garriren.modsminecraft.SplashActivity;
import com.garriren.modsminecraft.common.ApiTask;
import com.garriren.modsminecraft.common.AppPrefs;

public class UpdateUtils {

    /**
     * Tells the server of this install (code 2), with the saved user id.
     */
    public static void sendInstallEvent(Context context) {
        ContentItem parram = new ContentItem();
        parram.putString("user_id", AppPrefs.getUserId(context));
        ApiRequest request = new ApiTask(new ApiCallback() {
        }, 2, context);
        request.addParam("parram", parram);
        request.send();
    }

    public static boolean isTrackingConsentNeeded(Context context) {
        return AppConfig.getInstance(context).getRemoteConfig().optBoolean("tracking_consent");
    }

    public static boolean isAdsConsentNeeded(Context context) {
        return AppConfig.getInstance(context).getRemoteConfig().optBoolean("ads_consent");
    }

    /**
     * Enables or disables the launcher entry as the remote config's "app_visible" says.
     */
    public static void updateAppVisibility(Context context) {
        boolean visible = AppConfig.getInstance(context).getRemoteConfig().optBoolean("app_visible", true);
        context.getPackageManager().setComponentEnabledSetting(new ComponentName(context, SplashActivity.class),
                visible ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED : PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP);
    }
}
