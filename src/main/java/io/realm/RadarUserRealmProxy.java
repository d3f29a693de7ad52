/*
 * Maps RadarUser model objects onto rows of the "RadarUser" table. The proxy subclass reads and
 * writes six fields through the row in its ProxyState b, using column indices held in a_2. The
 * static b copies an object into a Realm: it returns managed or cached objects as they are and,
 * when update is true, overwrites the row whose id matches; otherwise a creates a new row. The
 * depth-limited a builds plain RadarUser copies, and toString renders every field.
 * RadarRequestRealmProxy calls b and the depth-limited a for its user link, so changes to their
 * signatures reach that file.
 */
package io.realm;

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
 * All getters call b.c().n() before reading the row. Setters branch on b.f(): when it is true they
 * write through row.getTable() with a trailing true argument, or skip the write when b.a() is
 * false.
 */
public class RadarUserRealmProxy extends RadarUser
    implements RealmObjectProxy, y {

    // Column indices of the "RadarUser" table.
    static final class a_2 extends ColumnInfo {

        long c; // id
        long d; // name
        long e; // username
        long f; // picture
        long g; // entry
        long h; // session

        a_2(OsSchemaInfo schemaInfo) {
            super(6);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.a("RadarUser");
            this.c = a("id", objectSchemaInfo);
            this.d = a("name", objectSchemaInfo);
            this.e = a("username", objectSchemaInfo);
            this.f = a("picture", objectSchemaInfo);
            this.g = a("entry", objectSchemaInfo);
            this.h = a("session", objectSchemaInfo);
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
            dstInfo.h = srcInfo.h;
        }
    }

    /**
     * Built once at class load by c(), and d() returns this same instance.
     */
    private static final OsObjectSchemaInfo c = c();
    /**
     * Both a and b stay null until b() binds the proxy, and every accessor dereferences them.
     */
    private a_2 a;
    private ProxyState<RadarUser> b;

    static {
        List<String> fieldNames = new ArrayList<String>();
        fieldNames.add("id");
        fieldNames.add("name");
        fieldNames.add("username");
        fieldNames.add("picture");
        fieldNames.add("entry");
        fieldNames.add("session");
        Collections.unmodifiableList(fieldNames);
    }

    RadarUserRealmProxy() {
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
    public String realmGet$name() {
        b.c().n();
        return b.d().getString(a.d);
    }

    @Override
    public void realmSet$name(String value) {
        if (b.f()) {
            if (!b.a()) {
                return;
            }
            final Row row = b.d();
            // In both branches a null name is written as a null cell, not as an empty string.
            if (value == null) {
                row.getTable().a(a.d, row.getIndex(), true);
                return;
            }
            row.getTable().a(a.d, row.getIndex(), value, true);
            return;
        }

        b.c().n();
        if (value == null) {
            b.d().setNull(a.d);
            return;
        }
        b.d().setString(a.d, value);
    }

    @Override
    public String realmGet$username() {
        b.c().n();
        return b.d().getString(a.e);
    }

    @Override
    public void realmSet$username(String value) {
        // Follows the same null handling as realmSet$name, but for the username column.
        if (b.f()) {
            if (!b.a()) {
                return;
            }
            final Row row = b.d();
            if (value == null) {
                row.getTable().a(a.e, row.getIndex(), true);
                return;
            }
            row.getTable().a(a.e, row.getIndex(), value, true);
            return;
        }

        b.c().n();
        if (value == null) {
            b.d().setNull(a.e);
            return;
        }
        b.d().setString(a.e, value);
    }

    @Override
    public String realmGet$picture() {
        b.c().n();
        return b.d().getString(a.f);
    }

    @Override
    public void realmSet$picture(String value) {
        // Follows the same null handling as realmSet$name, but for the picture column.
        if (b.f()) {
            if (!b.a()) {
                return;
            }
            final Row row = b.d();
            if (value == null) {
                row.getTable().a(a.f, row.getIndex(), true);
                return;
            }
            row.getTable().a(a.f, row.getIndex(), value, true);
            return;
        }

        b.c().n();
        if (value == null) {
            b.d().setNull(a.f);
            return;
        }
        b.d().setString(a.f, value);
    }

    @Override
    @SuppressWarnings("cast")
    public long realmGet$entry() {
        b.c().n();
        return (long) b.d().getLong(a.g);
    }

    @Override
    public void realmSet$entry(long value) {
        if (b.f()) {
            if (!b.a()) {
                return;
            }
            final Row row = b.d();
            // The long is passed through unchanged, so entry keeps the full 64-bit range.
            row.getTable().b(a.g, row.getIndex(), value, true);
            return;
        }

        b.c().n();
        b.d().setLong(a.g, value);
    }

    @Override
    public Integer realmGet$session() {
        b.c().n();
        // The null check must come before getLong, so an unset session reads as null and not as a
        // number.
        if (b.d().isNull(a.h)) {
            return null;
        }
        // The stored long is cast to int, keeping only its low 32 bits; values written by
        // realmSet$session fit, because it takes an int.
        return (int) b.d().getLong(a.h);
    }

    @Override
    public void realmSet$session(Integer value) {
        if (b.f()) {
            if (!b.a()) {
                return;
            }
            final Row row = b.d();
            // A null Integer clears the cell; any other value is unboxed and widened to long for
            // the write.
            if (value == null) {
                row.getTable().a(a.h, row.getIndex(), true);
                return;
            }
            row.getTable().b(a.h, row.getIndex(), value.intValue(), true);
            return;
        }

        b.c().n();
        if (value == null) {
            b.d().setNull(a.h);
            return;
        }
        b.d().setLong(a.h, value.intValue());
    }

    // Builds the schema the "RadarUser" table is expected to have.
    private static OsObjectSchemaInfo c() {
        // name, username, picture and session pass false as the last flag, and their setters are
        // the ones that accept null. entry passes true and has a primitive long setter.
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("RadarUser", 6, 0);
        builder.a("id", RealmFieldType.INTEGER, true, true, true);
        builder.a("name", RealmFieldType.STRING, false, false, false);
        builder.a("username", RealmFieldType.STRING, false, false, false);
        builder.a("picture", RealmFieldType.STRING, false, false, false);
        builder.a("entry", RealmFieldType.INTEGER, false, false, true);
        builder.a("session", RealmFieldType.INTEGER, false, false, false);
        return builder.a();
    }

    public static OsObjectSchemaInfo d() {
        return c;
    }

    @SuppressWarnings("all")
    public static a_2 a(OsSchemaInfo schemaInfo) {
        return new a_2(schemaInfo);
    }

    /**
     * Table name used by c() and by the a_2 column lookup.
     */
    public static String e() {
        return "RadarUser";
    }

    public static RadarUser b(Realm realm, RadarUser object, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        // An object managed by a Realm whose a field differs from the target's is rejected before
        // any lookup.
        if (object instanceof RealmObjectProxy
                && ((RealmObjectProxy) object).a().c() != null
                && ((RealmObjectProxy) object).a().c().a != realm.a) {
            throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
        }
        // An object already managed by a Realm reporting the same s() value is returned unchanged,
        // with no copy.
        if (object instanceof RealmObjectProxy
                && ((RealmObjectProxy) object).a().c() != null
                && ((RealmObjectProxy) object).a().c().s().equals(realm.s())) {
            return object;
        }
        final BaseRealm.RealmObjectContext threadContext = BaseRealm.j.get();
        // A source seen earlier in this copy operation returns the same managed result.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (RadarUser) cachedRealmObject;
        }

        RadarUser realmObject = null;
        boolean canUpdate = update;
        // With update requested, the id column is searched. Example: a user with id 12 and no
        // matching row gets NO_MATCH, canUpdate turns false, and the create path makes the row.
        if (canUpdate) {
            Table table = realm.b(RadarUser.class);
            long pkColumnIndex = ((a_2) realm.t().a(RadarUser.class)).c;
            long rowIndex = table.a(pkColumnIndex, object.realmGet$id());
            if (rowIndex == Table.NO_MATCH) {
                canUpdate = false;
            } else {
                try {
                    // The found row and column info go into the thread's context before the proxy
                    // is built, because its b() reads them from BaseRealm.j. threadContext.a() in
                    // finally runs even if construction throws.
                    threadContext.a(realm, table.e(rowIndex), realm.t().a(RadarUser.class), false, Collections.<String> emptyList());
                    realmObject = new RadarUserRealmProxy();
                    // Caching before fields are copied lets a later lookup of the same source in
                    // this operation find this proxy.
                    cache.put(object, (RealmObjectProxy) realmObject);
                } finally {
                    threadContext.a();
                }
            }
        }

        // A matched row has its five non-key fields overwritten; otherwise a new object is
        // created.
        return (canUpdate) ? a(realm, realmObject, object, cache) : a(realm, object, update, cache);
    }

    public static RadarUser a(Realm realm, RadarUser newObject, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (RadarUser) cachedRealmObject;
        }

        // The managed object is requested with the source's id as the key and cached at once. With
        // no link columns to follow, the five plain values are then copied.
        RadarUser realmObject = realm.a(RadarUser.class, newObject.realmGet$id(), false, Collections.<String>emptyList());
        cache.put(newObject, (RealmObjectProxy) realmObject);
        realmObject.realmSet$name(newObject.realmGet$name());
        realmObject.realmSet$username(newObject.realmGet$username());
        realmObject.realmSet$picture(newObject.realmGet$picture());
        realmObject.realmSet$entry(newObject.realmGet$entry());
        realmObject.realmSet$session(newObject.realmGet$session());
        return realmObject;
    }

    public static RadarUser a(RadarUser realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        // Copying stops past maxDepth. Example with maxDepth 0: a user that RadarRequestRealmProxy
        // asks for at depth 1 comes back null.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);
        RadarUser unmanagedObject;
        // The cache records the shallowest depth at which each user was copied. A repeat at that
        // depth or deeper reuses the copy; a shallower repeat refills the same instance and lowers
        // the recorded depth.
        if (cachedObject == null) {
            unmanagedObject = new RadarUser();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.a) {
                return (RadarUser) cachedObject.b;
            }
            unmanagedObject = (RadarUser) cachedObject.b;
            cachedObject.a = currentDepth;
        }
        unmanagedObject.realmSet$id(realmObject.realmGet$id());
        unmanagedObject.realmSet$name(realmObject.realmGet$name());
        unmanagedObject.realmSet$username(realmObject.realmGet$username());
        unmanagedObject.realmSet$picture(realmObject.realmGet$picture());
        unmanagedObject.realmSet$entry(realmObject.realmGet$entry());
        unmanagedObject.realmSet$session(realmObject.realmGet$session());
        return unmanagedObject;
    }

    // Copies the field values of newObject onto the managed realmObject.
    static RadarUser a(Realm realm, RadarUser realmObject, RadarUser newObject, Map<RealmModel, RealmObjectProxy> cache) {
        // The id is not written, because the row already holds it. Null strings and a null session
        // clear their cells, through the setters' null branches.
        realmObject.realmSet$name(newObject.realmGet$name());
        realmObject.realmSet$username(newObject.realmGet$username());
        realmObject.realmSet$picture(newObject.realmGet$picture());
        realmObject.realmSet$entry(newObject.realmGet$entry());
        realmObject.realmSet$session(newObject.realmGet$session());
        return realmObject;
    }

    @Override
    public String toString() {
        // A deleted or otherwise invalid object is rendered as a fixed text instead of reading its
        // row.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        // Example: id 3 with entry 0 and every nullable field unset renders as RadarUser =
        // proxy[{id:3},{name:null},{username:null},{picture:null},{entry:0},{session:null}].
        StringBuilder stringBuilder = new StringBuilder("RadarUser = proxy[");
        stringBuilder.append("{id:");
        stringBuilder.append(realmGet$id());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{name:");
        stringBuilder.append(realmGet$name() != null ? realmGet$name() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{username:");
        stringBuilder.append(realmGet$username() != null ? realmGet$username() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{picture:");
        stringBuilder.append(realmGet$picture() != null ? realmGet$picture() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{entry:");
        stringBuilder.append(realmGet$entry());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{session:");
        stringBuilder.append(realmGet$session() != null ? (Object) realmGet$session() : "null");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public ProxyState<?> a() {
        return b;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Only proxies of exactly this class can be equal, so a plain RadarUser never equals a
        // proxy.
        if (o == null || RadarUserRealmProxy.class != o.getClass()) return false;

        RadarUserRealmProxy aRadarUser = (RadarUserRealmProxy)o;

        // Equality needs the same s() value from both Realms, the same table name from e() and the
        // same row index; a null string equals only null.
        String path = b.c().s();
        String otherPath = aRadarUser.b.c().s();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = b.d().getTable().e();
        String otherTableName = aRadarUser.b.d().getTable().e();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        if (b.d().getIndex() != aRadarUser.b.d().getIndex()) return false;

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
