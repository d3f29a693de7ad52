/*
 * Maps RadarRequest model objects onto rows of the "RadarRequest" table. The proxy subclass reads
 * and writes each field through the row held in its ProxyState b, using the column indices kept in
 * a_2. The static methods move objects across that boundary. b copies an object into a Realm: it
 * returns managed or cached objects unchanged and, when update is true, reuses the row whose id
 * matches; otherwise a creates a new row. The depth-limited a goes the other way and builds plain
 * RadarRequest copies, while RadarUserRealmProxy handles the user link in both directions.
 */
package io.realm;

import com.renlevik.app.model.RadarRequest;
import com.renlevik.app.model.RadarUser;

import io.realm.exceptions.RealmException;
import io.realm.internal.ColumnInfo;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Row;
import io.realm.internal.Table;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * All getters call b.c().n() before touching the row. Setters branch on b.f(): when it is true
 * they write through row.getTable() with a trailing true argument, or return without writing when
 * b.a() is false.
 */
public class RadarRequestRealmProxy extends RadarRequest
    implements RealmObjectProxy, x {

    // Column indices of the "RadarRequest" table.
    static final class a_2 extends ColumnInfo {

        long c; // id
        long d; // user
        long e; // self
        long f; // state
        long g; // timestamp

        a_2(OsSchemaInfo schemaInfo) {
            super(5);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.a("RadarRequest");
            this.c = a("id", objectSchemaInfo);
            this.d = a("user", objectSchemaInfo);
            this.e = a("self", objectSchemaInfo);
            this.f = a("state", objectSchemaInfo);
            this.g = a("timestamp", objectSchemaInfo);
        }

        @Override
        protected final void a(ColumnInfo src, ColumnInfo dst) {
            final a_2 srcInfo = (a_2) src;
            final a_2 dstInfo = (a_2) dst;
            dstInfo.c = srcInfo.c;
            dstInfo.d = srcInfo.d;
            dstInfo.e = srcInfo.e;
            dstInfo.f = srcInfo.f;
            dstInfo.g = srcInfo.g;
        }
    }

    /**
     * Built once at class load by c(), and d() hands out this same instance.
     */
    private static final OsObjectSchemaInfo c = c();
    /**
     * Both a and b stay null until b() binds the proxy, and every accessor dereferences them.
     */
    private a_2 a;
    private ProxyState<RadarRequest> b;

    static {
        List<String> fieldNames = new ArrayList<String>();
        fieldNames.add("id");
        fieldNames.add("user");
        fieldNames.add("self");
        fieldNames.add("state");
        fieldNames.add("timestamp");
        Collections.unmodifiableList(fieldNames);
    }

    RadarRequestRealmProxy() {
        b.i();
    }

    // Binds this proxy to the realm, row and column info of the current object context.
    @Override
    public void b() {
        // Binding happens only once, so later calls keep the first realm, row and column info.
        if (b != null) {
            return;
        }
        final BaseRealm.RealmObjectContext context = BaseRealm.j.get();
        // The context's column info must be an a_2 for this table, or the cast fails.
        this.a = (a_2) context.c();
        b = new ProxyState<>(this);
        b.a(context.e());
        b.b(context.f());
        b.a(context.b());
        b.a(context.d());
    }

    @Override
    @SuppressWarnings("cast")
    public long realmGet$id() {
        b.c().n();
        return (long) b.d().getLong(a.c);
    }

    @Override
    public void realmSet$id(long value) {
        // When b.f() is true the id write is dropped. Otherwise any call throws after b.c().n(),
        // even if the value equals the stored id.
        if (b.f()) {
            // Primary Key
            return;
        }

        b.c().n();
        throw new RealmException("Primary key field 'id' cannot be changed after object was created.");
    }

    @Override
    public RadarUser realmGet$user() {
        b.c().n();
        // A null link returns null instead of an object; otherwise the linked row comes back as a
        // RadarUser, with an empty field-name list.
        if (b.d().isNullLink(a.d)) {
            return null;
        }
        return b.c().a(RadarUser.class, b.d().getLink(a.d), false, Collections.<String>emptyList());
    }

    @Override
    public void realmSet$user(RadarUser value) {
        // When b.f() is true, the write is skipped if b.a() is false or if b.b() lists "user", so
        // that column keeps its stored link.
        if (b.f()) {
            if (!b.a()) {
                return;
            }
            if (b.b().contains("user")) {
                return;
            }
            // An unmanaged user is first passed to the Realm's b(...), and the value that call
            // returns is the one linked.
            if (value != null) {
                if (!RealmObject.isManaged(value)) {
                    value = ((Realm) b.c()).b(value);
                }
            }

            final Row row = b.d();
            if (value == null) {
                row.nullifyLink(a.d);
                return;
            }
            b.a(value);
            // Points this row's user column at the row index of the value's own row.
            row.getTable().a(a.d, row.getIndex(), ((RealmObjectProxy) value).a().d().getIndex(), true);
            return;
        }

        b.c().n();
        if (value == null) {
            b.d().nullifyLink(a.d);
            return;
        }
        b.a(value);
        // The value must be a RealmObjectProxy here, because its row index comes from the proxy's
        // state.
        b.d().setLink(a.d, ((RealmObjectProxy) value).a().d().getIndex());
    }

    @Override
    @SuppressWarnings("cast")
    public boolean realmGet$self() {
        b.c().n();
        return (boolean) b.d().getBoolean(a.e);
    }

    @Override
    public void realmSet$self(boolean value) {
        if (b.f()) {
            if (!b.a()) {
                return;
            }
            final Row row = b.d();
            row.getTable().a(a.e, row.getIndex(), value, true);
            return;
        }

        b.c().n();
        b.d().setBoolean(a.e, value);
    }

    @Override
    @SuppressWarnings("cast")
    public int realmGet$state() {
        b.c().n();
        // The column holds a long and the cast keeps only its low 32 bits; values written through
        // realmSet$state fit, because the setter takes an int.
        return (int) b.d().getLong(a.f);
    }

    @Override
    public void realmSet$state(int value) {
        if (b.f()) {
            if (!b.a()) {
                return;
            }
            final Row row = b.d();
            // The int is widened to long for the table write.
            row.getTable().b(a.f, row.getIndex(), value, true);
            return;
        }

        b.c().n();
        b.d().setLong(a.f, value);
    }

    @Override
    @SuppressWarnings("cast")
    public long realmGet$timestamp() {
        b.c().n();
        return (long) b.d().getLong(a.g);
    }

    @Override
    public void realmSet$timestamp(long value) {
        if (b.f()) {
            if (!b.a()) {
                return;
            }
            final Row row = b.d();
            row.getTable().b(a.g, row.getIndex(), value, true);
            return;
        }

        b.c().n();
        b.d().setLong(a.g, value);
    }

    // Builds the schema the "RadarRequest" table is expected to have.
    private static OsObjectSchemaInfo c() {
        // The 5 matches the five fields added below. Only id gets three true flags, and user is an
        // OBJECT column naming "RadarUser" as its target.
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("RadarRequest", 5, 0);
        builder.a("id", RealmFieldType.INTEGER, true, true, true);
        builder.a("user", RealmFieldType.OBJECT, "RadarUser");
        builder.a("self", RealmFieldType.BOOLEAN, false, false, true);
        builder.a("state", RealmFieldType.INTEGER, false, false, true);
        builder.a("timestamp", RealmFieldType.INTEGER, false, false, true);
        return builder.a();
    }

    public static OsObjectSchemaInfo d() {
        return c;
    }

    @SuppressWarnings("all")
    public static a_2 a(OsSchemaInfo schemaInfo) {
        return new a_2(schemaInfo);
    }

    public static String e() {
        return "RadarRequest";
    }

    public static RadarRequest b(Realm realm, RadarRequest object, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        // An object managed by a Realm whose a field differs from the target's is rejected before
        // any lookup.
        if (object instanceof RealmObjectProxy
                && ((RealmObjectProxy) object).a().c() != null
                && ((RealmObjectProxy) object).a().c().a != realm.a) {
            throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
        }
        // An object already managed by a Realm reporting the same s() value is returned unchanged,
        // so nothing is copied.
        if (object instanceof RealmObjectProxy
                && ((RealmObjectProxy) object).a().c() != null
                && ((RealmObjectProxy) object).a().c().s().equals(realm.s())) {
            return object;
        }
        final BaseRealm.RealmObjectContext threadContext = BaseRealm.j.get();
        // The cache maps source objects to their managed results within one copy operation, so an
        // object reached twice maps to one result.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (RadarRequest) cachedRealmObject;
        }

        RadarRequest realmObject = null;
        boolean canUpdate = update;
        // With update requested, the id column is searched. Example: a source with id 7 and no row
        // holding 7 gets NO_MATCH, canUpdate turns false, and the create path builds the row
        // instead.
        if (canUpdate) {
            Table table = realm.b(RadarRequest.class);
            long pkColumnIndex = ((a_2) realm.t().a(RadarRequest.class)).c;
            long rowIndex = table.a(pkColumnIndex, object.realmGet$id());
            if (rowIndex == Table.NO_MATCH) {
                canUpdate = false;
            } else {
                try {
                    // The found row and column info go into the thread's context before the proxy
                    // is built, because the proxy's b() reads them from BaseRealm.j.
                    // threadContext.a() sits in finally, so it runs even if construction throws.
                    threadContext.a(realm, table.e(rowIndex), realm.t().a(RadarRequest.class), false, Collections.<String> emptyList());
                    realmObject = new RadarRequestRealmProxy();
                    // Caching before any fields are copied lets later lookups for the same source
                    // in this operation find this proxy.
                    cache.put(object, (RealmObjectProxy) realmObject);
                } finally {
                    threadContext.a();
                }
            }
        }

        // A matched row gets its non-key fields overwritten; otherwise a new object is created
        // with the caller's update flag.
        return (canUpdate) ? a(realm, realmObject, object, cache) : a(realm, object, update, cache);
    }

    public static RadarRequest a(Realm realm, RadarRequest newObject, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (RadarRequest) cachedRealmObject;
        }

        // The managed object is requested with the source's id as the key, and it is cached before
        // the user link is copied.
        RadarRequest realmObject = realm.a(RadarRequest.class, newObject.realmGet$id(), false, Collections.<String>emptyList());
        cache.put(newObject, (RealmObjectProxy) realmObject);

        RadarUser userObj = newObject.realmGet$user();
        if (userObj == null) {
            realmObject.realmSet$user(null);
        } else {
            // A user already copied in this operation is reused; otherwise it is copied
            // recursively with the same update flag, so it may update an existing RadarUser row.
            RadarUser cacheuser = (RadarUser) cache.get(userObj);
            if (cacheuser != null) {
                realmObject.realmSet$user(cacheuser);
            } else {
                realmObject.realmSet$user(RadarUserRealmProxy.b(realm, userObj, update, cache));
            }
        }
        realmObject.realmSet$self(newObject.realmGet$self());
        realmObject.realmSet$state(newObject.realmGet$state());
        realmObject.realmSet$timestamp(newObject.realmGet$timestamp());
        return realmObject;
    }

    public static RadarRequest a(RadarRequest realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        // Copying stops past maxDepth. Example with maxDepth 0: the request is copied at depth 0,
        // and its user, asked for at depth 1, comes back null.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);
        RadarRequest unmanagedObject;
        // The cache records the shallowest depth at which each object was copied. A repeat at that
        // depth or deeper reuses the copy; a shallower repeat refills the same instance and lowers
        // the depth, so its user is copied further down.
        if (cachedObject == null) {
            unmanagedObject = new RadarRequest();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.a) {
                return (RadarRequest) cachedObject.b;
            }
            unmanagedObject = (RadarRequest) cachedObject.b;
            cachedObject.a = currentDepth;
        }
        unmanagedObject.realmSet$id(realmObject.realmGet$id());

        // Deep copy of user
        unmanagedObject.realmSet$user(RadarUserRealmProxy.a(realmObject.realmGet$user(), currentDepth + 1, maxDepth, cache));
        unmanagedObject.realmSet$self(realmObject.realmGet$self());
        unmanagedObject.realmSet$state(realmObject.realmGet$state());
        unmanagedObject.realmSet$timestamp(realmObject.realmGet$timestamp());
        return unmanagedObject;
    }

    // Copies the field values of newObject onto the managed realmObject.
    static RadarRequest a(Realm realm, RadarRequest realmObject, RadarRequest newObject, Map<RealmModel, RealmObjectProxy> cache) {
        // The id is not written because the row already holds it. The user is copied with update
        // true, whatever flag the caller of b passed.
        RadarUser userObj = newObject.realmGet$user();
        if (userObj == null) {
            realmObject.realmSet$user(null);
        } else {
            RadarUser cacheuser = (RadarUser) cache.get(userObj);
            if (cacheuser != null) {
                realmObject.realmSet$user(cacheuser);
            } else {
                realmObject.realmSet$user(RadarUserRealmProxy.b(realm, userObj, true, cache));
            }
        }
        realmObject.realmSet$self(newObject.realmGet$self());
        realmObject.realmSet$state(newObject.realmGet$state());
        realmObject.realmSet$timestamp(newObject.realmGet$timestamp());
        return realmObject;
    }

    @Override
    public ProxyState<?> a() {
        return b;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Only proxies of exactly this class can be equal, so a plain RadarRequest never equals a
        // proxy.
        if (o == null || RadarRequestRealmProxy.class != o.getClass()) return false;

        RadarRequestRealmProxy aRadarRequest = (RadarRequestRealmProxy)o;

        // Equality needs the same s() value from both Realms, the same table name from e() and the
        // same row index; a null string equals only null.
        String path = b.c().s();
        String otherPath = aRadarRequest.b.c().s();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = b.d().getTable().e();
        String otherTableName = aRadarRequest.b.d().getTable().e();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        if (b.d().getIndex() != aRadarRequest.b.d().getIndex()) return false;

        return true;
    }

    @Override
    public int hashCode() {
        String realmName = b.c().s();
        int result = 17;
        result = 31 * result + (realmName != null ? realmName.hashCode() : 0);
        String tableName = b.d().getTable().e();
        result = 31 * result + (tableName != null ? tableName.hashCode() : 0);
        // The long row index is folded into an int by xoring its upper and lower halves. Example:
        // index 5 gives 5 ^ 0 = 5.
        result = 31 * result + (int) (b.d().getIndex() ^ (b.d().getIndex() >>> 32));
        return result;
    }
}
