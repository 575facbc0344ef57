package com.appkit.core.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A key/value item: a request's parameters or a record the server sent.
 */
public class ContentItem implements Parcelable {

    private final JSONObject values;

    public ContentItem() {
        this(new JSONObject());
    }

    public ContentItem(JSONObject values) {
        this.values = values;
    }

    public String getString(String key, String defaultValue) {
        return values.optString(key, defaultValue);
    }

    public void putString(String key, String value) {
        put(key, value);
    }

    public void putInt(String key, int value) {
        put(key, value);
    }

    private void put(String key, Object value) {
        try {
            values.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * The item as JSON text, as it is sent to the server.
     */
    public String build() {
        return values.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(build());
    }

    public static final Creator<ContentItem> CREATOR = new Creator<ContentItem>() {
        @Override
        public ContentItem createFromParcel(Parcel in) {
            try {
                return new ContentItem(new JSONObject(in.readString()));
            } catch (JSONException e) {
                return new ContentItem();
            }
        }

        @Override
        public ContentItem[] newArray(int size) {
            return new ContentItem[size];
        }
    };
}
