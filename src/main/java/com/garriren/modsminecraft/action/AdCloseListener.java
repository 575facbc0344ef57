package com.garriren.modsminecraft.action;

public interface AdCloseListener {
    /**
     * @param isAdsRemoved true when no (further) ad is needed: ads are removed or one loaded
     */
    void onAdClosed(boolean isAdsRemoved);
}
