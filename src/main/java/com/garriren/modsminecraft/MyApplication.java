/*
 * Sets up process-wide services when the process starts: image loader defaults, analytics
 * trackers, AppConfig, launch counting, notifications and a billing client, then exposes itself
 * through the static getInstance. Activities reach billing through subscribe and purchaseProduct,
 * which store a PurchaseCallback that the billing handler's onProductPurchased later calls.
 * hasPurchasedProduct and hasSubscription check enabled entries from AppConfig's remote config
 * against the billing client. Event, screen and exception helpers all send through the APP tracker
 * returned by getTracker.
 */
package com.garriren.modsminecraft;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.appkit.core.storage.PrefUtils;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.StandardExceptionParser;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.onesignal.OneSignal;
import com.garriren.modsminecraft.action.PurchaseCallback;
import com.garriren.modsminecraft.common.AppPrefs;
import com.garriren.modsminecraft.updatecontent.UpdateWorker;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyApplication extends Application  {

    /**
     * Assigned partway through onCreate but before the billing client is created, so the handler's
     * getInstance calls see it; getInstance returns null before that point.
     */
    private static MyApplication instance;
    BillingProcessor billingClient;
    /**
     * Only the callback from the latest subscribe or purchaseProduct call is kept;
     * onProductPurchased notifies it when it is not null.
     */
    PurchaseCallback billingListener;


    @Override
    public void onCreate() {
        super.onCreate();

        // Image Loader
        ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(getApplicationContext());
        config.defaultDisplayImageOptions(createImageOptions());
        // Keeps one decoded size per image URI in the memory cache instead of one per target view
        // size.
        config.denyCacheImageMultipleSizesInMemory();
        ImageLoader.getInstance().init(config.build());

        // Analytics trackers
        AnalyticsTrackers.initialize(this);
        // Fetches the APP tracker right after initialization; getTracker later returns the same
        // one.
        AnalyticsTrackers.getInstance().get(AnalyticsTrackers.TrackerName.APP);
        AppConfig.getInstance(MyApplication.this).configure(this, "", "YOUR_APP_ID");

        // Increase number of app launch

        if (AppPrefs.getLaunchCount(this) == 0) {
            // markFirstLaunch is called only while the stored count is still 0, that is, before
            // the first increment.
            AppConfig.getInstance(MyApplication.this).markFirstLaunch();
        }
        // Re-read and increased by one on every start: a stored 0 becomes 1 on the first launch,
        // and 1 becomes 2 on the next.
        int launchCount = AppPrefs.getLaunchCount(this);
        launchCount += 1;
        AppPrefs.setLaunchCount(this, launchCount);
        // Firebase tracking event app install
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Bundle bundle = new Bundle();
        // Logged with an empty bundle on every process start, unlike the one-time tracker event
        // below.
        firebaseAnalytics.logEvent("app_install", bundle);

        UpdateWorker.scheduleUpdateCheck(getApplicationContext());

        instance = this;

        // The "app_install" preference acts as a once-only flag: the first start saves it and
        // sends the install event to the tracker, and later starts find it and skip.
        if (!PrefUtils.contains("app_install", this)) {
            PrefUtils.save("app_install", "ok", this);
            trackEvent("install", "install", "install");
        }
        // Notification with OneSignal
        OneSignal.Builder builder = OneSignal.startInit(MyApplication.this);
        // Notifications arriving while the app is in the foreground are shown as system
        // notifications rather than in-app alerts.
        builder.inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification);
        // Drops the push subscription when the user turns notifications off.
        builder.unsubscribeWhenNotificationsAreDisabled(true);
        builder.init();

        // Billing implementation
        billingClient = BillingProcessor.newBillingProcessor(
                MyApplication.this,
                getString(R.string.apikey),
                getString(R.string.id_app),
                new BillingProcessor.IBillingHandler() {
                    // This handler method and b below have empty bodies.
                    @Override
                    public void a() {

                    }

                    @Override
                    public void onProductPurchased(String productId, TransactionDetails details) {
                        String data = "productId: " + productId;

                        data = "responseData: " + details.purchaseInfo.b_4;

                        data = "purchaseData: " + details.purchaseInfo.purchaseData;

                        // Reports success to the tracker, then forwards to the stored
                        // PurchaseCallback only if one was set.
                        MyApplication.getInstance().trackEvent("Billing", "OK", "Success");

                        if (billingListener != null) {
                            billingListener.onPurchased();
                        }
                    }

                    @Override
                    public void onBillingError(int errorCode, Throwable error) {
                        String data = "onBillingError: " + errorCode;

                        // exception stays empty when no Throwable is given, so a label such as the
                        // invalid merchant id one ends with a trailing space and nothing after it.
                        String exception = "";
                        if (error != null) {
                            exception = error.getMessage();
                        }

                        // Each listed code becomes a Billing event whose action names the error; a
                        // code not listed sends no event.
                        switch (errorCode) {
                            case 104:
                                MyApplication.getInstance().trackEvent("Billing", "BILLING_ERROR_INVALID_MERCHANT_ID", "Invalid or tampered merchant id! " + exception);
                                break;
                            case 102:
                                MyApplication.getInstance().trackEvent("Billing", "BILLING_ERROR_INVALID_SIGNATURE", "Public key signature doesn't match! " + exception);
                                break;
                            case 112:
                                MyApplication.getInstance().trackEvent("Billing", "BILLING_ERROR_SKUDETAILS_FAILED", "Failed to call getSkuDetails " + exception);
                                break;
                            case 100:
                                MyApplication.getInstance().trackEvent("Billing", "BILLING_ERROR_FAILED_LOAD_PURCHASES", "Error in loadPurchasesByType " + exception);
                                break;
                            case 101:
                                MyApplication.getInstance().trackEvent("Billing", "BILLING_ERROR_FAILED_TO_INITIALIZE_PURCHASE", "BILLING_ERROR_FAILED_TO_INITIALIZE_PURCHASE");
                                break;
                            case 113:
                                MyApplication.getInstance().trackEvent("Billing", "BILLING_ERROR_BIND_PLAY_STORE_FAILED", "error in bindPlayServices " + exception);
                                break;
                            case 111:
                                MyApplication.getInstance().trackEvent("Billing", "BILLING_ERROR_CONSUME_FAILED", "Error in consumePurchase " + exception);
                                break;
                            case 110:
                                MyApplication.getInstance().trackEvent("Billing", "BILLING_ERROR_OTHER_ERROR", "Error in purchase " + exception);
                                break;
                            case 103:
                                MyApplication.getInstance().trackEvent("Billing", "BILLING_ERROR_LOST_CONTEXT", "BILLING_ERROR_LOST_CONTEXT");
                                break;
                        }
                    }

                    @Override
                    public void b() {

                    }
                }

        );

        billingClient.c();
    }

    /**
     * Images are cached in memory and on disk with no load delay, EXIF parameters are ignored and
     * bitmaps decode as ARGB_8888.
     */
    public static DisplayImageOptions createImageOptions() {
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        builder.delayBeforeLoading(0);
        builder.cacheOnDisk(true);
        builder.cacheInMemory(true);
        builder.cacheOnDisk(true);
        builder.considerExifParams(false);
        builder.bitmapConfig(Bitmap.Config.ARGB_8888);
        // Fades in over 500 ms only for images that came from the network; disk and memory hits
        // appear without animation.
        builder.displayer(new FadeInBitmapDisplayer(500, true, false, false));
        return builder.build();
    }

    /**
     * Synchronized on the class, and returns null until onCreate has assigned instance.
     */
    synchronized public static MyApplication getInstance() {
        return instance;
    }

    synchronized public Tracker getTracker() {
        return AnalyticsTrackers.getInstance().get(AnalyticsTrackers.TrackerName.APP);
    }

    /**
     * The callback is stored before any check so that a later purchase result can reach it.
     * onFailed is called when the billing service is unavailable or when e() or f() on the client
     * returns false. When isBillingReady is false the method returns without calling the callback
     * at all. Only after every check passes is AppConfig's subscription id passed to b on the
     * client.
     */
    public void subscribe(Activity activity, PurchaseCallback callback) {
        String data = "";
        this.billingListener = callback;

        if (!BillingProcessor.isIabServiceAvailable(this)) {
            // no Google play service
            callback.onFailed();
            return;
        }

        if (!isBillingReady()) {
            return;
        }

        if (!billingClient.e()) {
            callback.onFailed();
            return;
        }

        if (!billingClient.f()) {
            callback.onFailed();
            return;
        }

        String productId = AppConfig.getInstance(this).getSubscriptionId();
        data = "call subscribe->" + productId;
        billingClient.b(activity, productId);
    }

    /**
     * Same gate sequence as subscribe, but it passes AppConfig's product id to a on the client
     * instead.
     */
    public void purchaseProduct(Activity activity, PurchaseCallback callback) {
        this.billingListener = callback;

        if (!BillingProcessor.isIabServiceAvailable(this)) {
            // no Google play service
            callback.onFailed();
            return;
        }

        if (!isBillingReady()) {
            return;
        }

        if (!billingClient.e()) {
            callback.onFailed();
            return;
        }

        if (!billingClient.f()) {
            callback.onFailed();
            return;
        }

        String productId = AppConfig.getInstance(this).getProductId();
        String data = "call subscribe product->" + productId;
        billingClient.a(activity, productId);
    }

    /**
     * Returns true only when the client exists and d() returns true; when d() returns false, c()
     * is called on the client and false is returned.
     */
    public boolean isBillingReady() {
        if (billingClient != null) {
            if (billingClient.d()) return true;
        }
        billingClient.c();
        return false;
    }

    /**
     * Sends the screen view, then dispatches locally queued hits right away instead of waiting for
     * the periodic dispatch.
     */
    public void trackScreen(String screenName) {
        Tracker tracker = getTracker();
        // Set screen name.
        tracker.setScreenName(screenName);
        // Send a screen view.
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
        GoogleAnalytics.getInstance(this).dispatchLocalHits();
    }

    /**
     * Unlike trackScreen, this leaves the hit to the library's normal dispatch.
     */
    public void trackEvent(String category, String action, String label) {
        Tracker tracker = getTracker();
        // Build and send an Event.
        tracker.send(new HitBuilders.EventBuilder()
                .setCategory(category)
                .setAction(action)
                .setLabel(label)
                .build());
    }

    /**
     * A null exception is ignored; others are sent as non-fatal, with StandardExceptionParser
     * building the description from the current thread name.
     */
    public void trackException(Exception e) {
        if (e != null) {
            Tracker tracker = getTracker();
            // Build and send an exception hit.
            tracker.send(new HitBuilders.ExceptionBuilder()
                    .setDescription(new StandardExceptionParser(this, null).getDescription(Thread.currentThread().getName(), e))
                    .setFatal(false).build());
        }
    }

    /**
     * Returns false early when the product flag in AppConfig is off or billing is not ready.
     * Otherwise it walks the remote-config "list_product" JSON array. A missing key yields "",
     * which the JSONArray constructor rejects, so the JSONException path returns false.
     */
    public boolean hasPurchasedProduct() {
        if (!AppConfig.getInstance(this).isProductEnabled()) return false;
        if (!isBillingReady()) return false;

        boolean removedAds = false;
        billingClient.g();

        JSONArray jsonArray;
        try {
            String saleProductArr = AppConfig.getInstance(this).getRemoteConfig()
                    .optString("list_product", "");
            jsonArray = new JSONArray(saleProductArr);

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                String productId = object.optString("id", "");
                // Entries without a "disable" field count as disabled because the default is true;
                // only entries with "disable": false reach the checks below.
                boolean disable = object.optBoolean("disable", true);
                String data = "";

                if (disable) continue; // skip disabled entries

                // Details are fetched for AppConfig's product id, not the entry's id, and if
                // autoRenewing is false the whole method returns false. Any exception in this
                // block, such as null details, is swallowed and the loop continues to the check
                // below.
                try {
                    TransactionDetails details = billingClient.b(AppConfig.getInstance(getApplicationContext()).getProductId());
                    data = "purchaseTime: " + details.purchaseInfo.purchaseData.e;
                    data = "purchaseState: " + details.purchaseInfo.purchaseData.f_2;
                    data = "autoRenewing: " + details.purchaseInfo.purchaseData.autoRenewing;
                    data = productId + " isPurchased: " + billingClient.c(productId);
                    if (!details.purchaseInfo.purchaseData.autoRenewing) return false;
                } catch (Exception e) {
                }

                // The first enabled entry for which c(productId) returns true ends the scan with
                // true.
                if (billingClient.c(productId)) {
                    removedAds = true;
                    break;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }

        return removedAds;
    }

    /**
     * Mirrors hasPurchasedProduct with the subscription flag, the "list_sub" array and the
     * configured subscription id, and uses d(productId) in place of c(productId).
     */
    public boolean hasSubscription() {
        if (!AppConfig.getInstance(this).isSubscriptionEnabled()) return false;
        if (!isBillingReady()) return false;

        boolean removedAds = false;
        billingClient.g();

        JSONArray jsonArray;
        try {
            String subProductArr = AppConfig.getInstance(this).getRemoteConfig()
                    .optString("list_sub", "");
            jsonArray = new JSONArray(subProductArr);

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                String productId = object.optString("id", "");
                boolean disable = object.optBoolean("disable", true);
                String data = "";

                if (disable) continue; // skip disabled entries

                try {
                    TransactionDetails details = billingClient.b(AppConfig.getInstance(getApplicationContext()).getSubscriptionId());
                    data = "purchaseTime: " + details.purchaseInfo.purchaseData.e;
                    data = "purchaseState: " + details.purchaseInfo.purchaseData.f_2;
                    data = "autoRenewing: " + details.purchaseInfo.purchaseData.autoRenewing;
                    data = productId + " isSubscribed: " + billingClient.d(productId);
                    if (!details.purchaseInfo.purchaseData.autoRenewing) return false;
                } catch (Exception e) {
                }

                if (billingClient.d(productId)) {
                    removedAds = true;
                    break;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }

        return removedAds;
    }
}
