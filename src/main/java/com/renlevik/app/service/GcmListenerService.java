/*
 * Receives GCM downstream messages and hands the "message" string from the data bundle to
 * NotificationQueue; a missing or empty message is dropped.
 */
package com.renlevik.app.service;

import android.os.Bundle;
import android.text.TextUtils;

import com.renlevik.app.util.NotificationQueue;

public class GcmListenerService extends com.google.android.gms.gcm.GcmListenerService {
    public GcmListenerService() {
    }

    @Override
    public void onMessageReceived(String from, Bundle data) {
        String message = data.getString("message");

        if (TextUtils.isEmpty(message)) {
            return;
        }

        NotificationQueue.enqueue(message);
    }
}
