/*
 * Small helpers around Realm: running a write transaction on the default instance or on a given
 * one, finding an object by its id field, and building the app's Realm configuration.
 */
package com.renlevik.app.chat;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmModel;
import io.realm.RealmQuery;

public class RealmUtils {

    /**
     * Opens the default instance and closes it in finally; exceptions are printed and not
     * rethrown.
     */
    public static void executeTransaction(Realm.Transaction transaction, boolean async) {
        Realm realm = Realm.getDefaultInstance();
        try {
            executeTransaction(realm, transaction, async);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            realm.close();
        }
    }

    public static void executeTransaction(Realm realm, Realm.Transaction transaction, boolean async) {
        if (async) {
            realm.executeTransactionAsync(transaction);
        } else {
            realm.executeTransaction(transaction);
        }
    }

    /**
     * Returns the first object whose id field equals id, or null when none matches.
     */
    public static <T extends RealmModel> T findById(Realm realm, Class<T> cl, long id) {
        RealmQuery<T> query = realm.where(cl);
        query.equalTo("id", id);
        return query.findFirst();
    }

    /**
     * Uses schema version 1 with NoOpMigration as the migration.
     */
    public static RealmConfiguration createRealmConfig() {
        RealmConfiguration.Builder builder = new RealmConfiguration.Builder();
        builder.schemaVersion(1L);
        builder.migration(new NoOpMigration());
        return builder.build();
    }

}
