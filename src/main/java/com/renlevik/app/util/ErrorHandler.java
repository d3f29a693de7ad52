package com.renlevik.app.util;

import android.app.Activity;

/**
 * Closes a screen whose request failed with an error the request layer already handled for the
 * whole app (a refused session opens the sign-in screen in a new task), so the old screen does not
 * stay behind it.
 */
public class ErrorHandler {

    public static void handle(Activity activity) {
        // A screen that is already finishing is left alone, so it is never finished twice.
        if (activity == null || activity.isFinishing())
            return;
        activity.finish();
    }
}
