// Stand-in for Realm Java's io.realm.RealmObject, the base class of the models. The in-memory
// store (see Realm) keeps the model objects themselves, so the few bits of row state live here
// (transient: Gson and the store's reflection skip them). An object from findFirstAsync is a
// placeholder of the model class: once the query has run it holds a copy of the row's values
// and is valid if a row was found (its own field writes don't reach the row).
package io.realm;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class RealmObject implements RealmModel {

    transient boolean realm$managed;
    transient boolean realm$deleted;
    /** findFirstAsync placeholder: the query still to run, then the row it found (or none). */
    transient RealmQuery<?> realm$pending;
    transient boolean realm$async;
    transient RealmObject realm$found;
    private transient List<RealmChangeListener<RealmObject>> realm$listeners;
    private transient Handler realm$handler;
    private transient List<Object> realm$notified;
    private transient boolean realm$posted;

    public final boolean isValid() {
        if (realm$async) {
            return realm$pending == null && realm$found != null && realm$found.isValid();
        }
        return !realm$managed || !realm$deleted;
    }

    public static <E extends RealmModel> boolean isValid(E object) {
        if (object instanceof RealmObject) {
            return ((RealmObject) object).isValid();
        }
        return object != null;
    }

    public final boolean isManaged() {
        return realm$managed || realm$async;
    }

    public static <E extends RealmModel> boolean isManaged(E object) {
        return object instanceof RealmObject && ((RealmObject) object).isManaged();
    }

    public final void deleteFromRealm() {
        if (!isManaged()) {
            throw new IllegalArgumentException("Object not managed by Realm, so it cannot be removed.");
        }
        if (realm$async && realm$found == null) {
            throw new IllegalStateException("Object malformed: missing object in Realm. Make sure to instantiate RealmObjects with Realm.createObject()");
        }
        Realm.checkInTransaction();
        Realm.delete(Collections.singletonList(this));
    }

    @SuppressWarnings("unchecked")
    public final <E extends RealmModel> void addChangeListener(RealmChangeListener<E> listener) {
        if (listener == null) {
            throw new IllegalArgumentException("Listener should not be null");
        }
        if (!isManaged()) {
            throw new IllegalArgumentException("Cannot add listener from this unmanaged RealmObject (created outside of Realm)");
        }
        synchronized (Realm.LOCK) {
            if (realm$listeners == null) {
                realm$listeners = new ArrayList<>();
                // With no looper the handler stays null and listeners run inline after each
                // commit, where Realm throws IllegalStateException when a listener is added on a
                // thread without a looper.
                Looper looper = Looper.myLooper();
                realm$handler = looper == null ? null : new Handler(looper);
                realm$notified = state();
            }
            if (!realm$listeners.contains(listener)) {
                realm$listeners.add((RealmChangeListener<RealmObject>) listener);
            }
            if (!Realm.WATCHED_OBJECTS.contains(this)) {
                Realm.WATCHED_OBJECTS.add(this);
            }
        }
    }

    public final void removeAllChangeListeners() {
        synchronized (Realm.LOCK) {
            if (realm$listeners != null) {
                realm$listeners.clear();
            }
            Realm.WATCHED_OBJECTS.remove(this);
        }
    }

    /** Runs the findFirstAsync query (on the looper that asked for it) and tells the listeners. */
    final void realm$load() {
        RealmQuery<?> query = realm$pending;
        if (query == null) {
            return;
        }
        RealmObject found = (RealmObject) query.findFirst();
        synchronized (Realm.LOCK) {
            realm$found = found;
            realm$pending = null;
            if (found != null) {
                for (Field f : Realm.fields(getClass())) {
                    Realm.set(f, this, Realm.get(f, found));
                }
            }
            realm$notified = state();
        }
        callListeners();
    }

    private List<Object> state() {
        RealmObject row = realm$async ? realm$found : this;
        List<Object> state = new ArrayList<>();
        state.add(isValid());
        state.add(row == null ? null : Realm.signature(row, 1));
        return state;
    }

    /** After a commit: tells the listeners, on their looper, if the row changed. */
    final void realm$scheduleNotify() {
        synchronized (Realm.LOCK) {
            if (realm$listeners == null || realm$listeners.isEmpty() || realm$posted) {
                return;
            }
            if (realm$handler == null) {
                realm$posted = true;
            }
        }
        if (realm$handler == null) {
            notifyIfChanged();
            return;
        }
        realm$posted = true;
        realm$handler.post(new Runnable() {
            @Override
            public void run() {
                notifyIfChanged();
            }
        });
    }

    private void notifyIfChanged() {
        boolean changed;
        synchronized (Realm.LOCK) {
            realm$posted = false;
            if (realm$pending != null) {
                return;
            }
            if (realm$async && realm$found != null) {
                for (Field f : Realm.fields(getClass())) {
                    Realm.set(f, this, Realm.get(f, realm$found));
                }
            }
            List<Object> now = state();
            changed = !now.equals(realm$notified);
            realm$notified = now;
        }
        if (changed) {
            callListeners();
        }
    }

    private void callListeners() {
        List<RealmChangeListener<RealmObject>> listeners;
        synchronized (Realm.LOCK) {
            if (realm$listeners == null) {
                return;
            }
            listeners = new ArrayList<>(realm$listeners);
        }
        for (RealmChangeListener<RealmObject> listener : listeners) {
            listener.onChange(this);
        }
    }
}
