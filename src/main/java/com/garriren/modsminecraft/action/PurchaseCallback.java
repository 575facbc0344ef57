package com.garriren.modsminecraft.action;

public interface PurchaseCallback {
    void onPurchased();

    void onFailed();
}
