package com.garriren.modsminecraft.common;

import android.content.Context;

import com.appkit.core.callback.ApiCallback;
import com.appkit.core.network.ApiRequest;
import com.garriren.modsminecraft.R;

/**
 * A request to the content server; the request code chooses the path under R.string.api_url.
 */
public class ApiTask extends ApiRequest {

    /** Indexed by request code; code 4 has no path. */
    private static final String[] PATHS = {"categories", "config", "install", "reaction", "",
            "count", "comments", "comment", "latest", "items"};

    public ApiTask(ApiCallback callback, int requestCode, Context context) {
        super(callback, requestCode, context.getString(R.string.api_url) + PATHS[requestCode]);
    }
}
