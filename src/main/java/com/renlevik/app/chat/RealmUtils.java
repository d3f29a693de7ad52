package com.renlevik.app.chat;

import io.realm.d0;
import io.realm.g0;
import io.realm.k0;
import io.realm.z;

public class RealmUtils {

    /**
     * Opens its own instance and always closes it in finally, so with async set the transaction is
     * handed off before the instance is closed; failures are only printed, never rethrown.
     */
    public static void executeTransaction(z.b_2 transaction, boolean async) {
        z realm = z.y();
        try {
            executeTransaction(realm, transaction, async);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            realm.close();
        }
    }

    public static void executeTransaction(z realm, z.b_2 transaction, boolean async) {
        if (async) {
            realm.b(transaction);
        } else {
            realm.a(transaction);
        }
    }

    /**
     * Returns the first row whose "id" field equals the given value.
     */
    public static <T extends g0> T findById(z realm, Class<T> cl, long id) {
        k0<T> query = realm.c(cl);
        query.a("id", id);
        return query.e();
    }

    public static d0 createRealmConfig() {
        d0.a_2 builder = new d0.a_2();
        builder.a(1L);
        builder.a(new NoOpMigration());
        return builder.a();
    }

}
