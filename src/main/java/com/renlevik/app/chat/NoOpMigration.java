/*
 * A Realm migration that leaves schema and data untouched for every version change. Any two
 * instances compare equal by class, and all of them share one fixed hash code.
 */
package com.renlevik.app.chat;

import io.realm.DynamicRealm;
import io.realm.RealmMigration;

public class NoOpMigration implements RealmMigration {

    @Override
    public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {
        // DO NOTHING.
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        // Equality uses the exact class, so a subclass instance is never equal to a NoOpMigration.
        if (object == null || NoOpMigration.class != object.getClass()) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        return 123123;
    }
}
