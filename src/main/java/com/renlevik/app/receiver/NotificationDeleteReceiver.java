/*
 * Handles the broadcast sent when a notification is dismissed. For code 1, while the session
 * counts exactly one notification, it resets that count to zero and cancels notification id 1.
 */
package com.renlevik.app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationManagerCompat;

import com.renlevik.app.config.AppSession;
import com.renlevik.app.util.NotificationHelper;
import com.renlevik.app.util.ViewUtils;

public class NotificationDeleteReceiver extends BroadcastReceiver {


    public NotificationDeleteReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null)
            return;

        // A missing "code" extra reads as 0, which matches no branch, so the broadcast is ignored.
        int code = intent.getIntExtra("code", 0);
        if (code == 1 && AppSession.getNotifCount() == 1) {
            AppSession.setNotifCount(0);
            ViewUtils.loadImage(context, NotificationHelper.class);
            NotificationManagerCompat.from(context).cancel(1);
        }

    }
}
