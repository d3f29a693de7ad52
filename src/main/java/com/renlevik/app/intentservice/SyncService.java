package com.renlevik.app.intentservice;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;

import com.orhanobut.hawk.Hawk;
import com.renlevik.app.chat.ChatStore;
import com.renlevik.app.config.ApiClient;
import com.renlevik.app.config.AppSession;
import com.renlevik.app.model.Group;
import com.renlevik.app.model.GroupList;

/**
 * Brings the user's groups up to date with the server when the chat list opens: pages through
 * the groups changed since the last sync and stores each one.
 */
public class SyncService extends JobIntentService {

    static final int JOB_ID = 1003;

    public static void enqueueWork(Context context, Intent work) {
        enqueueWork(context, SyncService.class, JOB_ID, work);
    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        if (!AppSession.isLoggedIn())
            return;
        // 0 on the first run asks for every change since time 0.
        long lastTimeStamp = Hawk.get("GROUPS_SYNC_TIME", 0L);
        // Taken before the first page and in server time. Groups changed while paging are fetched
        // again next time, and the stamp matches the server's clock.
        long syncStart = AppSession.getServerTimeMillis();
        String cursor = null;
        try {
            do {
                GroupList page = ApiClient.getApi().listGroups(cursor, lastTimeStamp).execute().body();
                // A failure returns before the stamp is saved. The next run starts from the old
                // stamp, and already-saved groups are saved again.
                if (page == null || !page.success)
                    return;
                if (page.list != null) {
                    for (Group group : page.list) {
                        ChatStore.saveGroup(group, false);
                    }
                }
                // Paging ends when isZero() is true or the server gives no cursor.
                cursor = page.isZero() ? null : page.cursor;
            } while (cursor != null);
        } catch (Exception e) {
            // Tried again on the next opening.
            return;
        }
        // Saved only after every page went through.
        Hawk.put("GROUPS_SYNC_TIME", syncStart);
    }
}
