// Stand-in for Realm Java's io.realm.DynamicRealm: only named as RealmMigration's argument.
package io.realm;

public class DynamicRealm {
    private DynamicRealm() {
    }
}
