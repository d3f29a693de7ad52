package com.renlevik.app.util;

import android.text.TextUtils;

import com.renlevik.app.MyApplication;
import com.renlevik.app.model.Notif;

import java.util.ArrayList;

import app.net.request.JsonUtil;
import mush.push.pushmush.PushMushMessage;

/**
 * Entry point for every push payload, from GCM and from PushMush: each JSON payload becomes a
 * Notif, and its setupData mode decides where it goes. Database items go to NotifWorker, shown
 * items to NotificationHelper; MODE_DB_AND_PUSHABLE goes to both.
 */
public class NotificationQueue {

    public static void enqueue(String message) {
        // Null and empty payloads are dropped without a report.
        if (TextUtils.isEmpty(message))
            return;

        Notif notif;
        try {
            notif = JsonUtil.fromJson(message, Notif.class);
        } catch (Exception e) {
            // The raw payload goes with the report; the message itself is dropped.
            ErrorReporter.reportErrorWithExtra(e, message);
            return;
        }
        if (notif == null)
            return;

        int mode;
        try {
            mode = notif.setupData(MyApplication.getInstance());
        } catch (Exception e) {
            // A payload whose containers don't match its type can't be shown.
            ErrorReporter.reportErrorWithExtra(e, message);
            return;
        }

        // MODE_DB_AND_PUSHABLE passes both checks, so it is stored first and then shown. Any other
        // mode goes nowhere.
        if (mode == Notif.MODE_DB || mode == Notif.MODE_DB_AND_PUSHABLE) {
            NotifWorker.enqueue(notif);
        }
        if (mode == Notif.MODE_PUSHABLE || mode == Notif.MODE_LISTABLE || mode == Notif.MODE_DB_AND_PUSHABLE) {
            NotificationHelper.getInstance().showPushNotification(notif);
        }
    }

    public static void enqueueMessages(ArrayList<PushMushMessage> msgs) {
        for (PushMushMessage msg : msgs) {
            // Null entries in the list are skipped.
            if (msg != null) {
                enqueue(msg.data);
            }
        }
    }
}
