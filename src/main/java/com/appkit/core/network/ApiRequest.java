package com.appkit.core.network;

import android.net.Uri;
import android.os.AsyncTask;

import com.appkit.core.callback.ApiCallback;
import com.appkit.core.model.ContentItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/**
 * POSTs its parameters as form fields (each item's JSON text) off the main thread, and reports the
 * reply {"success", "message", "data"} to its callback on the main thread. Arrays in "data" arrive
 * as ArrayList&lt;ContentItem&gt;, objects as a ContentItem.
 */
public class ApiRequest extends AsyncTask<Void, Void, String> {

    private final ApiCallback callback;
    private final int requestCode;
    private final String url;
    private final StringBuilder form = new StringBuilder();
    private String error;

    public ApiRequest(ApiCallback callback, int requestCode, String url) {
        this.callback = callback;
        this.requestCode = requestCode;
        this.url = url;
    }

    public void addParam(String name, ContentItem item) {
        if (form.length() > 0) form.append('&');
        form.append(Uri.encode(name)).append('=').append(Uri.encode(item.build()));
    }

    public void send() {
        executeOnExecutor(THREAD_POOL_EXECUTOR);
    }

    @Override
    protected String doInBackground(Void... voids) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.toString().getBytes(StandardCharsets.UTF_8));
            }
            return new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            error = e.toString();
            return null;
        }
    }

    @Override
    protected void onPostExecute(String body) {
        if (body == null) {
            callback.onError(requestCode, error);
            return;
        }
        try {
            JSONObject reply = new JSONObject(body);
            String message = reply.optString("message");
            if (reply.optBoolean("success")) callback.onSuccess(requestCode, toItems(reply.opt("data")), message);
            else callback.onError(requestCode, message);
        } catch (JSONException e) {
            callback.onError(requestCode, e.getMessage());
        }
    }

    private static Object toItems(Object data) throws JSONException {
        if (data instanceof JSONObject) return new ContentItem((JSONObject) data);
        if (!(data instanceof JSONArray)) return data;
        JSONArray array = (JSONArray) data;
        ArrayList<ContentItem> items = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            items.add(new ContentItem(array.getJSONObject(i)));
        }
        return items;
    }
}
