package com.appkit.core.callback;

/**
 * Result of an ApiRequest, delivered on the main thread. Subclasses override what they need and
 * call through super.
 */
public abstract class ApiCallback {

    public void onSuccess(int requestCode, Object data, String message) {
    }

    public void onError(int requestCode, String message) {
    }
}
