// Stand-in for Realm Java's io.realm.OrderedRealmCollectionChangeListener: the change set is null
// on the first call of an async query (the results have just loaded).
package io.realm;

public interface OrderedRealmCollectionChangeListener<T> {
    void onChange(T t, OrderedCollectionChangeSet changeSet);
}
