// Stand-in for Crashlytics (com.crashlytics.android.Crashlytics): it hands on to its
// CrashlyticsCore, which logs.
package com.crashlytics.android;

import android.util.Log;

import com.crashlytics.android.core.CrashlyticsCore;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
    private static Crashlytics instance;

    public final CrashlyticsCore core;

    Crashlytics(CrashlyticsCore core) {
        this.core = core;
        instance = this;
    }

    public static synchronized Crashlytics getInstance() {
        // Made on first use in this stub; Crashlytics itself needs Fabric.with first.
        if (instance == null) instance = new Builder().build();
        return instance;
    }

    public static void logException(Throwable t) {
        getInstance().core.logException(t);
    }

    public static void log(String msg) {
        getInstance().core.log(Log.DEBUG, "Crashlytics", msg);
    }

    public static void log(int priority, String tag, String msg) {
        getInstance().core.log(priority, tag, msg);
    }

    public static void setString(String key, String value) {
        getInstance().core.setString(key, value);
    }

    public static void setUserIdentifier(String identifier) {
        getInstance().core.setUserIdentifier(identifier);
    }

    public static class Builder {
        private CrashlyticsCore core;

        public Builder core(CrashlyticsCore core) {
            this.core = core;
            return this;
        }

        public Crashlytics build() {
            return new Crashlytics(core != null ? core : new CrashlyticsCore.Builder().build());
        }
    }
}
