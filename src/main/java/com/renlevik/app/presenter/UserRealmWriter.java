/*
 * Static helpers that write a User into the Realm store through ChatStore.saveUser, each inside
 * its own transaction run by RealmUtils.executeTransaction.
 */
package com.renlevik.app.presenter;

import com.renlevik.app.chat.ChatStore;
import com.renlevik.app.chat.RealmUtils;
import com.renlevik.app.config.AppSession;
import com.renlevik.app.model.User;

import io.realm.Realm;

public class UserRealmWriter {

    /**
     * Also sets the saved row's entry to the current server time from AppSession.
     */
    public static void saveUserEntry(final User user) {
        RealmUtils.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                ChatStore.saveUser(realm, user).realmSet$entry(AppSession.getServerTimeMillis());
            }
        }, true);
    }

    /**
     * Same write as saveUserEntry, but it leaves entry as ChatStore.saveUser sets it.
     */
    public static void upsertUser(final User user) {
        RealmUtils.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                ChatStore.saveUser(realm, user);
            }
        }, true);
    }
}
