/*
 * Static helpers that pass exceptions, log lines and key-value context to Crashlytics. Keys are
 * set before logException is called so the report carries them. reportErrorWithDetails turns its
 * details into text, puts that text ahead of the stack trace and hands the result to
 * reportErrorWithExtra.
 */
package com.renlevik.app.util;

import android.util.Log;

import com.crashlytics.android.Crashlytics;

import app.net.request.JsonUtil;

public class ErrorReporter {

    public static void reportError(Throwable t){
        Crashlytics.logException(t);
    }

    public static void setScreen(String screen){
        Crashlytics.getInstance().core.setString("screen", screen);
    }

    public static void reportErrorWithExtra(Throwable t, String extra){
        Crashlytics.setString("extra", extra);
        Crashlytics.logException(t);
    }

    public static void setCustomKey(String key, String value){
        Crashlytics.setString(key, value);
    }

    /**
     * The combined trace is attached as extra and the error is reported. A failure while rendering
     * details is also reported, with the original trace attached as a custom key.
     */
    public static void reportErrorWithDetails(Throwable throwable, Object details){
        String trace = Log.getStackTraceString(throwable);
        // If toJson throws, trace is left as the bare stack trace because the assignment never
        // completed, and the report below still goes out.
        if(details!=null) {
            try {
                if(details instanceof String){
                    // A String is used as is, e.g. details "id=7" gives "id=7", a newline, then
                    // the stack trace.
                    trace = details + "\n" + trace;
                } else {
                    trace = JsonUtil.toJson(details) + "\n" + trace;
                }
            } catch (Throwable t){
                setCustomKey("trace", Log.getStackTraceString(throwable));

                reportError(t);
            }
        }
        reportErrorWithExtra(throwable, trace);
    }

    public static void logMessage(String message){
        Crashlytics.log(message);
    }

    public static void logWithPriority(int priority, String tag, String log) {
        Crashlytics.log(priority, tag, log);
    }
    public static void logError(String tag, Throwable t) {
        logWithPriority(Log.ERROR, tag, Log.getStackTraceString(t));
    }
}
