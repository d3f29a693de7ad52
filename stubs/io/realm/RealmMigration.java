// Stand-in for Realm Java's io.realm.RealmMigration. The in-memory store keeps no file, so there
// is never an old schema to migrate and migrate() is never called.
package io.realm;

public interface RealmMigration {
    void migrate(DynamicRealm realm, long oldVersion, long newVersion);
}
