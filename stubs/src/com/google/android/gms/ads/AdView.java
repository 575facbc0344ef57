package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for the ad SDK's banner view. There is no ad network here: every load reports no fill
 * to the listener, on the main thread.
 */
public class AdView extends View {

    private AdListener listener;

    public AdView(Context context, AdSize size) {
        super(context);
        setMinimumHeight((int) (size.height * context.getResources().getDisplayMetrics().density));
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        listener.reportNoFill();
    }
}
