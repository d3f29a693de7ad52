// Stand-in for Realm Java's io.realm.RealmResults over the in-memory store (see Realm): a live
// list of the rows a query matches. It re-runs its query when the store has changed since it last
// looked (a backlink re-runs on every read, as link fields are written directly). Async results
// are empty until their query has run on the looper. Listeners hear, on the looper of the thread
// that added them, what a commit changed since they last heard (deletions at old indices,
// insertions and changes at new ones; the change set is null on an async query's first call).
package io.realm;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Field;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

public class RealmResults<E extends RealmModel> extends AbstractList<E> {

    private final RealmQuery<E> query;
    private final String sortField;
    private final Sort sortOrder;
    /** The object a backlink belongs to (null for a query's results). */
    private final RealmObject owner;
    private final Handler handler;
    private List<E> rows = Collections.emptyList();
    private long rowsVersion = -1;
    private boolean loaded;
    private final List<Object> listeners = new ArrayList<>();
    private List<E> notifiedRows;
    private List<List<Object>> notifiedState;
    private boolean posted;

    RealmResults(RealmQuery<E> query, String sortField, Sort sortOrder, boolean async) {
        this(query, sortField, sortOrder, null);
        if (async) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    load();
                }
            });
        } else {
            loaded = true;
        }
    }

    private RealmResults(RealmQuery<E> query, String sortField, Sort sortOrder, RealmObject owner) {
        this.query = query;
        this.sortField = sortField;
        this.sortOrder = sortOrder;
        this.owner = owner;
        Looper looper = Looper.myLooper();
        // A null handler (no looper) makes listeners run inline after a commit, where Realm throws
        // IllegalStateException when a listener is added on such a thread.
        this.handler = looper == null ? null : new Handler(looper);
    }

    /** The backlink field f of a new row: the rows of f's element class that link to it. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static RealmResults<?> backlink(RealmObject object, Field f) {
        Class<?> source = Realm.elementClass(f);
        Field link = null;
        for (Field candidate : Realm.fields(source)) {
            // The link field is picked by type, the last fitting one winning, and a RealmList
            // field never fits, where Realm takes the field named in @LinkingObjects and allows
            // list links.
            if (candidate.getType().isAssignableFrom(object.getClass()) && RealmModel.class.isAssignableFrom(candidate.getType())) {
                link = candidate;
            }
        }
        if (link == null) {
            throw new io.realm.exceptions.RealmException("No field of " + source.getSimpleName() + " links to " + object.getClass().getSimpleName());
        }
        RealmResults<?> results = new RealmResults(RealmQuery.linkingTo((Class) source, link, object), null, Sort.ASCENDING, object);
        results.loaded = true;
        return results;
    }

    private void load() {
        synchronized (Realm.LOCK) {
            loaded = true;
            notifiedRows = new ArrayList<>(rows());
            notifiedState = state(notifiedRows);
        }
        List<Object> listeners;
        synchronized (Realm.LOCK) {
            listeners = new ArrayList<>(this.listeners);
        }
        callListeners(listeners, null);
    }

    /** The rows now: re-run if the store changed since the last run. */
    private List<E> rows() {
        if (!loaded) {
            return Collections.emptyList();
        }
        synchronized (Realm.LOCK) {
            if (owner != null || rowsVersion != Realm.version) {
                List<E> now = owner != null && !owner.isValid() ? new ArrayList<E>() : query.run();
                if (sortField != null) {
                    RealmQuery.sort(now, sortField, sortOrder, query.modelClass());
                }
                rows = now;
                rowsVersion = Realm.version;
            }
            return rows;
        }
    }

    @Override
    public E get(int location) {
        return rows().get(location);
    }

    @Override
    public int size() {
        return rows().size();
    }

    /** As in Realm 3+, a for-loop walks a snapshot, so deleting rows inside it skips none. */
    @Override
    public java.util.Iterator<E> iterator() {
        return new ArrayList<>(rows()).iterator();
    }

    public boolean isLoaded() {
        return loaded;
    }

    public boolean isValid() {
        if (owner != null) {
            return owner.isValid();
        }
        return !query.realm().isClosed();
    }

    public E first() {
        List<E> rows = rows();
        if (rows.isEmpty()) {
            throw new IndexOutOfBoundsException("No results were found.");
        }
        return rows.get(0);
    }

    public E last() {
        List<E> rows = rows();
        if (rows.isEmpty()) {
            throw new IndexOutOfBoundsException("No results were found.");
        }
        return rows.get(rows.size() - 1);
    }

    public E last(E defaultValue) {
        List<E> rows = rows();
        return rows.isEmpty() ? defaultValue : rows.get(rows.size() - 1);
    }

    public boolean deleteAllFromRealm() {
        Realm.checkInTransaction();
        List<E> rows = new ArrayList<>(rows());
        if (rows.isEmpty()) {
            return false;
        }
        List<RealmObject> objects = new ArrayList<>();
        for (E row : rows) {
            objects.add((RealmObject) row);
        }
        Realm.delete(objects);
        return true;
    }

    public void addChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        addListener(listener);
    }

    public void addChangeListener(OrderedRealmCollectionChangeListener<RealmResults<E>> listener) {
        addListener(listener);
    }

    public void removeChangeListener(OrderedRealmCollectionChangeListener<RealmResults<E>> listener) {
        if (listener == null) {
            throw new IllegalArgumentException("Listener should not be null");
        }
        synchronized (Realm.LOCK) {
            listeners.remove(listener);
            if (listeners.isEmpty()) {
                Realm.WATCHED_RESULTS.remove(this);
            }
        }
    }

    public void removeAllChangeListeners() {
        synchronized (Realm.LOCK) {
            listeners.clear();
            Realm.WATCHED_RESULTS.remove(this);
        }
    }

    private void addListener(Object listener) {
        if (listener == null) {
            throw new IllegalArgumentException("Listener should not be null");
        }
        synchronized (Realm.LOCK) {
            if (listeners.isEmpty() && loaded) {
                notifiedRows = new ArrayList<>(rows());
                notifiedState = state(notifiedRows);
            }
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
            Realm.WATCHED_RESULTS.add(this);
        }
    }

    /** After a commit: tells the listeners, on their looper, what changed. */
    void scheduleNotify() {
        synchronized (Realm.LOCK) {
            if (listeners.isEmpty() || posted || !loaded) {
                return;
            }
            posted = true;
        }
        if (handler == null) {
            notifyIfChanged();
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                notifyIfChanged();
            }
        });
    }

    private void notifyIfChanged() {
        OrderedCollectionChangeSet changeSet;
        List<Object> listeners;
        synchronized (Realm.LOCK) {
            posted = false;
            if (!isValid()) {
                return;
            }
            List<E> now = new ArrayList<>(rows());
            List<List<Object>> nowState = state(now);
            changeSet = diff(notifiedRows, notifiedState, now, nowState);
            notifiedRows = now;
            notifiedState = nowState;
            listeners = new ArrayList<>(this.listeners);
        }
        if (changeSet != null) {
            callListeners(listeners, changeSet);
        }
    }

    @SuppressWarnings("unchecked")
    private void callListeners(List<Object> listeners, OrderedCollectionChangeSet changeSet) {
        for (Object listener : listeners) {
            if (listener instanceof OrderedRealmCollectionChangeListener) {
                ((OrderedRealmCollectionChangeListener<RealmResults<E>>) listener).onChange(this, changeSet);
            } else {
                ((RealmChangeListener<RealmResults<E>>) listener).onChange(this);
            }
        }
    }

    private static <E> List<List<Object>> state(List<E> rows) {
        List<List<Object>> state = new ArrayList<>();
        for (E row : rows) {
            state.add(Realm.signature(row, 1));
        }
        return state;
    }

    /**
     * The change from old to now, or null if nothing changed. The rows kept in place are the
     * longest run of common rows in the same order; the others count as deleted and inserted.
     */
    private static <E> OrderedCollectionChangeSet diff(List<E> old, List<List<Object>> oldState, List<E> now, List<List<Object>> nowState) {
        Map<Object, Integer> oldIndex = new IdentityHashMap<>();
        for (int i = 0; i < old.size(); i++) {
            oldIndex.put(old.get(i), i);
        }
        // Longest increasing subsequence of the old indices, over the rows in their new order.
        int n = now.size();
        int[] from = new int[n];
        Arrays.fill(from, -1);
        int[] tails = new int[n];
        int[] prev = new int[n];
        int length = 0;
        for (int j = 0; j < n; j++) {
            Integer i = oldIndex.get(now.get(j));
            if (i == null) {
                continue;
            }
            from[j] = i;
            int lo = 0;
            int hi = length;
            while (lo < hi) {
                int mid = (lo + hi) >>> 1;
                if (from[tails[mid]] < i) {
                    lo = mid + 1;
                } else {
                    hi = mid;
                }
            }
            prev[j] = lo > 0 ? tails[lo - 1] : -1;
            tails[lo] = j;
            if (lo == length) {
                length++;
            }
        }
        boolean[] keptOld = new boolean[old.size()];
        boolean[] keptNew = new boolean[n];
        boolean[] changed = new boolean[n];
        for (int j = length > 0 ? tails[length - 1] : -1; j >= 0; j = prev[j]) {
            keptNew[j] = true;
            keptOld[from[j]] = true;
            changed[j] = !oldState.get(from[j]).equals(nowState.get(j));
        }
        boolean[] deleted = new boolean[old.size()];
        boolean any = false;
        for (int i = 0; i < old.size(); i++) {
            deleted[i] = !keptOld[i];
            any |= deleted[i];
        }
        boolean[] inserted = new boolean[n];
        for (int j = 0; j < n; j++) {
            inserted[j] = !keptNew[j];
            any |= inserted[j] || changed[j];
        }
        if (!any) {
            return null;
        }
        return new OrderedCollectionChangeSet(
                Realm.ranges(deleted).toArray(new OrderedCollectionChangeSet.Range[0]),
                Realm.ranges(inserted).toArray(new OrderedCollectionChangeSet.Range[0]),
                Realm.ranges(changed).toArray(new OrderedCollectionChangeSet.Range[0]));
    }
}
