package com.renlevik.app.util;

import android.os.Handler;
import android.os.Looper;

import com.renlevik.app.event.NotificationCountEvent;
import com.renlevik.app.model.Conversation;
import com.renlevik.app.model.Group;

import java.util.HashMap;
import java.util.Map;

import de.greenrobot.event.EventBus;
import io.realm.Realm;
import io.realm.RealmResults;

/**
 * Unread counts of the chats, kept up to date from live Realm results on the main thread: the
 * unread messages of unmuted conversations and groups (for the badge and the summary
 * notification), and the marker of the chat on screen, whose new messages are not counted.
 * A chat whose unread count changed gets its notification updated (shown, or taken down once
 * read or muted), a deleted chat gets it taken down, then the summary.
 */
public class UnreadCounts {

    public static int conversationNewsUnmuted = 0;
    public static int groupNewsUnmuted = 0;

    static long conversationMarker = -1;
    static long groupMarker = -1;

    static Realm realm;
    static RealmResults<Conversation> conversations;
    static RealmResults<Group> groups;
    /** The unmuted chats with unread messages, which the summary counts. */
    static RealmResults<Conversation> unreadConversations;
    static RealmResults<Group> unreadGroups;
    /** Unread count of each chat at the last update, to tell which chats changed. */
    static Map<Long, Integer> lastConversationNews = new HashMap<>();
    static Map<Long, Integer> lastGroupNews = new HashMap<>();

    /**
     * Realm results with listeners need a looper thread, so they are opened on the main thread.
     */
    public static void scheduleRealmInit() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                initRealm();
            }
        });
    }

    static void initRealm() {
        if (realm != null)
            return;
        realm = Realm.getDefaultInstance();
        conversations = realm.where(Conversation.class).findAll();
        groups = realm.where(Group.class).findAll();
        unreadConversations = realm.where(Conversation.class).equalTo("muted", false).greaterThan("news", 0).findAll();
        unreadGroups = realm.where(Group.class).equalTo("muted", false).greaterThan("news", 0).findAll();
        conversations.addChangeListener(results -> update());
        groups.addChangeListener(results -> update());
        update();
    }

    static void update() {
        if (realm == null)
            return;
        NotificationHelper notifications = NotificationHelper.getInstance();
        int conversationNews = 0;
        Map<Long, Integer> conversationCounts = new HashMap<>();
        for (Conversation conversation : conversations) {
            if (!conversation.isValid())
                continue;
            if (!conversation.realmGet$muted())
                conversationNews += conversation.realmGet$news();
            Integer last = lastConversationNews.remove(conversation.realmGet$id());
            conversationCounts.put(conversation.realmGet$id(), conversation.realmGet$news());
            if (last == null ? conversation.realmGet$news() > 0 : last != conversation.realmGet$news())
                notifications.updateConversationNotif(conversation);
        }
        int groupNews = 0;
        Map<Long, Integer> groupCounts = new HashMap<>();
        for (Group group : groups) {
            if (!group.isValid())
                continue;
            if (!group.realmGet$muted())
                groupNews += group.realmGet$news();
            Integer last = lastGroupNews.remove(group.realmGet$id());
            groupCounts.put(group.realmGet$id(), group.realmGet$news());
            if (last == null ? group.realmGet$news() > 0 : last != group.realmGet$news())
                notifications.updateGroupNotif(group);
        }
        // The chats left were counted and are gone (deleted): their notifications come down too.
        for (Long id : lastConversationNews.keySet()) {
            Conversation gone = new Conversation();
            gone.id = id;
            notifications.dismissNotification(NotificationHelper.getConversationNotifId(gone));
        }
        for (Long id : lastGroupNews.keySet()) {
            Group gone = new Group();
            gone.id = id;
            notifications.dismissNotification(NotificationHelper.getGroupNotifId(gone));
        }
        lastConversationNews = conversationCounts;
        lastGroupNews = groupCounts;
        conversationNewsUnmuted = conversationNews;
        groupNewsUnmuted = groupNews;

        EventBus.getDefault().post(new NotificationCountEvent());
        notifications.updatePvsSummary(unreadGroups, unreadConversations);
    }

    public static void closeRealm() {
        if (realm == null)
            return;
        conversations.removeAllChangeListeners();
        groups.removeAllChangeListeners();
        realm.close();
        realm = null;
    }

    public static long getMarker(boolean group) {
        return group ? groupMarker : conversationMarker;
    }

    public static void setMarker(boolean group, long id) {
        if (group)
            groupMarker = id;
        else
            conversationMarker = id;
    }

    public static void resetMarker(boolean group) {
        setMarker(group, -1);
    }

    public static void toggleConversationMuted(Long id) {
        Realm db = Realm.getDefaultInstance();
        try {
            db.executeTransaction(r -> {
                Conversation conversation = r.where(Conversation.class).equalTo("id", id).findFirst();
                if (conversation != null)
                    conversation.muted = !conversation.realmGet$muted();
            });
        } finally {
            db.close();
        }
        // Forgetting the last count makes update() refresh these chats' notifications.
        lastConversationNews.remove(id);
        update();
    }

    public static void setConversationsMuted(Long[] ids, boolean muted) {
        Realm db = Realm.getDefaultInstance();
        try {
            db.executeTransaction(r -> {
                for (Conversation conversation : r.where(Conversation.class).in("id", ids).findAll())
                    conversation.muted = muted;
            });
        } finally {
            db.close();
        }
        for (Long id : ids)
            lastConversationNews.remove(id);
        update();
    }

    public static void setGroupsMuted(Long[] ids, boolean muted) {
        Realm db = Realm.getDefaultInstance();
        try {
            db.executeTransaction(r -> {
                for (Group group : r.where(Group.class).in("id", ids).findAll())
                    group.realmSet$muted(muted);
            });
        } finally {
            db.close();
        }
        for (Long id : ids)
            lastGroupNews.remove(id);
        update();
    }
}
