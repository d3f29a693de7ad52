/*
 * Maps a GroupMessage onto one row of the "GroupMessage" table: each realmGet$/realmSet$ accessor
 * reads or writes a column of the row from b.d(), and the column indices come from the a_2
 * instance in field a. b() fills a and b from the context that io.realm.a_2.j.get() returns, and
 * every accessor dereferences both, so b() has to run first. The static c() defines the expected
 * eight-field schema. The static b()/a() pair copies a plain GroupMessage and its links into a
 * realm, and a(GroupMessage, int, int, Map) builds a detached copy down to a given depth. equals,
 * hashCode and toString all work from the same row.
 */
package io.realm;

import com.renlevik.app.model.GroupMessage;
import com.renlevik.app.model.GroupUser;

import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class GroupMessageRealmProxy extends GroupMessage
    implements io.realm.internal.n, h_2 {

    // Expected schema of the GroupMessage table.
    private static final OsObjectSchemaInfo c = c();

    static {
        List<String> fieldNames = new ArrayList<String>(8);
        fieldNames.add("id");
        fieldNames.add("message");
        fieldNames.add("mediaData");
        fieldNames.add("timestamp");
        fieldNames.add("state");
        fieldNames.add("groupId");
        fieldNames.add("user");
        fieldNames.add("repliedTo");
        Collections.unmodifiableList(fieldNames);
    }

    // Column indices of this object's table.
    private a_2 a;
    // State of the managed object (realm, row, construction flags).
    private v<GroupMessage> b;

    GroupMessageRealmProxy() {
        b.i();
    }

    /**
     * Sets a and b from the context returned by io.realm.a_2.j.get(). The early return when b is
     * already set means a second call keeps the existing column indices and object state instead
     * of replacing them with whatever the context holds now.
     */
    @Override
    public void b() {
        if (b != null) {
            return;
        }
        final io.realm.a_2.e_2 context = io.realm.a_2.j.get();
        a = (a_2) context.c();
        b = new v<GroupMessage>(this);
        b.a(context.e());
        b.b(context.f());
        b.a(context.b());
        b.a(context.d());
    }

    /**
     * Calls b.c().n() before every read, then returns the string stored at column a.c of the row
     * from b.d(). The other getters use the same two steps with their own column.
     */
    @Override
    public String realmGet$id() {
        b.c().n();
        return b.d().getString(a.c);
    }

    /**
     * Each setter has two write paths. When b.f() is true, the value goes through row.getTable()
     * with the row index and a trailing true, and nothing is written if b.a() is false. Otherwise
     * it calls b.c().n() and writes through the row directly. In both paths a null string is
     * stored as a null cell, not as an empty string.
     */
    @Override
    public void realmSet$id(String value) {
        if (b.f()) {
            if (!b.a()) {
                return;
            }
            final io.realm.internal.p row = b.d();
            if (value == null) {
                row.getTable().a(a.c, row.getIndex(), true);
            } else {
                row.getTable().a(a.c, row.getIndex(), value, true);
            }
            return;
        }
        b.c().n();
        if (value == null) {
            b.d().setNull(a.c);
            return;
        }
        b.d().setString(a.c, value);
    }

    @Override
    public String realmGet$message() {
        b.c().n();
        return b.d().getString(a.d);
    }

    @Override
    public void realmSet$message(String value) {
        if (b.f()) {
            if (!b.a()) {
                return;
            }
            final io.realm.internal.p row = b.d();
            if (value == null) {
                row.getTable().a(a.d, row.getIndex(), true);
            } else {
                row.getTable().a(a.d, row.getIndex(), value, true);
            }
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
    public String realmGet$mediaData() {
        b.c().n();
        return b.d().getString(a.e);
    }

    @Override
    public void realmSet$mediaData(String value) {
        if (b.f()) {
            if (!b.a()) {
                return;
            }
            final io.realm.internal.p row = b.d();
            if (value == null) {
                row.getTable().a(a.e, row.getIndex(), true);
            } else {
                row.getTable().a(a.e, row.getIndex(), value, true);
            }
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
    public long realmGet$timestamp() {
        b.c().n();
        return b.d().getLong(a.f);
    }

    /**
     * A primitive long can't be null, so this setter and the int and groupId setters below have no
     * null branch; the table call they use is b(...) instead of a(...).
     */
    @Override
    public void realmSet$timestamp(long value) {
        if (b.f()) {
            if (!b.a()) {
                return;
            }
            final io.realm.internal.p row = b.d();
            row.getTable().b(a.f, row.getIndex(), value, true);
            return;
        }
        b.c().n();
        b.d().setLong(a.f, value);
    }

    /**
     * The column is read as a long and cast to int, so a stored value outside the int range wraps:
     * 4294967297 (2^32 + 1) comes back as 1.
     */
    @Override
    public int realmGet$state() {
        b.c().n();
        return (int) b.d().getLong(a.g);
    }

    @Override
    public void realmSet$state(int value) {
        if (b.f()) {
            if (!b.a()) {
                return;
            }
            final io.realm.internal.p row = b.d();
            row.getTable().b(a.g, row.getIndex(), value, true);
            return;
        }
        b.c().n();
        b.d().setLong(a.g, value);
    }

    @Override
    public long realmGet$groupId() {
        b.c().n();
        return b.d().getLong(a.h);
    }

    @Override
    public void realmSet$groupId(long value) {
        if (b.f()) {
            if (!b.a()) {
                return;
            }
            final io.realm.internal.p row = b.d();
            row.getTable().b(a.h, row.getIndex(), value, true);
            return;
        }
        b.c().n();
        b.d().setLong(a.h, value);
    }

    /**
     * An empty link yields null. Otherwise the linked row index from getLink(a.i) is passed to
     * b.c().a(...) to build a GroupUser for that row.
     */
    @Override
    public GroupUser realmGet$user() {
        b.c().n();
        if (b.d().isNullLink(a.i)) {
            return null;
        }
        return b.c().a(GroupUser.class, b.d().getLink(a.i), false, Collections.<String>emptyList());
    }

    @Override
    public void realmSet$user(GroupUser value) {
        if (b.f()) {
            if (!b.a()) {
                return;
            }
            // Excluded fields are left untouched
            if (b.b().contains("user")) {
                return;
            }
            // Unmanaged values are copied into this Realm first.
            if (value != null && !h0.isManaged(value)) {
                final z realm = (z) b.c();
                value = realm.b(value);
            }

            // The link is stored as the row index of the value's own row, reached through ((n)
            // value).a().d(). This is why an unmanaged value has to be copied into the realm
            // first: without that step it has no row to point at.
            final io.realm.internal.p row = b.d();
            if (value == null) {
                row.nullifyLink(a.i);
            } else {
                b.a(value);
                row.getTable().a(a.i, row.getIndex(), ((io.realm.internal.n) value).a().d().getIndex(), true);
            }
            return;
        }
        b.c().n();
        if (value == null) {
            b.d().nullifyLink(a.i);
            return;
        }
        b.a(value);
        b.d().setLink(a.i, ((io.realm.internal.n) value).a().d().getIndex());
    }

    /**
     * Works like realmGet$user but the link points back into the GroupMessage table, so a message
     * can refer to another message as the one it replies to.
     */
    @Override
    public GroupMessage realmGet$repliedTo() {
        b.c().n();
        if (b.d().isNullLink(a.j)) {
            return null;
        }
        return b.c().a(GroupMessage.class, b.d().getLink(a.j), false, Collections.<String>emptyList());
    }

    @Override
    public void realmSet$repliedTo(GroupMessage value) {
        if (b.f()) {
            if (!b.a()) {
                return;
            }
            // Excluded fields are left untouched
            if (b.b().contains("repliedTo")) {
                return;
            }
            // Unmanaged values are copied into this Realm first.
            if (value != null && !h0.isManaged(value)) {
                final z realm = (z) b.c();
                value = realm.b(value);
            }

            final io.realm.internal.p row = b.d();
            if (value == null) {
                row.nullifyLink(a.j);
            } else {
                b.a(value);
                row.getTable().a(a.j, row.getIndex(), ((io.realm.internal.n) value).a().d().getIndex(), true);
            }
            return;
        }
        b.c().n();
        if (value == null) {
            b.d().nullifyLink(a.j);
            return;
        }
        b.a(value);
        b.d().setLink(a.j, ((io.realm.internal.n) value).a().d().getIndex());
    }

    /**
     * Hands out the same object that every accessor uses for its row, so callers such as the
     * static copy methods can reach another proxy's row index through it.
     */
    @Override
    public v<?> a() {
        return b;
    }

    public static OsObjectSchemaInfo d() {
        return c;
    }

    /**
     * The eight fields and the count of 8 passed to the builder must stay in step with the a_2
     * constructor and with the names that toString and the setters use.
     */
    private static OsObjectSchemaInfo c() {
        OsObjectSchemaInfo.b_2 builder = new OsObjectSchemaInfo.b_2("GroupMessage", 8, 0);
        builder.a("id", RealmFieldType.STRING, false, true, false);
        builder.a("message", RealmFieldType.STRING, false, false, false);
        builder.a("mediaData", RealmFieldType.STRING, false, false, false);
        builder.a("timestamp", RealmFieldType.INTEGER, false, false, true);
        builder.a("state", RealmFieldType.INTEGER, false, false, true);
        builder.a("groupId", RealmFieldType.INTEGER, false, true, true);
        // user links to the GroupUser table and repliedTo links back to GroupMessage itself, which
        // is why the copy methods below recurse into both proxies.
        builder.a("user", RealmFieldType.OBJECT, "GroupUser");
        builder.a("repliedTo", RealmFieldType.OBJECT, "GroupMessage");
        return builder.a();
    }

    /**
     * Builds a fresh a_2 whose column indices are looked up by field name in the given schema.
     */
    public static a_2 a(OsSchemaInfo schemaInfo) {
        return new a_2(schemaInfo);
    }

    /**
     * Returns the same table name that c() and the a_2 constructor use.
     */
    public static String e() {
        return "GroupMessage";
    }

    /**
     * Entry point for copying an object into realm. An object that already has a non-null b.c() is
     * checked first. If its a differs from realm.a, it throws IllegalArgumentException. If s() of
     * the two is equal, it returns the object itself and copies nothing. Otherwise a copy already
     * in cache is reused, and only then does a(...) create a new row.
     */
    public static GroupMessage b(z realm, GroupMessage object, boolean update, Map<g0, io.realm.internal.n> cache) {
        if (object instanceof io.realm.internal.n) {
            io.realm.internal.n realmObject = (io.realm.internal.n) object;
            if (realmObject.a().c() != null) {
                io.realm.a_2 throwable = realmObject.a().c();
                if (throwable.a != realm.a) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
                if (throwable.s().equals(realm.s())) {
                    return object;
                }
            }
        }
        final io.realm.a_2.e_2 objectContext = io.realm.a_2.j.get();
        io.realm.internal.n cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (GroupMessage) cachedRealmObject;
        } else {
            return a(realm, object, update, cache);
        }
    }

    /**
     * Creates a new row through realm.a(GroupMessage.class, ...), copies the six plain fields
     * through the setters, then resolves both links through cache or through the matching proxy's
     * b(). The update flag is only passed on to those calls.
     */
    public static GroupMessage a(z realm, GroupMessage newObject, boolean update, Map<g0, io.realm.internal.n> cache) {
        io.realm.internal.n realmObjectProxy = cache.get(newObject);
        if (realmObjectProxy != null) {
            return (GroupMessage) realmObjectProxy;
        }

        GroupMessage realmObject = realm.a(GroupMessage.class, false, Collections.emptyList());
        // The new copy enters cache before any link is followed. If a repliedTo chain loops back
        // to newObject, for example a message replying to itself, b() then finds the cached copy
        // and stops, instead of recursing without end.
        cache.put(newObject, (io.realm.internal.n) realmObject);

        final GroupMessage realmObjectSource = newObject;
        final GroupMessage realmObjectCopy = realmObject;

        realmObjectCopy.realmSet$id(realmObjectSource.realmGet$id());
        realmObjectCopy.realmSet$message(realmObjectSource.realmGet$message());
        realmObjectCopy.realmSet$mediaData(realmObjectSource.realmGet$mediaData());
        realmObjectCopy.realmSet$timestamp(realmObjectSource.realmGet$timestamp());
        realmObjectCopy.realmSet$state(realmObjectSource.realmGet$state());
        realmObjectCopy.realmSet$groupId(realmObjectSource.realmGet$groupId());

        GroupUser userObj = realmObjectSource.realmGet$user();
        if (userObj == null) {
            realmObjectCopy.realmSet$user(null);
        } else {
            // A GroupUser already copied during this call is reused, so two messages by the same
            // user point to one copied user row rather than two.
            GroupUser cacheuser = (GroupUser) cache.get(userObj);
            if (cacheuser != null) {
                realmObjectCopy.realmSet$user(cacheuser);
            } else {
                realmObjectCopy.realmSet$user(GroupUserRealmProxy.b(realm, userObj, update, cache));
            }
        }

        GroupMessage repliedToObj = realmObjectSource.realmGet$repliedTo();
        if (repliedToObj == null) {
            realmObjectCopy.realmSet$repliedTo(null);
        } else {
            GroupMessage cacherepliedTo = (GroupMessage) cache.get(repliedToObj);
            if (cacherepliedTo != null) {
                realmObjectCopy.realmSet$repliedTo(cacherepliedTo);
            } else {
                realmObjectCopy.realmSet$repliedTo(GroupMessageRealmProxy.b(realm, repliedToObj, update, cache));
            }
        }
        return realmObject;
    }

    /**
     * Returns null once currentDepth passes maxDepth. With maxDepth 1, the message is copied at
     * depth 0 and its user and repliedTo at depth 1, and their own links, at depth 2, come back
     * null. The cache maps each source to its copy together with the depth at which it was filled.
     */
    public static GroupMessage a(GroupMessage realmObject, int currentDepth, int maxDepth, Map<g0, io.realm.internal.n.a_2<g0>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        io.realm.internal.n.a_2<g0> cachedObject = cache.get(realmObject);
        GroupMessage unmanagedObject;
        if (cachedObject == null) {
            unmanagedObject = new GroupMessage();
            cache.put(realmObject, new io.realm.internal.n.a_2<g0>(currentDepth, unmanagedObject));
        } else {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.a) {
                // For example, with maxDepth 3, an object first filled at depth 3 had its links
                // cut at depth 4. Reached again at depth 1, it is refilled and its stored depth is
                // lowered, so its links are now copied down to depth 2.
                return (GroupMessage) cachedObject.b;
            } else {
                unmanagedObject = (GroupMessage) cachedObject.b;
                cachedObject.a = currentDepth;
            }
        }
        // The same unmanaged instance is refilled rather than replaced, so references to it handed
        // out earlier in this copy stay valid.
        unmanagedObject.realmSet$id(realmObject.realmGet$id());
        unmanagedObject.realmSet$message(realmObject.realmGet$message());
        unmanagedObject.realmSet$mediaData(realmObject.realmGet$mediaData());
        unmanagedObject.realmSet$timestamp(realmObject.realmGet$timestamp());
        unmanagedObject.realmSet$state(realmObject.realmGet$state());
        unmanagedObject.realmSet$groupId(realmObject.realmGet$groupId());

        // Deep copy of user
        unmanagedObject.realmSet$user(GroupUserRealmProxy.a(realmObject.realmGet$user(), currentDepth + 1, maxDepth, cache));

        // Deep copy of repliedTo
        unmanagedObject.realmSet$repliedTo(GroupMessageRealmProxy.a(realmObject.realmGet$repliedTo(), currentDepth + 1, maxDepth, cache));

        return unmanagedObject;
    }

    /**
     * Two proxies are equal when b.c().s(), the table name and the row index all match, so
     * distinct proxy instances for the same row compare equal. Only the exact class
     * GroupMessageRealmProxy is accepted; a plain GroupMessage never equals a proxy.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || GroupMessageRealmProxy.class != o.getClass()) return false;

        GroupMessageRealmProxy aGroupMessage = (GroupMessageRealmProxy)o;

        String path = b.c().s();
        String otherPath = aGroupMessage.b.c().s();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = b.d().getTable().e();
        String otherTableName = aGroupMessage.b.d().getTable().e();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        if (b.d().getIndex() != aGroupMessage.b.d().getIndex()) return false;

        return true;
    }

    /**
     * Combines the same three values that equals compares, so equal proxies get equal hashes. The
     * 17/31 scheme adds each part in turn.
     */
    @Override
    public int hashCode() {
        String realmName = b.c().s();
        String tableName = b.d().getTable().e();
        long rowIndex = b.d().getIndex();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the long row index into an int by XOR-ing its high 32 bits into the low ones. Row
        // 5 gives 5 ^ 0 = 5, and row 2^32 gives 0 ^ 1 = 1.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public String toString() {
        // This check comes first because every later line reads the row through a getter. When
        // h0.isValid(this) is false, only the placeholder text is returned.
        if (!h0.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("GroupMessage = proxy[");
        stringBuilder.append("{id:");
        stringBuilder.append(realmGet$id() != null ? realmGet$id() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{message:");
        stringBuilder.append(realmGet$message() != null ? realmGet$message() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{mediaData:");
        stringBuilder.append(realmGet$mediaData() != null ? realmGet$mediaData() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{timestamp:");
        stringBuilder.append(realmGet$timestamp());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{state:");
        stringBuilder.append(realmGet$state());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{groupId:");
        stringBuilder.append(realmGet$groupId());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{user:");
        // Links are printed only as their type name or "null", never expanded, so a long or
        // looping repliedTo chain can't make the string grow without bound. An example result is
        // GroupMessage = proxy[{id:m1},{message:null},...,{repliedTo:GroupMessage}].
        stringBuilder.append(realmGet$user() != null ? "GroupUser" : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{repliedTo:");
        stringBuilder.append(realmGet$repliedTo() != null ? "GroupMessage" : "null");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    // Column indices of the GroupMessage table.
    static final class a_2 extends io.realm.internal.c_2 {

        long c; // id
        long d; // message
        long e; // mediaData
        long f; // timestamp
        long g; // state
        long h; // groupId
        long i; // user
        long j; // repliedTo

        /**
         * Passes 8 to the superclass to match the eight columns, then fetches each column index by
         * name from the "GroupMessage" object schema, using the same names as c().
         */
        a_2(OsSchemaInfo schemaInfo) {
            super(8);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.a("GroupMessage");
            this.c = a("id", objectSchemaInfo);
            this.d = a("message", objectSchemaInfo);
            this.e = a("mediaData", objectSchemaInfo);
            this.f = a("timestamp", objectSchemaInfo);
            this.g = a("state", objectSchemaInfo);
            this.h = a("groupId", objectSchemaInfo);
            this.i = a("user", objectSchemaInfo);
            this.j = a("repliedTo", objectSchemaInfo);
        }

        /**
         * Copies all eight indices field by field. A column added to this class needs a matching
         * line here, or the copied index for that column keeps its old value.
         */
        @Override
        protected final void a(io.realm.internal.c_2 rawSrc, io.realm.internal.c_2 rawDst) {
            final a_2 src = (a_2) rawSrc;
            final a_2 dst = (a_2) rawDst;
            dst.c = src.c;
            dst.d = src.d;
            dst.e = src.e;
            dst.f = src.f;
            dst.g = src.g;
            dst.h = src.h;
            dst.i = src.i;
            dst.j = src.j;
        }
    }
}
