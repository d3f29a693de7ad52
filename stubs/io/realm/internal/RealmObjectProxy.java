// Stand-in for Realm Java's io.realm.internal.RealmObjectProxy: the interface of Realm's
// generated proxies. The in-memory store keeps the model objects themselves (no proxies), so no
// class implements it; it is here for the models' `instanceof RealmObjectProxy` guards.
package io.realm.internal;

public interface RealmObjectProxy {
    void realm$injectObjectContext();
}
