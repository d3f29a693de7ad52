// Stand-in for Realm Java's io.realm.RealmModel (Realm's native core can't run here): the marker
// of the classes that the in-memory store (see Realm) keeps.
package io.realm;

public interface RealmModel {
}
