package com.anjlab.android.iab.v3;

import android.app.Activity;
import android.content.Context;

/**
 * Stand-in for the billing library (obfuscated names kept). There is no store here, so it answers
 * unpaid: no billing service, never initialised, nothing purchased or subscribed; binding and
 * purchases report errors to the handler.
 */
public class BillingProcessor {

    public static final int BILLING_ERROR_FAILED_TO_INITIALIZE_PURCHASE = 101;
    public static final int BILLING_ERROR_BIND_PLAY_STORE_FAILED = 113;

    public interface IBillingHandler {
        /** Purchase history restored. */
        void a();

        void onProductPurchased(String productId, TransactionDetails details);

        void onBillingError(int errorCode, Throwable error);

        /** Billing initialised. */
        void b();
    }

    protected final IBillingHandler handler;

    protected BillingProcessor(Context context, String licenseKey, String merchantId, IBillingHandler handler) {
        this.handler = handler;
    }

    public static BillingProcessor newBillingProcessor(Context context, String licenseKey, String merchantId, IBillingHandler handler) {
        return new BillingProcessor(context, licenseKey, merchantId, handler);
    }

    public static boolean isIabServiceAvailable(Context context) {
        return false;
    }

    /** Initialise: binds to the store, which is not here. */
    public void c() {
        handler.onBillingError(BILLING_ERROR_BIND_PLAY_STORE_FAILED, null);
    }

    /** Is initialised. */
    public boolean d() {
        return false;
    }

    /** One-time purchases supported. */
    public boolean e() {
        return false;
    }

    /** Subscriptions supported. */
    public boolean f() {
        return false;
    }

    /** Load owned purchases from the store. */
    public boolean g() {
        return false;
    }

    /** Purchase a product. */
    public void a(Activity activity, String productId) {
        handler.onBillingError(BILLING_ERROR_FAILED_TO_INITIALIZE_PURCHASE, null);
    }

    /** Subscribe. */
    public void b(Activity activity, String productId) {
        handler.onBillingError(BILLING_ERROR_FAILED_TO_INITIALIZE_PURCHASE, null);
    }

    /** Transaction details of a product, null when not bought. */
    public TransactionDetails b(String productId) {
        return null;
    }

    /** Is purchased. */
    public boolean c(String productId) {
        return false;
    }

    /** Is subscribed. */
    public boolean d(String productId) {
        return false;
    }
}
