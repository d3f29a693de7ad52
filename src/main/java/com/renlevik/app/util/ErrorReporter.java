package com.renlevik.app.util;

import android.util.Log;

import c.e.a.a_2;

import app.net.request.d_2;

public class ErrorReporter {

    public static void reportError(Throwable t){
        a_2.a(t);
    }

    public static void setScreen(String screen){
        a_2.v().h.a("screen", screen);
    }

    public static void reportErrorWithExtra(Throwable t, String extra){
        a_2.a("extra", extra);
        a_2.a(t);
    }

    public static void setCustomKey(String key, String value){
        a_2.a(key, value);
    }

    /**
     * The combined trace is only built. Only a failure while rendering details is reported, with
     * the original trace attached as a custom key.
     */
    public static void reportErrorWithDetails(Throwable throwable, Object details){
        String trace = Log.getStackTraceString(throwable);
        if(details!=null) {
            try {
                if(details instanceof String){
                    trace = details + "\n" + trace;
                } else {
                    trace = d_2.a(details) + "\n" + trace;
                }
            } catch (Throwable t){
                setCustomKey("trace", Log.getStackTraceString(throwable));

                reportError(t);
            }
        }
    }

    public static void logMessage(String message){
        a_2.a(message);
    }

    public static void logWithPriority(int priority, String tag, String log) {
        a_2.a(priority, tag, log);
    }
    public static void logError(String tag, Throwable t) {
        logWithPriority(Log.ERROR, tag, Log.getStackTraceString(t));
    }
}
