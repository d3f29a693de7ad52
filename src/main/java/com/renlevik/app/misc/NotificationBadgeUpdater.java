/*
 * One shared instance that, once registered on the default EventBus, recomputes a total on each
 * NotificationCountEvent and passes it to d_2.a.
 */
package com.renlevik.app.misc;

import com.renlevik.app.config.AppSession;
import com.renlevik.app.event.NotificationCountEvent;
import com.renlevik.app.util.UnreadCounts;

// Keeps the app icon badge in sync with the notification and unread counts
public class NotificationBadgeUpdater {
    private final static NotificationBadgeUpdater instance = new NotificationBadgeUpdater();

    public static NotificationBadgeUpdater getInstance() {
        return instance;
    }

    private void updateBadge() {
        // Sums the session notification count with the unmuted unread conversation and group
        // counts.
        final int notifCount = AppSession.getNotifCount() + UnreadCounts.conversationNewsUnmuted + UnreadCounts.groupNewsUnmuted;
        org.telegram.messenger.d_2.a(notifCount);
    }

    public void register() {
        de.greenrobot.event.EventBus.getDefault().register(this);

        // Pushes the current total right away instead of waiting for the first event.
        updateBadge();
    }

    public void onEvent(NotificationCountEvent event) {
        updateBadge();
    }
}
