package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for the analytics SDK's event hit builder (obfuscated names kept). */
public class d {
    private final Map<String, String> hit = new HashMap<>();

    public d() {
        hit.put("&t", "event");
    }

    /** Category. */
    public d b(String category) {
        hit.put("&ec", category);
        return this;
    }

    /** Action. */
    public d a(String action) {
        hit.put("&ea", action);
        return this;
    }

    /** Label. */
    public d c(String label) {
        hit.put("&el", label);
        return this;
    }

    public Map<String, String> a() {
        return new HashMap<>(hit);
    }
}
