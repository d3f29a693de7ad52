// Stand-in for Realm Java (io.realm.Realm, Realm 4.x API as the app calls it). Realm's native
// core can't run here, so this is an in-memory store of the model objects themselves:
// - a model class is kept in a table (insertion order); the objects that createObject and
//   copyToRealm hand back are "managed": they are the stored rows, their fields are the data;
// - a class with a `long id` field has `id` as its primary key (unique, set by createObject);
// - RealmResults fields of a model are backlinks (computed: the rows of the element class whose
//   link field points at the object);
// - one store (per application that called init) is shared by every instance and thread; a
//   write transaction holds a global lock and is rolled back if its body throws; results are
//   live (they follow each write on access);
// - change listeners are told after each commit that changed what they watch, through the looper
//   of the thread that added them (directly on a thread without one);
// - async transactions and queries run on the calling thread's looper (a later message, so the
//   order is deterministic); async transactions on a thread without a looper run after the
//   current transaction commits, or at once.
// Field writes on a managed object are not checked to be inside a transaction. @Ignore fields are
// not stored: copies leave them at their defaults.
package io.realm;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import io.realm.annotations.Ignore;
import io.realm.exceptions.RealmException;

import java.io.Closeable;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Realm implements Closeable {

    public interface Transaction {
        void execute(Realm realm);

        interface OnSuccess {
            void onSuccess();
        }
    }

    static final Object LOCK = new Object();
    /** Bumped on every write (row added or removed, commit, rollback): results re-run then. */
    static long version;

    private static Context applicationContext;
    private static RealmConfiguration defaultConfiguration;
    private static final Map<Class<?>, List<RealmObject>> TABLES = new LinkedHashMap<>();
    private static final Map<Class<?>, Field[]> FIELDS = new HashMap<>();
    /** Results and objects with change listeners. */
    static final Set<RealmResults<?>> WATCHED_RESULTS = Collections.newSetFromMap(new IdentityHashMap<RealmResults<?>, Boolean>());
    static final Set<RealmObject> WATCHED_OBJECTS = Collections.newSetFromMap(new IdentityHashMap<RealmObject, Boolean>());
    /** Set while this thread is in a write transaction: the async work to run after it commits. */
    private static final ThreadLocal<List<Runnable>> WRITE = new ThreadLocal<>();

    private final RealmConfiguration configuration;
    private boolean closed;

    private Realm(RealmConfiguration configuration) {
        this.configuration = configuration;
    }

    public static synchronized void init(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Non-null context required.");
        }
        Context application = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (applicationContext != application) {
            // The data belongs to the application (as a Realm file lives in its files dir): a new
            // application (a new test under Robolectric) starts with an empty store.
            applicationContext = application;
            defaultConfiguration = new RealmConfiguration.Builder().build();
            synchronized (LOCK) {
                for (List<RealmObject> table : TABLES.values()) {
                    for (RealmObject o : table) {
                        o.realm$deleted = true;
                    }
                }
                TABLES.clear();
                WATCHED_RESULTS.clear();
                WATCHED_OBJECTS.clear();
                version++;
            }
        }
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        defaultConfiguration = configuration;
    }

    public static synchronized Realm getDefaultInstance() {
        if (defaultConfiguration == null) {
            throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
        }
        // Realm hands out one reference-counted instance per thread and configuration; here every
        // call gives a new, separate one, and close() ends only that one.
        return new Realm(defaultConfiguration);
    }

    public RealmConfiguration getConfiguration() {
        return configuration;
    }

    @Override
    public void close() {
        closed = true;
    }

    public boolean isClosed() {
        return closed;
    }

    public boolean isInTransaction() {
        return !closed && WRITE.get() != null;
    }

    void checkIfValid() {
        // Realm also throws when an instance is used from a thread other than the one that opened
        // it; this stub never checks the thread.
        if (closed) {
            throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
        }
    }

    void checkIfInTransaction() {
        checkIfValid();
        if (WRITE.get() == null) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
    }

    // ---- transactions

    public void executeTransaction(Transaction transaction) {
        if (transaction == null) {
            throw new IllegalArgumentException("Transaction should not be null");
        }
        checkIfValid();
        if (WRITE.get() != null) {
            throw new IllegalStateException("The Realm is already in a write transaction");
        }
        List<Runnable> after = new ArrayList<>();
        synchronized (LOCK) {
            Undo undo = new Undo();
            WRITE.set(after);
            try {
                transaction.execute(this);
            } catch (RuntimeException | Error e) {
                undo.restore();
                throw e;
            } finally {
                WRITE.remove();
                version++;
            }
        }
        committed();
        for (Runnable runnable : after) {
            runnable.run();
        }
    }

    public void executeTransactionAsync(Transaction transaction) {
        executeTransactionAsync(transaction, null);
    }

    /**
     * Realm returns a RealmAsyncTask that can cancel the pending work; here nothing is returned,
     * so a queued job can't be cancelled.
     */
    public void executeTransactionAsync(final Transaction transaction, final Transaction.OnSuccess onSuccess) {
        checkIfValid();
        if (transaction == null) {
            throw new IllegalArgumentException("Transaction should not be null");
        }
        final RealmConfiguration config = configuration;
        Runnable job = new Runnable() {
            @Override
            public void run() {
                Realm realm = new Realm(config);
                try {
                    realm.executeTransaction(transaction);
                } finally {
                    realm.close();
                }
                if (onSuccess != null) {
                    onSuccess.onSuccess();
                }
            }
        };
        Looper looper = Looper.myLooper();
        List<Runnable> after = WRITE.get();
        if (looper != null) {
            new Handler(looper).post(job);
        } else if (after != null) {
            after.add(job);
        } else {
            // Realm throws when onSuccess is given on a thread without a looper; this stub runs
            // the job at once instead.
            job.run();
        }
    }

    /** Tells the watchers of results and objects, each on its own looper. */
    private static void committed() {
        List<RealmResults<?>> results;
        List<RealmObject> objects;
        synchronized (LOCK) {
            results = new ArrayList<>(WATCHED_RESULTS);
            objects = new ArrayList<>(WATCHED_OBJECTS);
        }
        for (RealmResults<?> r : results) {
            r.scheduleNotify();
        }
        for (RealmObject o : objects) {
            o.realm$scheduleNotify();
        }
    }

    // ---- queries and writes

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        checkIfValid();
        return new RealmQuery<>(this, clazz);
    }

    public <E extends RealmModel> E createObject(Class<E> clazz) {
        checkIfInTransaction();
        if (primaryKey(clazz) != null) {
            throw new RealmException("'" + clazz.getSimpleName() + "' has a primary key, use 'createObject(Class<E>, Object)' instead.");
        }
        E object = newInstance(clazz);
        add((RealmObject) object);
        return object;
    }

    public <E extends RealmModel> E createObject(Class<E> clazz, Object primaryKeyValue) {
        checkIfInTransaction();
        Field pk = primaryKey(clazz);
        if (pk == null) {
            throw new RealmException("'" + clazz.getSimpleName() + "' has no primary key defined, use 'createObject(Class<E>)' instead.");
        }
        if (primaryKeyValue == null) {
            throw new IllegalArgumentException("Primary key value of '" + clazz.getSimpleName() + "' can't be null.");
        }
        long id = ((Number) primaryKeyValue).longValue();
        if (findByPrimaryKey(clazz, id) != null) {
            throw new RealmException("Primary key value already exists: " + id + " .");
        }
        E object = newInstance(clazz);
        set(pk, object, id);
        add((RealmObject) object);
        return object;
    }

    public <E extends RealmModel> E copyToRealm(E object) {
        checkIfInTransaction();
        checkNotNull(object);
        return copyToStore(object, false, new IdentityHashMap<Object, Object>());
    }

    public <E extends RealmModel> E copyToRealmOrUpdate(E object) {
        checkIfInTransaction();
        checkNotNull(object);
        if (primaryKey(object.getClass()) == null) {
            throw new IllegalArgumentException("A RealmObject with no @PrimaryKey cannot be updated: " + object.getClass());
        }
        return copyToStore(object, true, new IdentityHashMap<Object, Object>());
    }

    public <E extends RealmModel> E copyFromRealm(E realmObject) {
        checkIfValid();
        checkNotNull(realmObject);
        if (!RealmObject.isManaged(realmObject) || !RealmObject.isValid(realmObject)) {
            throw new IllegalArgumentException("Only valid managed objects can be copied from Realm.");
        }
        return detach(realmObject, new IdentityHashMap<Object, Object>());
    }

    public void deleteAll() {
        checkIfInTransaction();
        synchronized (LOCK) {
            for (List<RealmObject> table : TABLES.values()) {
                for (RealmObject o : table) {
                    o.realm$deleted = true;
                }
                table.clear();
            }
            version++;
        }
    }

    private static void checkNotNull(Object object) {
        if (object == null) {
            throw new IllegalArgumentException("Null objects cannot be copied into Realm.");
        }
    }

    @SuppressWarnings("unchecked")
    private <E> E copyToStore(E source, boolean update, Map<Object, Object> done) {
        if (source == null) {
            return null;
        }
        RealmObject src = (RealmObject) source;
        if (src.realm$managed) {
            if (!src.isValid()) {
                throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
            }
            return source;
        }
        if (done.containsKey(source)) {
            return (E) done.get(source);
        }
        Class<?> clazz = source.getClass();
        Field pk = primaryKey(clazz);
        RealmObject existing = pk == null ? null : findByPrimaryKey(clazz, ((Number) get(pk, source)).longValue());
        if (existing != null && !update) {
            throw new RealmException("Primary key value already exists: " + get(pk, source) + " .");
        }
        E target = existing != null ? (E) existing : (E) newInstance(clazz);
        done.put(source, target);
        for (Field f : fields(clazz)) {
            if (RealmResults.class.isAssignableFrom(f.getType())) {
                continue;
            }
            Object value = get(f, source);
            if (value instanceof RealmModel) {
                value = copyToStore(value, update, done);
            } else if (value instanceof RealmList) {
                RealmList<Object> list = new RealmList<>();
                for (Object element : (RealmList<?>) value) {
                    list.add(element instanceof RealmModel ? copyToStore(element, update, done) : element);
                }
                value = list;
            }
            set(f, target, value);
        }
        if (existing == null) {
            add((RealmObject) target);
        }
        return target;
    }

    @SuppressWarnings("unchecked")
    private static <E> E detach(E source, Map<Object, Object> done) {
        if (source == null) {
            return null;
        }
        RealmObject src = (RealmObject) source;
        if (src.realm$found != null) {
            source = (E) src.realm$found;
        }
        if (done.containsKey(source)) {
            return (E) done.get(source);
        }
        E target = (E) newInstance(source.getClass());
        done.put(source, target);
        for (Field f : fields(source.getClass())) {
            Object value = get(f, source);
            if (value instanceof RealmResults) {
                value = null;
            } else if (value instanceof RealmModel) {
                value = detach(value, done);
            } else if (value instanceof RealmList) {
                RealmList<Object> list = new RealmList<>();
                for (Object element : (RealmList<?>) value) {
                    list.add(element instanceof RealmModel ? detach(element, done) : element);
                }
                value = list;
            }
            set(f, target, value);
        }
        return target;
    }

    // ---- the store (package-private, for RealmQuery, RealmResults and RealmObject)

    private static void add(RealmObject object) {
        synchronized (LOCK) {
            table(object.getClass()).add(object);
            object.realm$managed = true;
            object.realm$deleted = false;
            for (Field f : fields(object.getClass())) {
                if (RealmResults.class.isAssignableFrom(f.getType())) {
                    set(f, object, RealmResults.backlink(object, f));
                }
            }
            version++;
        }
    }

    /** Removes the rows and clears every link to them, as Realm does. */
    static void delete(List<? extends RealmObject> objects) {
        synchronized (LOCK) {
            Map<Object, Boolean> gone = new IdentityHashMap<>();
            for (RealmObject each : objects) {
                final RealmObject o = each.realm$found != null ? each.realm$found : each;
                if (!o.realm$managed || o.realm$deleted) {
                    throw new IllegalStateException("Object is no longer valid to operate on. Was it deleted by another thread?");
                }
                gone.put(o, Boolean.TRUE);
                table(o.getClass()).removeIf(row -> row == o);
                o.realm$deleted = true;
            }
            for (Map.Entry<Class<?>, List<RealmObject>> e : TABLES.entrySet()) {
                for (Field f : fields(e.getKey())) {
                    boolean link = RealmModel.class.isAssignableFrom(f.getType());
                    boolean list = RealmList.class.isAssignableFrom(f.getType());
                    if (!link && !list) {
                        continue;
                    }
                    for (RealmObject row : e.getValue()) {
                        Object value = get(f, row);
                        if (link && value != null && gone.containsKey(value)) {
                            set(f, row, null);
                        } else if (list && value != null) {
                            ((RealmList<?>) value).removeIf(gone::containsKey);
                        }
                    }
                }
            }
            version++;
        }
    }

    static void checkInTransaction() {
        if (WRITE.get() == null) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
    }

    /** A copy of the rows of a class, in table order. */
    static List<RealmObject> rows(Class<?> clazz) {
        synchronized (LOCK) {
            List<RealmObject> table = TABLES.get(clazz);
            return table == null ? new ArrayList<RealmObject>() : new ArrayList<>(table);
        }
    }

    private static List<RealmObject> table(Class<?> clazz) {
        List<RealmObject> table = TABLES.get(clazz);
        if (table == null) {
            table = new ArrayList<>();
            TABLES.put(clazz, table);
        }
        return table;
    }

    private static RealmObject findByPrimaryKey(Class<?> clazz, long id) {
        Field pk = primaryKey(clazz);
        for (RealmObject row : rows(clazz)) {
            if (((Number) get(pk, row)).longValue() == id) {
                return row;
            }
        }
        return null;
    }

    static Field primaryKey(Class<?> clazz) {
        for (Field f : fields(clazz)) {
            if (f.getName().equals("id") && (f.getType() == long.class || f.getType() == Long.class)) {
                return f;
            }
        }
        return null;
    }

    static Field field(Class<?> clazz, String name) {
        for (Field f : fields(clazz)) {
            if (f.getName().equals(name)) {
                return f;
            }
        }
        throw new IllegalArgumentException("Invalid query: field '" + name + "' not found in class '" + clazz.getSimpleName() + "'.");
    }

    /** The stored fields of a model class: its own and its superclasses' below RealmObject. */
    static Field[] fields(Class<?> clazz) {
        synchronized (FIELDS) {
            Field[] fields = FIELDS.get(clazz);
            if (fields == null) {
                List<Field> list = new ArrayList<>();
                for (Class<?> c = clazz; c != null && c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
                    for (Field f : c.getDeclaredFields()) {
                        int m = f.getModifiers();
                        if (!Modifier.isStatic(m) && !Modifier.isTransient(m) && !f.isSynthetic()
                                && !f.isAnnotationPresent(Ignore.class)) {
                            f.setAccessible(true);
                            list.add(f);
                        }
                    }
                }
                fields = list.toArray(new Field[0]);
                FIELDS.put(clazz, fields);
            }
            return fields;
        }
    }

    static Object get(Field f, Object object) {
        try {
            return f.get(object);
        } catch (IllegalAccessException e) {
            throw new RealmException(e.toString());
        }
    }

    static void set(Field f, Object object, Object value) {
        try {
            if (f.getType() == long.class && value instanceof Number) {
                f.setLong(object, ((Number) value).longValue());
            } else {
                f.set(object, value);
            }
        } catch (IllegalAccessException e) {
            throw new RealmException(e.toString());
        }
    }

    /** The element class of a RealmResults/RealmList field. */
    static Class<?> elementClass(Field f) {
        Type type = f.getGenericType();
        if (type instanceof ParameterizedType) {
            Type arg = ((ParameterizedType) type).getActualTypeArguments()[0];
            if (arg instanceof Class) {
                return (Class<?>) arg;
            }
        }
        throw new RealmException("Field '" + f.getName() + "' of " + f.getDeclaringClass().getSimpleName() + " needs its element class.");
    }

    static <E> E newInstance(Class<E> clazz) {
        try {
            Constructor<E> constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new RealmException("Could not create an instance of " + clazz.getName() + ": " + e);
        }
    }

    /** What a row holds now: its field values, one level into linked rows. */
    static List<Object> signature(Object object, int depth) {
        List<Object> out = new ArrayList<>();
        if (object == null) {
            return out;
        }
        RealmObject o = (RealmObject) object;
        out.add(o.realm$deleted);
        for (Field f : fields(object.getClass())) {
            Object value = get(f, object);
            if (value instanceof RealmResults) {
                continue;
            }
            if (value instanceof RealmModel) {
                out.add(depth > 0 ? signature(value, depth - 1) : new Identity(value));
            } else if (value instanceof List) {
                List<Object> ids = new ArrayList<>();
                for (Object element : (List<?>) value) {
                    ids.add(new Identity(element));
                }
                out.add(ids);
            } else if (value != null && value.getClass().isArray()) {
                out.add(new Identity(value));
            } else {
                out.add(value);
            }
        }
        return out;
    }

    static final class Identity {
        final Object object;

        Identity(Object object) {
            this.object = object;
        }

        @Override
        public boolean equals(Object other) {
            return other instanceof Identity && ((Identity) other).object == object;
        }

        @Override
        public int hashCode() {
            return System.identityHashCode(object);
        }
    }

    /** The whole store as it was when a transaction began, put back if the transaction throws. */
    private static final class Undo {
        final Map<Class<?>, List<RealmObject>> tables = new LinkedHashMap<>();
        final Map<RealmObject, Object[]> values = new IdentityHashMap<>();

        @SuppressWarnings("unchecked")
        Undo() {
            for (Map.Entry<Class<?>, List<RealmObject>> e : TABLES.entrySet()) {
                tables.put(e.getKey(), new ArrayList<>(e.getValue()));
                Field[] fields = fields(e.getKey());
                for (RealmObject row : e.getValue()) {
                    Object[] v = new Object[fields.length];
                    for (int i = 0; i < fields.length; i++) {
                        v[i] = get(fields[i], row);
                        if (v[i] instanceof RealmList) {
                            v[i] = new SavedList((RealmList<Object>) v[i]);
                        }
                    }
                    values.put(row, v);
                }
            }
        }

        void restore() {
            for (List<RealmObject> table : TABLES.values()) {
                for (RealmObject row : table) {
                    row.realm$deleted = true;
                }
            }
            TABLES.clear();
            TABLES.putAll(tables);
            for (Map.Entry<RealmObject, Object[]> e : values.entrySet()) {
                RealmObject row = e.getKey();
                Field[] fields = fields(row.getClass());
                for (int i = 0; i < fields.length; i++) {
                    Object v = e.getValue()[i];
                    if (v instanceof SavedList) {
                        v = ((SavedList) v).restore();
                    }
                    set(fields[i], row, v);
                }
                row.realm$deleted = false;
            }
        }
    }

    private static final class SavedList {
        final RealmList<Object> list;
        final List<Object> items;

        SavedList(RealmList<Object> list) {
            this.list = list;
            this.items = new ArrayList<>(list);
        }

        RealmList<Object> restore() {
            list.clear();
            list.addAll(items);
            return list;
        }
    }

    static List<OrderedCollectionChangeSet.Range> ranges(boolean[] marks) {
        List<OrderedCollectionChangeSet.Range> out = new ArrayList<>();
        for (int i = 0; i < marks.length; i++) {
            if (marks[i]) {
                int start = i;
                while (i + 1 < marks.length && marks[i + 1]) {
                    i++;
                }
                out.add(new OrderedCollectionChangeSet.Range(start, i - start + 1));
            }
        }
        return out;
    }
}
