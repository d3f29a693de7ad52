// Stand-in for Realm Java's io.realm.RealmQuery over the in-memory store (see Realm): conditions
// on the model's fields (read by reflection), joined by AND, with or() starting another group
// (AND binds tighter than OR).
package io.realm;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class RealmQuery<E extends RealmModel> {

    private enum Op { EQUAL, NOT_EQUAL, GREATER, IN, LINKS_TO }

    private static final class Condition {
        final Field field;
        final Op op;
        final Object value;

        Condition(Field field, Op op, Object value) {
            this.field = field;
            this.op = op;
            this.value = value;
        }

        boolean matches(Object row) {
            Object v = Realm.get(field, row);
            switch (op) {
                case EQUAL:
                    return same(v, value);
                case NOT_EQUAL:
                    return !same(v, value);
                case GREATER:
                    return v instanceof Number && value instanceof Number && compare(v, value) > 0;
                case IN:
                    for (Object each : (Object[]) value) {
                        if (same(v, each)) {
                            return true;
                        }
                    }
                    return false;
                default:
                    return v == value;
            }
        }
    }

    private final Realm realm;
    private final Class<E> clazz;
    /** OR of groups; each group is an AND of conditions. */
    private final List<List<Condition>> groups = new ArrayList<>();

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
        groups.add(new ArrayList<Condition>());
    }

    /** The rows of clazz whose link field points at target (a backlink). */
    static <E extends RealmModel> RealmQuery<E> linkingTo(Class<E> clazz, Field link, Object target) {
        RealmQuery<E> query = new RealmQuery<>(null, clazz);
        query.groups.get(0).add(new Condition(link, Op.LINKS_TO, target));
        return query;
    }

    Realm realm() {
        return realm;
    }

    Class<E> modelClass() {
        return clazz;
    }

    private RealmQuery<E> add(String fieldName, Op op, Object value) {
        realm.checkIfValid();
        // The field's type is never checked, so a value that doesn't fit it (a String on an int
        // field) just never matches here, where Realm throws IllegalArgumentException.
        groups.get(groups.size() - 1).add(new Condition(Realm.field(clazz, fieldName), op, value));
        return this;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return add(fieldName, Op.EQUAL, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        return add(fieldName, Op.EQUAL, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Long value) {
        return add(fieldName, Op.EQUAL, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Boolean value) {
        return add(fieldName, Op.EQUAL, value);
    }

    public RealmQuery<E> notEqualTo(String fieldName, Integer value) {
        return add(fieldName, Op.NOT_EQUAL, value);
    }

    public RealmQuery<E> greaterThan(String fieldName, long value) {
        return add(fieldName, Op.GREATER, value);
    }

    public RealmQuery<E> in(String fieldName, Long[] values) {
        if (values == null || values.length == 0) {
            throw new IllegalArgumentException("Non-empty 'values' must be provided.");
        }
        return add(fieldName, Op.IN, values.clone());
    }

    public RealmQuery<E> or() {
        realm.checkIfValid();
        if (groups.get(groups.size() - 1).isEmpty()) {
            throw new UnsupportedOperationException("Missing left-hand side of OR");
        }
        groups.add(new ArrayList<Condition>());
        return this;
    }

    public RealmQuery<E> and() {
        realm.checkIfValid();
        return this;
    }

    /** The matching rows in table order. */
    @SuppressWarnings("unchecked")
    List<E> run() {
        List<E> out = new ArrayList<>();
        for (RealmObject row : Realm.rows(clazz)) {
            for (List<Condition> group : groups) {
                boolean all = true;
                for (Condition c : group) {
                    if (!c.matches(row)) {
                        all = false;
                        break;
                    }
                }
                if (all) {
                    out.add((E) row);
                    break;
                }
            }
        }
        return out;
    }

    static <E> void sort(List<E> rows, String fieldName, Sort order, Class<?> clazz) {
        final Field field = Realm.field(clazz, fieldName);
        Comparator<E> comparator = new Comparator<E>() {
            @SuppressWarnings({"unchecked", "rawtypes"})
            @Override
            public int compare(E a, E b) {
                Object x = Realm.get(field, a);
                Object y = Realm.get(field, b);
                if (x == null || y == null) {
                    return x == null ? (y == null ? 0 : -1) : 1;
                }
                if (x instanceof Number && y instanceof Number) {
                    return RealmQuery.compare(x, y);
                }
                return ((Comparable) x).compareTo(y);
            }
        };
        Collections.sort(rows, order == Sort.DESCENDING ? Collections.reverseOrder(comparator) : comparator);
    }

    public E findFirst() {
        realm.checkIfValid();
        List<E> rows = run();
        return rows.isEmpty() ? null : rows.get(0);
    }

    public E findFirstAsync() {
        realm.checkIfValid();
        Looper looper = checkLooper();
        final E placeholder = Realm.newInstance(clazz);
        final RealmObject object = (RealmObject) placeholder;
        object.realm$async = true;
        object.realm$pending = this;
        // The query runs later on this same looper, not on a Realm worker thread, so it still
        // blocks this thread while it runs.
        new Handler(looper).post(new Runnable() {
            @Override
            public void run() {
                object.realm$load();
            }
        });
        return placeholder;
    }

    public RealmResults<E> findAll() {
        realm.checkIfValid();
        return new RealmResults<>(this, null, Sort.ASCENDING, false);
    }

    public RealmResults<E> findAllAsync() {
        realm.checkIfValid();
        checkLooper();
        return new RealmResults<>(this, null, Sort.ASCENDING, true);
    }

    public RealmResults<E> findAllSorted(String fieldName) {
        return findAllSorted(fieldName, Sort.ASCENDING);
    }

    public RealmResults<E> findAllSorted(String fieldName, Sort sortOrder) {
        realm.checkIfValid();
        Realm.field(clazz, fieldName);
        return new RealmResults<>(this, fieldName, sortOrder, false);
    }

    public RealmResults<E> findAllSortedAsync(String fieldName) {
        return findAllSortedAsync(fieldName, Sort.ASCENDING);
    }

    public RealmResults<E> findAllSortedAsync(String fieldName, Sort sortOrder) {
        realm.checkIfValid();
        checkLooper();
        Realm.field(clazz, fieldName);
        return new RealmResults<>(this, fieldName, sortOrder, true);
    }

    public long count() {
        realm.checkIfValid();
        return run().size();
    }

    public Number max(String fieldName) {
        realm.checkIfValid();
        Field field = Realm.field(clazz, fieldName);
        Number max = null;
        for (E row : run()) {
            Object v = Realm.get(field, row);
            if (!(v instanceof Number)) {
                if (v != null) {
                    throw new IllegalArgumentException("Field '" + fieldName + "': type mismatch - number expected.");
                }
                continue;
            }
            if (max == null || compare(v, max) > 0) {
                max = (Number) v;
            }
        }
        // The type is checked only on stored values, so no rows or only nulls give null even for a
        // non-numeric field, which Realm rejects with IllegalArgumentException.
        if (max instanceof Integer || max instanceof Short || max instanceof Byte) {
            return max.longValue();
        }
        return max;
    }

    private static Looper checkLooper() {
        Looper looper = Looper.myLooper();
        if (looper == null) {
            throw new IllegalStateException("Async query cannot be created on current thread. Realm cannot be automatically updated on a thread without a looper.");
        }
        return looper;
    }

    static boolean same(Object a, Object b) {
        if (a instanceof Number && b instanceof Number) {
            return compare(a, b) == 0;
        }
        if (a instanceof Object[] || b instanceof Object[]) {
            return Arrays.equals((Object[]) a, (Object[]) b);
        }
        return a == null ? b == null : a.equals(b);
    }

    static int compare(Object a, Object b) {
        Number x = (Number) a;
        Number y = (Number) b;
        if (x instanceof Double || x instanceof Float || y instanceof Double || y instanceof Float) {
            return Double.compare(x.doubleValue(), y.doubleValue());
        }
        return Long.compare(x.longValue(), y.longValue());
    }
}
