package com.renlevik.app.misc;

import android.app.Application;

import com.renlevik.app.util.NotificationHelper;

/**
 * Readies the notification side of push at start: the helper that shows pushes is created, which
 * registers its notification channel, before the first message can arrive.
 */
public class PushInitializer {

    public static void init(Application application) {
        // Called for its side effect only; the returned helper is not kept here.
        NotificationHelper.getInstance();
    }
}
