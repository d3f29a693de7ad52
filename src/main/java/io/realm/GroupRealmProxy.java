/*
 * Maps the Group model onto a Realm table row: each realmGet$/realmSet$ pair reads or writes one
 * column of the Row held by proxyState, using column indexes resolved once in GroupColumnInfo.
 * createExpectedObjectSchemaInfo describes the eleven stored properties plus the 'dialog' backlink
 * that GroupColumnInfo resolves against the live schema. copyOrUpdate brings an object into a
 * Realm: it returns the object itself when it already belongs to a realm matching on s(),
 * overwrites an existing row with the same id through update, or creates a row through copy. All
 * three share one cache map, so each source object maps to one managed object. createDetachedCopy
 * goes the other way, filling plain Group objects down to a depth limit, and the lastMessage link
 * is handed to GroupMessageRealmProxy in copy, update and createDetachedCopy alike.
 */
package io.realm;

import com.renlevik.app.model.Dialog;
import com.renlevik.app.model.Group;
import com.renlevik.app.model.GroupMessage;

import io.realm.exceptions.RealmException;
import io.realm.ColumnInfo;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.Row;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.RealmObjectProxy.CacheData;
import io.realm.internal.Table;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class GroupRealmProxy extends Group
    implements RealmObjectProxy, GroupRealmProxyInterface {

    /**
     * Holds the table column index of each Group property, looked up by name against the schema
     * passed to the constructor, so accessors never search for columns by name.
     */
    static final class GroupColumnInfo extends ColumnInfo {
        long idIndex;
        long nameIndex;
        long membersCountIndex;
        long urlKeyIndex;
        long colorIndex;
        long imagePathIndex;
        long newsIndex;
        long timestampIndex;
        long mutedIndex;
        long lastSeenIndex;
        long lastMessageIndex;

        GroupColumnInfo(OsSchemaInfo schemaInfo) {
            // The 11 equals the number of addColumnDetails calls below; a new property needs a
            // field here, a line in copy and an entry in createExpectedObjectSchemaInfo, with this
            // count kept in step.
            super(11);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.a("Group");
            this.idIndex = addColumnDetails("id", objectSchemaInfo);
            this.nameIndex = addColumnDetails("name", objectSchemaInfo);
            this.membersCountIndex = addColumnDetails("membersCount", objectSchemaInfo);
            this.urlKeyIndex = addColumnDetails("urlKey", objectSchemaInfo);
            this.colorIndex = addColumnDetails("color", objectSchemaInfo);
            this.imagePathIndex = addColumnDetails("imagePath", objectSchemaInfo);
            this.newsIndex = addColumnDetails("news", objectSchemaInfo);
            this.timestampIndex = addColumnDetails("timestamp", objectSchemaInfo);
            this.mutedIndex = addColumnDetails("muted", objectSchemaInfo);
            this.lastSeenIndex = addColumnDetails("lastSeen", objectSchemaInfo);
            this.lastMessageIndex = addColumnDetails("lastMessage", objectSchemaInfo);
            // Registers the 'dialog' backlink from Dialog's 'group' field, the same pairing used
            // by the schema builder and by realmGet$dialog.
            addBacklinkDetails(schemaInfo, "dialog", "Dialog", "group");
        }

        @Override
        protected final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            final GroupColumnInfo src = (GroupColumnInfo) rawSrc;
            final GroupColumnInfo dst = (GroupColumnInfo) rawDst;
            dst.idIndex = src.idIndex;
            dst.nameIndex = src.nameIndex;
            dst.membersCountIndex = src.membersCountIndex;
            dst.urlKeyIndex = src.urlKeyIndex;
            dst.colorIndex = src.colorIndex;
            dst.imagePathIndex = src.imagePathIndex;
            dst.newsIndex = src.newsIndex;
            dst.timestampIndex = src.timestampIndex;
            dst.mutedIndex = src.mutedIndex;
            dst.lastSeenIndex = src.lastSeenIndex;
            dst.lastMessageIndex = src.lastMessageIndex;
        }
    }

    /**
     * Built once during class initialization and then returned as the same instance by every call
     * to getExpectedObjectSchemaInfo.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    static {
        List<String> fieldNames = new ArrayList<String>(11);
        fieldNames.add("id");
        fieldNames.add("name");
        fieldNames.add("membersCount");
        fieldNames.add("urlKey");
        fieldNames.add("color");
        fieldNames.add("imagePath");
        fieldNames.add("news");
        fieldNames.add("timestamp");
        fieldNames.add("muted");
        fieldNames.add("lastSeen");
        fieldNames.add("lastMessage");
        Collections.unmodifiableList(fieldNames);
    }

    /**
     * Set by b() from the object context; every accessor reads its column index from here.
     */
    private GroupColumnInfo columnInfo;
    /**
     * Null until b() runs, and b() uses that null as its only guard against initializing twice.
     */
    private ProxyState<Group> proxyState;
    /**
     * Filled by the first realmGet$dialog call and returned by every later call on this proxy.
     */
    private RealmResults<Dialog> dialogBacklinks;

    GroupRealmProxy() {
        proxyState.i();
    }

    @Override
    public void b() {
        if (proxyState != null) {
            return;
        }
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        // The cast requires the context to carry Group's column info; any other ColumnInfo type
        // throws ClassCastException here.
        columnInfo = (GroupColumnInfo) context.c();
        proxyState = new ProxyState<Group>(this);
        proxyState.a(context.e());
        proxyState.b(context.f());
        proxyState.a(context.b());
        proxyState.a(context.d());
    }

    /**
     * Like every accessor below, it first calls n() on the proxy's BaseRealm, then reads the
     * column from the Row returned by proxyState.d().
     */
    @SuppressWarnings("cast")
    public long realmGet$id() {
        proxyState.c().n();
        return (long) proxyState.d().getLong(columnInfo.idIndex);
    }

    @SuppressWarnings("cast")
    public void realmSet$id(long value) {
        // When f() is true the call does nothing; otherwise it always throws, so the id has to be
        // supplied when the row is created, which is why copy passes it to realm.a instead of
        // calling this setter.
        if (proxyState.f()) {
            // Primary Key
            return;
        }
        proxyState.c().n();
        throw new RealmException("Primary key field 'id' cannot be changed after object was created.");

    }

    @SuppressWarnings("cast")
    public String realmGet$name() {
        proxyState.c().n();
        return (java.lang.String) proxyState.d().getString(columnInfo.nameIndex);
    }

    /**
     * Two write paths: when f() is true the value goes through the Table at this row's index with
     * a trailing true flag, but only if a() also holds; otherwise it is written directly on the
     * Row. Null clears the column in both paths; the int, long and boolean setters have no null
     * case.
     */
    public void realmSet$name(String value) {
        if (proxyState.f()) {
            if (!proxyState.a()) {
                return;
            }
            Row row = proxyState.d();
            if (value == null) {
                row.getTable().a(columnInfo.nameIndex, row.getIndex(), true);
                return;
            }
            row.getTable().a(columnInfo.nameIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.c().n();
        if (value == null) {
            proxyState.d().setNull(columnInfo.nameIndex);
            return;
        }
        proxyState.d().setString(columnInfo.nameIndex, value);
    }

    @SuppressWarnings("cast")
    public int realmGet$membersCount() {
        proxyState.c().n();
        // The column is read as long and the (int) cast keeps only the low 32 bits, so a stored
        // 4294967297 reads back as 1.
        return (int) proxyState.d().getLong(columnInfo.membersCountIndex);
    }

    /**
     * Same two paths as realmSet$name, using the Table's b() for integers; the int widens to long,
     * so any int round-trips unchanged.
     */
    public void realmSet$membersCount(int value) {
        if (proxyState.f()) {
            if (!proxyState.a()) {
                return;
            }
            Row row = proxyState.d();
            row.getTable().b(columnInfo.membersCountIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.c().n();
        proxyState.d().setLong(columnInfo.membersCountIndex, value);
    }

    @SuppressWarnings("cast")
    public String realmGet$urlKey() {
        proxyState.c().n();
        return (java.lang.String) proxyState.d().getString(columnInfo.urlKeyIndex);
    }

    /**
     * Same null handling and two write paths as realmSet$name, applied to the urlKey column.
     */
    public void realmSet$urlKey(String value) {
        if (proxyState.f()) {
            if (!proxyState.a()) {
                return;
            }
            Row row = proxyState.d();
            if (value == null) {
                row.getTable().a(columnInfo.urlKeyIndex, row.getIndex(), true);
                return;
            }
            row.getTable().a(columnInfo.urlKeyIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.c().n();
        if (value == null) {
            proxyState.d().setNull(columnInfo.urlKeyIndex);
            return;
        }
        proxyState.d().setString(columnInfo.urlKeyIndex, value);
    }

    @SuppressWarnings("cast")
    public String realmGet$color() {
        proxyState.c().n();
        return (java.lang.String) proxyState.d().getString(columnInfo.colorIndex);
    }

    /**
     * Same null handling and two write paths as realmSet$name, applied to the color column.
     */
    public void realmSet$color(String value) {
        if (proxyState.f()) {
            if (!proxyState.a()) {
                return;
            }
            Row row = proxyState.d();
            if (value == null) {
                row.getTable().a(columnInfo.colorIndex, row.getIndex(), true);
                return;
            }
            row.getTable().a(columnInfo.colorIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.c().n();
        if (value == null) {
            proxyState.d().setNull(columnInfo.colorIndex);
            return;
        }
        proxyState.d().setString(columnInfo.colorIndex, value);
    }

    @SuppressWarnings("cast")
    public String realmGet$imagePath() {
        proxyState.c().n();
        return (java.lang.String) proxyState.d().getString(columnInfo.imagePathIndex);
    }

    /**
     * Same null handling and two write paths as realmSet$name, applied to the imagePath column.
     */
    public void realmSet$imagePath(String value) {
        if (proxyState.f()) {
            if (!proxyState.a()) {
                return;
            }
            Row row = proxyState.d();
            if (value == null) {
                row.getTable().a(columnInfo.imagePathIndex, row.getIndex(), true);
                return;
            }
            row.getTable().a(columnInfo.imagePathIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.c().n();
        if (value == null) {
            proxyState.d().setNull(columnInfo.imagePathIndex);
            return;
        }
        proxyState.d().setString(columnInfo.imagePathIndex, value);
    }

    @SuppressWarnings("cast")
    public int realmGet$news() {
        proxyState.c().n();
        // Narrowed from long like membersCount, so only values within int range read back
        // unchanged.
        return (int) proxyState.d().getLong(columnInfo.newsIndex);
    }

    /**
     * The int value widens to long both on the Table path and on the direct setLong path.
     */
    public void realmSet$news(int value) {
        if (proxyState.f()) {
            if (!proxyState.a()) {
                return;
            }
            Row row = proxyState.d();
            row.getTable().b(columnInfo.newsIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.c().n();
        proxyState.d().setLong(columnInfo.newsIndex, value);
    }

    @SuppressWarnings("cast")
    public long realmGet$timestamp() {
        proxyState.c().n();
        // Returned as the full long with no narrowing, unlike the int columns.
        return (long) proxyState.d().getLong(columnInfo.timestampIndex);
    }

    public void realmSet$timestamp(long value) {
        if (proxyState.f()) {
            if (!proxyState.a()) {
                return;
            }
            Row row = proxyState.d();
            row.getTable().b(columnInfo.timestampIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.c().n();
        proxyState.d().setLong(columnInfo.timestampIndex, value);
    }

    @SuppressWarnings("cast")
    public boolean realmGet$muted() {
        proxyState.c().n();
        return (boolean) proxyState.d().getBoolean(columnInfo.mutedIndex);
    }

    /**
     * Same two write paths as the other setters; the Table path uses the boolean overload of a().
     */
    public void realmSet$muted(boolean value) {
        if (proxyState.f()) {
            if (!proxyState.a()) {
                return;
            }
            Row row = proxyState.d();
            row.getTable().a(columnInfo.mutedIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.c().n();
        proxyState.d().setBoolean(columnInfo.mutedIndex, value);
    }

    @SuppressWarnings("cast")
    public int realmGet$lastSeen() {
        proxyState.c().n();
        // Narrowed from long to int in the same way as membersCount and news.
        return (int) proxyState.d().getLong(columnInfo.lastSeenIndex);
    }

    /**
     * Same two write paths as realmSet$news, storing the int widened to long.
     */
    public void realmSet$lastSeen(int value) {
        if (proxyState.f()) {
            if (!proxyState.a()) {
                return;
            }
            Row row = proxyState.d();
            row.getTable().b(columnInfo.lastSeenIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.c().n();
        proxyState.d().setLong(columnInfo.lastSeenIndex, value);
    }

    /**
     * Returns null when the link column is empty; otherwise asks the BaseRealm for a GroupMessage
     * built from the linked row index that getLink returns.
     */
    public GroupMessage realmGet$lastMessage() {
        proxyState.c().n();
        if (proxyState.d().isNullLink(columnInfo.lastMessageIndex)) {
            return null;
        }
        return proxyState.c().a(GroupMessage.class, proxyState.d().getLink(columnInfo.lastMessageIndex), false, Collections.<String>emptyList());
    }

    /**
     * In the f() branch the link is left untouched when 'lastMessage' is among the names in
     * proxyState.b(), and an unmanaged value is first passed through the Realm's b() so that a
     * managed object's row index can be linked.
     */
    public void realmSet$lastMessage(GroupMessage value) {
        if (proxyState.f()) {
            if (!proxyState.a()) {
                return;
            }
            if (proxyState.b().contains("lastMessage")) {
                return;
            }
            if (value != null && !RealmObject.isManaged(value)) {
                // The result replaces value, and its proxy state supplies the row index linked
                // below.
                value = ((Realm) proxyState.c()).b(value);
            }
            Row row = proxyState.d();
            if (value == null) {
                row.nullifyLink(columnInfo.lastMessageIndex);
            } else {
                proxyState.a(value);
                // The link stores only the target's row index, taken from the Row of the target's
                // own proxy state.
                row.getTable().a(columnInfo.lastMessageIndex, row.getIndex(), ((RealmObjectProxy) value).a().d().getIndex(), true);
            }
            return;
        }

        // This path casts value to RealmObjectProxy without an isManaged check, so value has to be
        // a proxy object already.
        proxyState.c().n();
        if (value == null) {
            proxyState.d().nullifyLink(columnInfo.lastMessageIndex);
        } else {
            proxyState.a(value);
            proxyState.d().setLink(columnInfo.lastMessageIndex, ((RealmObjectProxy) value).a().d().getIndex());
        }
    }

    /**
     * The n() call and checkIfAttached run on every call, before the cache is consulted. The first
     * call builds the results from this row, Dialog.class and the 'group' field, matching the
     * backlink registered in GroupColumnInfo.
     */
    public RealmResults<Dialog> realmGet$dialog() {
        BaseRealm realm = proxyState.c();
        realm.n();
        proxyState.d().checkIfAttached();
        // use the cached value if available
        if (dialogBacklinks != null) {
            return dialogBacklinks;
        } else {
            dialogBacklinks = RealmResults.a(realm, proxyState.d(), Dialog.class, "group");
            return dialogBacklinks;
        }
    }

    /**
     * The 11 and 1 equal the eleven property entries and the single backlink entry below. Of the
     * three flags, only id sets the first two; the last is true for every int, long and boolean
     * field and false for each String field, whose setters accept null.
     */
    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("Group", 11, 1);
        builder.a("id", RealmFieldType.INTEGER, true, true, true);
        builder.a("name", RealmFieldType.STRING, false, false, false);
        builder.a("membersCount", RealmFieldType.INTEGER, false, false, true);
        builder.a("urlKey", RealmFieldType.STRING, false, false, false);
        builder.a("color", RealmFieldType.STRING, false, false, false);
        builder.a("imagePath", RealmFieldType.STRING, false, false, false);
        builder.a("news", RealmFieldType.INTEGER, false, false, true);
        builder.a("timestamp", RealmFieldType.INTEGER, false, false, true);
        builder.a("muted", RealmFieldType.BOOLEAN, false, false, true);
        builder.a("lastSeen", RealmFieldType.INTEGER, false, false, true);
        // lastMessage is an OBJECT link naming the GroupMessage table and takes no flags.
        builder.a("lastMessage", RealmFieldType.OBJECT, "GroupMessage");
        // Mirrors the addBacklinkDetails call in GroupColumnInfo: the 'dialog' property fed by
        // Dialog's 'group' field.
        builder.a("dialog", "Dialog", "group");
        return builder.a();
    }

    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    /**
     * Each call builds a new GroupColumnInfo that resolves every index against the given schema.
     */
    public static GroupColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new GroupColumnInfo(schemaInfo);
    }

    /**
     * Matches the 'Group' name used by GroupColumnInfo and by the schema builder.
     */
    public static String getSimpleClassName() {
        return "Group";
    }

    @Override
    @SuppressWarnings("cast")
    public String toString() {
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("Group = proxy[");
        stringBuilder.append("{id:");
        stringBuilder.append(realmGet$id());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{name:");
        stringBuilder.append(realmGet$name() != null ? realmGet$name() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{membersCount:");
        stringBuilder.append(realmGet$membersCount());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{urlKey:");
        stringBuilder.append(realmGet$urlKey() != null ? realmGet$urlKey() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{color:");
        stringBuilder.append(realmGet$color() != null ? realmGet$color() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{imagePath:");
        stringBuilder.append(realmGet$imagePath() != null ? realmGet$imagePath() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{news:");
        stringBuilder.append(realmGet$news());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{timestamp:");
        stringBuilder.append(realmGet$timestamp());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{muted:");
        stringBuilder.append(realmGet$muted());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{lastSeen:");
        stringBuilder.append(realmGet$lastSeen());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{lastMessage:");
        stringBuilder.append(realmGet$lastMessage() != null ? "GroupMessage" : "null");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public ProxyState<?> a() {
        return proxyState;
    }

    @SuppressWarnings("ConstantConditions")
    public static Group copy(Realm realm, Group newObject, boolean update, Map<RealmModel,RealmObjectProxy> cache) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (Group) cachedRealmObject;
        } else {
            // The id goes into realm.a at creation rather than being set later, because
            // realmSet$id only accepts a value while f() is true.
            Group realmObject = realm.a(Group.class, ((GroupRealmProxyInterface) newObject).realmGet$id(), false, Collections.<String>emptyList());
            // Recorded before the fields and link are copied, so a later cache lookup for this
            // same source within the operation finds this object instead of creating another row.
            cache.put(newObject, (RealmObjectProxy) realmObject);

            GroupRealmProxyInterface realmObjectSource = (GroupRealmProxyInterface) newObject;
            GroupRealmProxyInterface realmObjectCopy = (GroupRealmProxyInterface) realmObject;

            realmObjectCopy.realmSet$name(realmObjectSource.realmGet$name());
            realmObjectCopy.realmSet$membersCount(realmObjectSource.realmGet$membersCount());
            realmObjectCopy.realmSet$urlKey(realmObjectSource.realmGet$urlKey());
            realmObjectCopy.realmSet$color(realmObjectSource.realmGet$color());
            realmObjectCopy.realmSet$imagePath(realmObjectSource.realmGet$imagePath());
            realmObjectCopy.realmSet$news(realmObjectSource.realmGet$news());
            realmObjectCopy.realmSet$timestamp(realmObjectSource.realmGet$timestamp());
            realmObjectCopy.realmSet$muted(realmObjectSource.realmGet$muted());
            realmObjectCopy.realmSet$lastSeen(realmObjectSource.realmGet$lastSeen());

            // The cache is checked first, so a GroupMessage already copied in this operation is
            // reused; otherwise it is copied with the caller's update flag.
            GroupMessage lastMessageObj = realmObjectSource.realmGet$lastMessage();
            if (lastMessageObj == null) {
                realmObjectCopy.realmSet$lastMessage(null);
            } else {
                GroupMessage cachelastMessage = (GroupMessage) cache.get(lastMessageObj);
                if (cachelastMessage != null) {
                    realmObjectCopy.realmSet$lastMessage(cachelastMessage);
                } else {
                    realmObjectCopy.realmSet$lastMessage(GroupMessageRealmProxy.copyOrUpdate(realm, lastMessageObj, update, cache));
                }
            }
            return realmObject;
        }
    }

    public static Group copyOrUpdate(Realm realm, Group object, boolean update, Map<RealmModel,RealmObjectProxy> cache) {
        // An object that is already a proxy with a BaseRealm is checked first: a differing a field
        // throws IllegalArgumentException, and equal s() values return the object unchanged, with
        // no copy.
        if (object instanceof RealmObjectProxy) {
            RealmObjectProxy proxy = (RealmObjectProxy)object;
            if (proxy.a().c() != null) {
                BaseRealm otherRealm = proxy.a().c();
                if (otherRealm.a != realm.a) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
                if (otherRealm.s().equals(realm.s())) {
                    return object;
                }
            }
        }
        BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // The same cache that copy and update fill, so a source reached twice in one operation
        // yields one managed object.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (Group) cachedRealmObject;
        } else {
            Group realmObject = null;
            boolean canUpdate = update;
            // With update set, looks up the row whose id column holds the object's id; a result of
            // -1 means no such row, and the call falls back to copy.
            if (canUpdate) {
                Table table = realm.b(Group.class);
                long pkColumnIndex = ((GroupColumnInfo) realm.t().a(Group.class)).idIndex;
                long rowIndex = table.a(pkColumnIndex, ((GroupRealmProxyInterface) object).realmGet$id());
                if (rowIndex == -1L) {
                    canUpdate = false;
                } else {
                    try {
                        // The object context is set for the found row only while the new proxy is
                        // constructed, and the finally call runs even if construction throws.
                        objectContext.a(realm, table.e(rowIndex), realm.t().a(Group.class), false, Collections.<String> emptyList());
                        realmObject = new GroupRealmProxy();
                        // Cached before update runs, so nested updates that reach this source
                        // reuse the proxy.
                        cache.put(object, (RealmObjectProxy) realmObject);
                    } finally {
                        objectContext.a();
                    }
                }
            }

            // Example: with update true and an existing row with id 7, update overwrites that
            // row's fields; with update false, or no row with id 7, copy creates a new row with id
            // 7.
            return (canUpdate) ? update(realm, realmObject, object, cache) : copy(realm, object, update, cache);
        }
    }

    /**
     * Returns null past maxDepth or for null input. With maxDepth 1 and currentDepth 0, the Group
     * is filled at depth 0 and its lastMessage is requested at depth 1; a Group reached at depth 2
     * returns null here.
     */
    public static Group createDetachedCopy(Group realmObject, int currentDepth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        CacheData<RealmModel> cachedObject = cache.get(realmObject);
        Group unmanagedObject;
        // A first visit records the current depth as minDepth. A later visit at equal or greater
        // depth returns the cached copy; a visit at a smaller depth, such as 1 after 3, refills
        // the same object and lowers minDepth so its link gets the larger remaining depth budget.
        if (cachedObject == null) {
            unmanagedObject = new Group();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.minDepth) {
                return (Group)cachedObject.object;
            }
            unmanagedObject = (Group)cachedObject.object;
            cachedObject.minDepth = currentDepth;
        }
        GroupRealmProxyInterface unmanagedCopy = (GroupRealmProxyInterface) unmanagedObject;
        GroupRealmProxyInterface realmSource = (GroupRealmProxyInterface) realmObject;
        // Unlike copy and update, the id is set here, since the target is a plain Group created
        // above rather than a row made with its id.
        unmanagedCopy.realmSet$id(realmSource.realmGet$id());
        unmanagedCopy.realmSet$name(realmSource.realmGet$name());
        unmanagedCopy.realmSet$membersCount(realmSource.realmGet$membersCount());
        unmanagedCopy.realmSet$urlKey(realmSource.realmGet$urlKey());
        unmanagedCopy.realmSet$color(realmSource.realmGet$color());
        unmanagedCopy.realmSet$imagePath(realmSource.realmGet$imagePath());
        unmanagedCopy.realmSet$news(realmSource.realmGet$news());
        unmanagedCopy.realmSet$timestamp(realmSource.realmGet$timestamp());
        unmanagedCopy.realmSet$muted(realmSource.realmGet$muted());
        unmanagedCopy.realmSet$lastSeen(realmSource.realmGet$lastSeen());

        // Deep copy of lastMessage
        unmanagedCopy.realmSet$lastMessage(GroupMessageRealmProxy.createDetachedCopy(realmSource.realmGet$lastMessage(), currentDepth + 1, maxDepth, cache));

        return unmanagedObject;
    }

    /**
     * Overwrites every field except id, which already matches because copyOrUpdate found this row
     * by it.
     */
    static Group update(Realm realm, Group realmObject, Group newObject, Map<RealmModel, RealmObjectProxy> cache) {
        GroupRealmProxyInterface realmObjectTarget = (GroupRealmProxyInterface) realmObject;
        GroupRealmProxyInterface realmObjectSource = (GroupRealmProxyInterface) newObject;
        realmObjectTarget.realmSet$name(realmObjectSource.realmGet$name());
        realmObjectTarget.realmSet$membersCount(realmObjectSource.realmGet$membersCount());
        realmObjectTarget.realmSet$urlKey(realmObjectSource.realmGet$urlKey());
        realmObjectTarget.realmSet$color(realmObjectSource.realmGet$color());
        realmObjectTarget.realmSet$imagePath(realmObjectSource.realmGet$imagePath());
        realmObjectTarget.realmSet$news(realmObjectSource.realmGet$news());
        realmObjectTarget.realmSet$timestamp(realmObjectSource.realmGet$timestamp());
        realmObjectTarget.realmSet$muted(realmObjectSource.realmGet$muted());
        realmObjectTarget.realmSet$lastSeen(realmObjectSource.realmGet$lastSeen());
        // A link not found in the cache is always copied with update true, whatever flag the outer
        // call received.
        GroupMessage lastMessageObj = realmObjectSource.realmGet$lastMessage();
        if (lastMessageObj == null) {
            realmObjectTarget.realmSet$lastMessage(null);
        } else {
            GroupMessage cachelastMessage = (GroupMessage) cache.get(lastMessageObj);
            if (cachelastMessage != null) {
                realmObjectTarget.realmSet$lastMessage(cachelastMessage);
            } else {
                realmObjectTarget.realmSet$lastMessage(GroupMessageRealmProxy.copyOrUpdate(realm, lastMessageObj, true, cache));
            }
        }
        return realmObject;
    }
}
