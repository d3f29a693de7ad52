/*
 * Lets a GroupUser be read and written through a database row instead of through its own fields,
 * with the column position of each of the six fields held in a GroupUserColumnInfo. b() fills
 * columnInfo and proxyState from the thread-local context in BaseRealm.j; every accessor reads
 * both fields, so b() has to run before any getter or setter. The static helpers copyOrUpdate,
 * copy and update move a plain GroupUser's values into managed rows, reusing a shared identity
 * cache so each source object is handled once. createDetachedCopy goes the other way and builds
 * plain GroupUser objects from managed ones, and createExpectedObjectSchemaInfo declares the six
 * persisted properties, with id as the primary key.
 */
package io.realm;

import com.renlevik.app.model.GroupUser;

import io.realm.exceptions.RealmException;
import io.realm.ColumnInfo;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Row;
import io.realm.internal.Table;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class GroupUserRealmProxy extends GroupUser
    implements
        GroupUserRealmProxyInterface,
        RealmObjectProxy {

    /**
     * Built once when the class loads and handed out as-is by getExpectedObjectSchemaInfo.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    /**
     * Column positions for this object's table, cast from the context in b(); the
     * realmGet$/realmSet$ methods pass these into the row.
     */
    private GroupUserColumnInfo columnInfo;
    /**
     * Stays null until b() runs; b() uses that null to skip setting itself up a second time.
     */
    private ProxyState<GroupUser> proxyState;

    static {
        // The unmodifiable list of field names is built but not kept.
        List<String> fieldNames = new ArrayList<>(6);
        fieldNames.add("id");
        fieldNames.add("name");
        fieldNames.add("username");
        fieldNames.add("picture");
        fieldNames.add("entry");
        fieldNames.add("session");
        Collections.unmodifiableList(fieldNames);
    }

    GroupUserRealmProxy() {
        proxyState.i();
    }

    @Override
    public void b() {
        // The early return makes repeated calls harmless, since the first call's columnInfo and
        // proxyState are kept.
        if (proxyState != null) {
            return;
        }
        // Every value below comes from the context object held for the current thread, so it has
        // to be filled before this runs, as copyOrUpdate does around its own construction.
        BaseRealm.RealmObjectContext context = BaseRealm.j.get();
        columnInfo = (GroupUserColumnInfo) context.c();
        proxyState = new ProxyState<GroupUser>(this);
        proxyState.setRealm$realm(context.e());
        proxyState.setRow$realm(context.f());
        proxyState.setAcceptDefaultValue$realm(context.b());
        proxyState.setExcludeFields$realm(context.d());
    }

    @Override
    @SuppressWarnings("cast")
    public long realmGet$id() {
        proxyState.c().n();
        return (long) proxyState.d().getLong(columnInfo.idIndex);
    }

    @Override
    public void realmSet$id(long value) {
        // When f() is true the call returns without doing anything; otherwise it throws, because
        // the id column is the primary key and cannot be rewritten on an existing row.
        if (proxyState.f()) {
            // Primary Key
            return;
        }
        proxyState.c().n();
        throw new RealmException("Primary key field 'id' cannot be changed after object was created.");
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$name() {
        proxyState.c().n();
        return (java.lang.String) proxyState.d().getString(columnInfo.nameIndex);
    }

    @Override
    public void realmSet$name(String value) {
        // When f() is false the value goes straight into the row, with null becoming setNull. When
        // f() is true, the write only happens if a() is also true, and then it goes through the
        // table at this row's index. Otherwise the call is silently ignored. The username,
        // picture, entry and session setters follow the same pattern.
        if (!proxyState.f()) {
            proxyState.c().n();
            if (value == null) {
                proxyState.d().setNull(columnInfo.nameIndex);
                return;
            }
            proxyState.d().setString(columnInfo.nameIndex, value);
            return;
        }
        if (!proxyState.a()) {
            return;
        }
        Row row = proxyState.d();
        if (value == null) {
            row.getTable().a(columnInfo.nameIndex, row.getIndex(), true);
            return;
        }
        row.getTable().a(columnInfo.nameIndex, row.getIndex(), value, true);
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$username() {
        proxyState.c().n();
        return (java.lang.String) proxyState.d().getString(columnInfo.usernameIndex);
    }

    @Override
    public void realmSet$username(String value) {
        if (!proxyState.f()) {
            proxyState.c().n();
            if (value == null) {
                proxyState.d().setNull(columnInfo.usernameIndex);
                return;
            }
            proxyState.d().setString(columnInfo.usernameIndex, value);
            return;
        }
        if (!proxyState.a()) {
            return;
        }
        Row row = proxyState.d();
        if (value == null) {
            row.getTable().a(columnInfo.usernameIndex, row.getIndex(), true);
            return;
        }
        row.getTable().a(columnInfo.usernameIndex, row.getIndex(), value, true);
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$picture() {
        proxyState.c().n();
        return (java.lang.String) proxyState.d().getString(columnInfo.pictureIndex);
    }

    @Override
    public void realmSet$picture(String value) {
        if (!proxyState.f()) {
            proxyState.c().n();
            if (value == null) {
                proxyState.d().setNull(columnInfo.pictureIndex);
                return;
            }
            proxyState.d().setString(columnInfo.pictureIndex, value);
            return;
        }
        if (!proxyState.a()) {
            return;
        }
        Row row = proxyState.d();
        if (value == null) {
            row.getTable().a(columnInfo.pictureIndex, row.getIndex(), true);
            return;
        }
        row.getTable().a(columnInfo.pictureIndex, row.getIndex(), value, true);
    }

    @Override
    @SuppressWarnings("cast")
    public long realmGet$entry() {
        proxyState.c().n();
        return (long) proxyState.d().getLong(columnInfo.entryIndex);
    }

    @Override
    public void realmSet$entry(long value) {
        // entry is a primitive long, so there is no null branch here, unlike the string and
        // Integer setters.
        if (!proxyState.f()) {
            proxyState.c().n();
            proxyState.d().setLong(columnInfo.entryIndex, value);
            return;
        }
        if (!proxyState.a()) {
            return;
        }
        Row row = proxyState.d();
        row.getTable().b(columnInfo.entryIndex, row.getIndex(), value, true);
    }

    @Override
    @SuppressWarnings("cast")
    public Integer realmGet$session() {
        proxyState.c().n();
        // session is a nullable column, so a null cell comes back as null rather than 0.
        if (proxyState.d().isNull(columnInfo.sessionIndex)) {
            return null;
        }
        // The stored long is narrowed to int with a cast.
        return (int) proxyState.d().getLong(columnInfo.sessionIndex);
    }

    @Override
    public void realmSet$session(Integer value) {
        if (!proxyState.f()) {
            proxyState.c().n();
            if (value == null) {
                proxyState.d().setNull(columnInfo.sessionIndex);
                return;
            }
            // The Integer is unboxed and widened to long for storage; a null value never gets here
            // because it is handled by the branch above.
            proxyState.d().setLong(columnInfo.sessionIndex, value.intValue());
            return;
        }
        if (!proxyState.a()) {
            return;
        }
        Row row = proxyState.d();
        if (value == null) {
            row.getTable().a(columnInfo.sessionIndex, row.getIndex(), true);
            return;
        }
        row.getTable().b(columnInfo.sessionIndex, row.getIndex(), value.intValue(), true);
    }

    public static GroupUserColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new GroupUserColumnInfo(schemaInfo);
    }

    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        // The count 6 matches the six addPersistedProperty calls that follow.
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("GroupUser", 6, 0);
        // In Realm's argument order, the three flags are primary key, indexed and required, so id
        // is all three. entry below is only required, matching its primitive long type, and the
        // three strings and session are none of them, so they accept null.
        builder.addPersistedProperty("id", RealmFieldType.INTEGER, true, true, true);
        builder.addPersistedProperty("name", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("username", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("picture", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("entry", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("session", RealmFieldType.INTEGER, false, false, false);
        return builder.a();
    }

    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    public static String getSimpleClassName() {
        return "GroupUser";
    }

    /**
     * Three outcomes. An object that already belongs to this same realm comes back unchanged. With
     * update true and a matching id row, that row is wrapped and overwritten. Otherwise copy
     * creates a new row.
     */
    public static GroupUser copyOrUpdate(Realm realm, GroupUser object, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        if (object instanceof RealmObjectProxy) {
            RealmObjectProxy proxy = (RealmObjectProxy) object;
            if (proxy.a().c() != null) {
                BaseRealm otherRealm = proxy.a().c();
                // Comparing field a of the two realms decides whether they can share objects; a
                // mismatch throws instead of copying across.
                if (otherRealm.a != realm.a) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
                // When the s() values match, the object already lives in this realm and is
                // returned as-is, without touching the cache.
                if (otherRealm.s().equals(realm.s())) {
                    return object;
                }
            }
        }
        BaseRealm.RealmObjectContext objectContext = BaseRealm.j.get();
        // The cache is keyed by the source object, so an object that shows up several times in one
        // copy pass maps to a single managed result.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (GroupUser) cachedRealmObject;
        }

        GroupUser realmObject = null;
        boolean canUpdate;
        if (update) {
            Table table = realm.b(GroupUser.class);
            // Looks up the row whose id column holds this object's id. -1 means there is no such
            // row, and the branch below then falls through to copy.
            long rowIndex = table.a(((GroupUserColumnInfo) realm.t().a(GroupUser.class)).idIndex, object.realmGet$id());
            if (rowIndex == -1L) {
                canUpdate = false;
            } else {
                try {
                    // The proxy constructor sets itself up from this thread-local context, so set
                    // has to come before new GroupUserRealmProxy(). The finally block clears the
                    // context even if construction throws.
                    objectContext.set(realm, table.e(rowIndex), realm.t().a(GroupUser.class), false, Collections.<String>emptyList());
                    realmObject = new GroupUserRealmProxy();
                    cache.put(object, (RealmObjectProxy) realmObject);
                } finally {
                    objectContext.a();
                }
                canUpdate = update;
            }
        } else {
            canUpdate = update;
        }

        if (canUpdate) {
            // realmObject is only non-null here when a matching row was found, because canUpdate
            // is true only on that branch.
            update(realm, realmObject, object, cache);
        } else {
            realmObject = copy(realm, object, update, cache);
        }
        return realmObject;
    }

    /**
     * The new row is created with id set from the start, since realmSet$id on a managed proxy
     * returns or throws rather than storing a value. That is also why the setters that follow skip
     * id.
     */
    public static GroupUser copy(Realm realm, GroupUser newObject, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (GroupUser) cachedRealmObject;
        }

        GroupUser realmObject = realm.createObjectInternal(GroupUser.class, Long.valueOf(newObject.realmGet$id()), false, Collections.<String>emptyList());
        // The object is cached before its fields are copied, so a repeat lookup for the same
        // source during this pass returns this row.
        cache.put(newObject, (RealmObjectProxy) realmObject);
        realmObject.realmSet$name(newObject.realmGet$name());
        realmObject.realmSet$username(newObject.realmGet$username());
        realmObject.realmSet$picture(newObject.realmGet$picture());
        realmObject.realmSet$entry(newObject.realmGet$entry());
        realmObject.realmSet$session(newObject.realmGet$session());
        return realmObject;
    }

    /**
     * Returns null when realmObject is null or currentDepth is past maxDepth. The cache stores the
     * depth at which each copy was made. Suppose a copy is cached at depth 2: a visit at depth 1
     * refills it and lowers the stored depth to 1, while a later visit at depth 3 returns it
     * untouched.
     */
    public static GroupUser createDetachedCopy(GroupUser realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        if (currentDepth <= maxDepth && realmObject != null) {
            RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);
            GroupUser unmanagedObject;
            if (cachedObject == null) {
                unmanagedObject = new GroupUser();
                cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
            } else {
                if (currentDepth >= cachedObject.a) {
                    return (GroupUser) cachedObject.b;
                }
                unmanagedObject = (GroupUser) cachedObject.b;
                cachedObject.a = currentDepth;
            }
            // Unlike copy, id is copied here, because the target is a plain GroupUser rather than
            // a managed proxy.
            unmanagedObject.realmSet$id(realmObject.realmGet$id());
            unmanagedObject.realmSet$name(realmObject.realmGet$name());
            unmanagedObject.realmSet$username(realmObject.realmGet$username());
            unmanagedObject.realmSet$picture(realmObject.realmGet$picture());
            unmanagedObject.realmSet$entry(realmObject.realmGet$entry());
            unmanagedObject.realmSet$session(realmObject.realmGet$session());
            return unmanagedObject;
        }
        return null;
    }

    /**
     * Overwrites every field except id, which is the key the row was found by. The realm and cache
     * parameters are not read.
     */
    static GroupUser update(Realm realm, GroupUser realmObject, GroupUser newObject, Map<RealmModel, RealmObjectProxy> cache) {
        realmObject.realmSet$name(newObject.realmGet$name());
        realmObject.realmSet$username(newObject.realmGet$username());
        realmObject.realmSet$picture(newObject.realmGet$picture());
        realmObject.realmSet$entry(newObject.realmGet$entry());
        realmObject.realmSet$session(newObject.realmGet$session());
        return realmObject;
    }

    @Override
    @SuppressWarnings("cast")
    public String toString() {
        // Checks validity first so the getters below are not called on an object for which
        // RealmObject.isValid returns false.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        // Produces text such as GroupUser = proxy[{id:1},{name:null},...], printing "null" for a
        // missing string or session.
        StringBuilder stringBuilder = new StringBuilder("GroupUser = proxy[");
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
        return proxyState;
    }

    @Override
    public int hashCode() {
        // The hash is built from the same three values that equals compares (the s() value, the
        // table's e() value and the row index), so objects that are equal hash alike.
        String realmName = proxyState.c().s();
        String tableName = proxyState.d().getTable().e();
        long rowIndex = proxyState.d().getIndex();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the long row index into an int by XOR-ing its high and low halves. With null names
        // and row index 5, the result goes 17, then 527, then 16337, and ends at 31 * 16337 + 5 =
        // 506452.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null) return false;
        // Requires exactly this class, so a plain GroupUser never equals a proxy, even with the
        // same field values.
        if (GroupUserRealmProxy.class != o.getClass()) return false;
        GroupUserRealmProxy aGroupUser = (GroupUserRealmProxy)o;

        String path = proxyState.c().s();
        String otherPath = aGroupUser.proxyState.c().s();
        // A null value counts as equal only to another null; the table-name check below follows
        // the same rule.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = proxyState.d().getTable().e();
        String otherTableName = aGroupUser.proxyState.d().getTable().e();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // Two proxies are equal when the s() value, the table name and the row index all match;
        // the field values are never compared.
        if (proxyState.d().getIndex() != aGroupUser.proxyState.d().getIndex()) return false;

        return true;
    }

    /**
     * Holds one column position per persisted field, filled by name from the schema so that the
     * accessors do not depend on the declared order.
     */
    static final class GroupUserColumnInfo extends ColumnInfo {
        long idIndex;
        long nameIndex;
        long usernameIndex;
        long pictureIndex;
        long entryIndex;
        long sessionIndex;

        GroupUserColumnInfo(OsSchemaInfo schemaInfo) {
            // 6 is the number of columns, one for each addColumnDetails call below.
            super(6);
            // Looks up the "GroupUser" schema, the same class name given to the builder and
            // returned by getSimpleClassName.
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("GroupUser");
            idIndex = addColumnDetails("id", objectSchemaInfo);
            nameIndex = addColumnDetails("name", objectSchemaInfo);
            usernameIndex = addColumnDetails("username", objectSchemaInfo);
            pictureIndex = addColumnDetails("picture", objectSchemaInfo);
            entryIndex = addColumnDetails("entry", objectSchemaInfo);
            sessionIndex = addColumnDetails("session", objectSchemaInfo);
        }

        @Override
        protected final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            // Both arguments are cast, so passing column info for any other class throws
            // ClassCastException before any index is copied.
            final GroupUserColumnInfo src = (GroupUserColumnInfo) rawSrc;
            final GroupUserColumnInfo dst = (GroupUserColumnInfo) rawDst;
            dst.idIndex = src.idIndex;
            dst.nameIndex = src.nameIndex;
            dst.usernameIndex = src.usernameIndex;
            dst.pictureIndex = src.pictureIndex;
            dst.entryIndex = src.entryIndex;
            dst.sessionIndex = src.sessionIndex;
        }
    }

}
