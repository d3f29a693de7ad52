// Stand-in for Realm Java's io.realm.RealmChangeListener: told after a commit that changed what
// it watches (a RealmResults or a managed object), on the looper of the thread that added it.
package io.realm;

public interface RealmChangeListener<T> {
    void onChange(T t);
}
