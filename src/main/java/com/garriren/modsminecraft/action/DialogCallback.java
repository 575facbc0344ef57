package com.garriren.modsminecraft.action;

public interface DialogCallback {
    void onPositive();

    void onNegative();
}
