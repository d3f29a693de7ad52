/*
 * Connects the PushMush background base class to the app. Received message batches go to
 * NotificationQueue and null batches are ignored. An unauthorized reply is logged and starts a new
 * push token registration, and each connect is logged as an analytics event.
 */
package com.renlevik.app.service;

import com.renlevik.app.util.AnalyticsUtils;
import com.renlevik.app.util.NotificationHelper;
import com.renlevik.app.util.NotificationQueue;

import java.util.ArrayList;

import mush.push.PushMushBackgroundBase;
import mush.push.pushmush.PushMushMessage;

public class PushMushBackgroundService extends PushMushBackgroundBase {
    public PushMushBackgroundService() {

    }


    @Override
    protected void onMessagesReceived(ArrayList<PushMushMessage> msgs) {
        if (msgs == null)
            return;

        NotificationQueue.enqueueMessages(msgs);

    }

    @Override
    protected void onUnauthorized() {
        AnalyticsUtils.logEvent("PushMush", "Unauthorized", null);
        NotificationHelper.getInstance().registerPushToken();
    }

    @Override
    protected void onConnected() {
        AnalyticsUtils.logEvent("PushMush", "Connected", null);
    }

}
