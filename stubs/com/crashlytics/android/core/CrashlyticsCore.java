// Stand-in for Crashlytics' com.crashlytics.android.core.CrashlyticsCore: reports and keys go to
// the log (there is no Crashlytics service here).
package com.crashlytics.android.core;

import android.util.Log;

import io.fabric.sdk.android.Kit;

import java.util.HashMap;
import java.util.Map;

public class CrashlyticsCore extends Kit {
    private final boolean disabled;
    private final Map<String, String> keys = new HashMap<>();
    private String userIdentifier;

    CrashlyticsCore(boolean disabled) {
        this.disabled = disabled;
    }

    public void setString(String key, String value) {
        // Crashlytics caps keys at 64; this stub keeps any number.
        keys.put(key, value);
    }

    public void setUserIdentifier(String identifier) {
        userIdentifier = identifier;
    }

    public void logException(Throwable t) {
        if (!disabled) Log.w("Crashlytics", "non-fatal, user " + userIdentifier + ", keys " + keys, t);
    }

    public void log(int priority, String tag, String msg) {
        if (!disabled) Log.println(priority, tag == null ? "Crashlytics" : tag, String.valueOf(msg));
    }

    public static class Builder {
        private boolean disabled;

        public Builder disabled(boolean disabled) {
            this.disabled = disabled;
            return this;
        }

        public CrashlyticsCore build() {
            return new CrashlyticsCore(disabled);
        }
    }
}
