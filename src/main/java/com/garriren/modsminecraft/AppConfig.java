package com.garriren.modsminecraft;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.LinearLayout;

import com.appkit.core.callback.ApiCallback;
import com.appkit.core.model.ContentItem;
import com.garriren.modsminecraft.action.AdCloseListener;
import com.garriren.modsminecraft.common.ApiTask;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The server's remote config, kept in preferences, and the ads, over the application context.
 */
public class AppConfig {

    private static AppConfig instance;
    private Context context;

    private AppConfig(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized AppConfig getInstance(Context context) {
        if (instance == null) instance = new AppConfig(context);
        return instance;
    }

    private SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Binds the config to the application and sets the ad SDK up with the ad app id.
     */
    public void configure(Context context, String adUnitId, String adAppId) {
        this.context = context.getApplicationContext();
        MobileAds.initialize(this.context, adAppId);
    }

    /**
     * Asks the server for the remote config (code 1) and keeps it.
     */
    public void initialize() {
        new ApiTask(new ApiCallback() {
            @Override
            public void onSuccess(int requestCode, Object data, String message) {
                prefs().edit().putString("remote_config", ((ContentItem) data).build()).apply();
            }
        }, 1, context).send();
    }

    /**
     * The last remote config received; empty before any.
     */
    public JSONObject getRemoteConfig() {
        try {
            return new JSONObject(prefs().getString("remote_config", "{}"));
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    public boolean isIapEnabled() {
        return getRemoteConfig().optBoolean("iap_enabled");
    }

    public boolean isSubscriptionEnabled() {
        return getRemoteConfig().optBoolean("sub_enabled");
    }

    public boolean isProductEnabled() {
        return getRemoteConfig().optBoolean("product_enabled");
    }

    public boolean isRewardRequired() {
        return getRemoteConfig().optBoolean("reward_required");
    }

    public boolean isTrialApkEnabled() {
        return getRemoteConfig().optBoolean("trial_apk_enabled");
    }

    public String getSubscriptionId() {
        return getRemoteConfig().optString("sub_id");
    }

    public String getProductId() {
        return getRemoteConfig().optString("product_id");
    }

    public void markFirstLaunch() {
        prefs().edit().putLong("first_launch", System.currentTimeMillis()).apply();
    }

    public void onDetailOpened() {
        countOpen();
    }

    public void onSmallItemOpened() {
        countOpen();
    }

    private void countOpen() {
        prefs().edit().putInt("opens", prefs().getInt("opens", 0) + 1).apply();
    }

    /**
     * Shows an interstitial once "ads_interval" item pages have been opened since the last one.
     */
    public void showFreeUserAds() {
        if (prefs().getInt("opens", 0) < getRemoteConfig().optInt("ads_interval")) return;
        prefs().edit().putInt("opens", 0).apply();
        final InterstitialAd ad = new InterstitialAd();
        ad.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                ad.show();
            }
        });
        ad.loadAd();
    }

    /**
     * Reports true at once when ads are removed by a subscription or purchase; otherwise loads a
     * banner of that size into the layout and reports whether it loaded.
     */
    public void loadBanner(final LinearLayout layout, AdSize size, final AdCloseListener listener) {
        MyApplication app = MyApplication.getInstance();
        if (app.hasSubscription() || app.hasPurchasedProduct()) {
            listener.onAdClosed(true);
            return;
        }
        final AdView adView = new AdView(layout.getContext(), size);
        layout.removeAllViews();
        layout.addView(adView);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                listener.onAdClosed(true);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                layout.removeView(adView);
                listener.onAdClosed(false);
            }
        });
        adView.loadAd();
    }

    public void showRewardedVideo(RewardedVideoAdListener listener) {
        RewardedVideoAd ad = new RewardedVideoAd();
        ad.setRewardedVideoAdListener(listener);
        ad.loadAd();
    }
}
