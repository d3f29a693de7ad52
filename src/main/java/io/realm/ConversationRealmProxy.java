/*
 * Maps a Conversation model onto one row of a Realm table. Each realmGet$/realmSet$ accessor reads
 * or writes one column of the row held in proxyState, using column indexes from
 * ConversationColumnInfo, which looks them up by the same field names the schema builder declares.
 * b() must run before any accessor, because proxyState and columnInfo stay null until then. The
 * static copyOrUpdate, copy and update move an unmanaged Conversation into a Realm, and
 * createDetachedCopy builds an unmanaged Conversation from a managed one. Each of these takes a
 * map keyed by the source object, so an object reached twice maps to one result.
 */
package io.realm;

import com.renlevik.app.model.Conversation;
import com.renlevik.app.model.Dialog;
import com.renlevik.app.model.GroupUser;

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
 * Subclasses Conversation so a managed instance can be used wherever a Conversation is expected,
 * with the accessors below overriding Conversation's so that values come from the row.
 */
public class ConversationRealmProxy extends Conversation
        implements RealmObjectProxy, ConversationRealmProxyInterface {

    // 缓存了该类中字段的元信息。
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    static {
        // The ten names follow the same order as the index fields in ConversationColumnInfo and
        // the field entries in the schema builder.
        List<String> fieldNames = new ArrayList<>(10); // 字段名集合
        fieldNames.add("id");
        fieldNames.add("data");
        fieldNames.add("dataIsCoin");
        fieldNames.add("timestamp");
        fieldNames.add("seen");
        fieldNames.add("user");
        fieldNames.add("news");
        fieldNames.add("state");
        fieldNames.add("muted");
        fieldNames.add("localSendCount");
        Collections.unmodifiableList(fieldNames);
    }

    private ConversationColumnInfo columnInfo; // 持有对应 Realm 数据库中表信息的引用
    /**
     * Stays null until b() runs; every accessor, hashCode and equals dereference it, so calling
     * them before b() throws NullPointerException.
     */
    private ProxyState<Conversation> proxyState;
    private RealmResults<Dialog> dialogs; // 反向链接 dialog 的缓存结果

    ConversationRealmProxy() {
        proxyState.i();
    }

    /**
     * 该类中每个字段在 realm 中的信息，包括索引值。
     */
    static final class ConversationColumnInfo extends ColumnInfo {

        /**
         * Filled once by the constructor from the "Conversation" object schema; every accessor
         * reaches its column through one of these indexes.
         */
        long idIndex;
        long dataIndex;
        long dataIsCoinIndex;
        long timestampIndex;
        long seenIndex;
        long userIndex;
        long newsIndex;
        long stateIndex;
        long mutedIndex;
        long localSendCountIndex;

        ConversationColumnInfo(OsSchemaInfo schemaInfo) {
            // The 10 equals the number of index fields below and the number of field entries in
            // the schema builder; adding a persisted field means adding a lookup here, a line in
            // the copy method and a builder entry.
            super(10);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.a("Conversation");
            idIndex = a("id", objectSchemaInfo);
            dataIndex = a("data", objectSchemaInfo);
            dataIsCoinIndex = a("dataIsCoin", objectSchemaInfo);
            timestampIndex = a("timestamp", objectSchemaInfo);
            seenIndex = a("seen", objectSchemaInfo);
            userIndex = a("user", objectSchemaInfo);
            newsIndex = a("news", objectSchemaInfo);
            stateIndex = a("state", objectSchemaInfo);
            mutedIndex = a("muted", objectSchemaInfo);
            localSendCountIndex = a("localSendCount", objectSchemaInfo);
            // Passes the same three names as the builder's backlink entry, and realmGet$dialog
            // queries Dialog by the same "conversation" field, so all three must change together.
            a(schemaInfo, "dialog", "Dialog", "conversation");
        }

        @Override
        protected final void a(ColumnInfo src, ColumnInfo dest) {
            // Copies each of the ten indexes from src into dest; both arguments must be
            // ConversationColumnInfo or the casts throw ClassCastException, and a new index field
            // left out here keeps its old value in dest.
            final ConversationColumnInfo srcInfo = (ConversationColumnInfo) src;
            final ConversationColumnInfo dstInfo = (ConversationColumnInfo) dest;
            dstInfo.idIndex = srcInfo.idIndex;
            dstInfo.dataIndex = srcInfo.dataIndex;
            dstInfo.dataIsCoinIndex = srcInfo.dataIsCoinIndex;
            dstInfo.timestampIndex = srcInfo.timestampIndex;
            dstInfo.seenIndex = srcInfo.seenIndex;
            dstInfo.userIndex = srcInfo.userIndex;
            dstInfo.newsIndex = srcInfo.newsIndex;
            dstInfo.stateIndex = srcInfo.stateIndex;
            dstInfo.mutedIndex = srcInfo.mutedIndex;
            dstInfo.localSendCountIndex = srcInfo.localSendCountIndex;
        }
    }

    @Override
    @SuppressWarnings("cast")
    public void b() {
        if (proxyState != null) { // 防止被初始化多次
            return;
        }
        // Column info and state come from the context object held by BaseRealm.j, so b() gives a
        // usable proxy only while that context has been filled, as copyOrUpdate does around its
        // proxy construction.
        final BaseRealm.RealmObjectContext context = BaseRealm.j.get();
        columnInfo = (ConversationColumnInfo) context.c();

        proxyState = new ProxyState<>(this);
        proxyState.a(context.e()); // 赋值 Realm 对象
        proxyState.b(context.f());
        proxyState.a(context.b());
        proxyState.a(context.d());
    }

    @Override
    @SuppressWarnings("cast")
    public ProxyState<?> a() {
        return proxyState;
    }

    // 实例某字段的 Set / Get 方法。
    @Override
    public long realmGet$id() {
        // Every getter calls n() on the BaseRealm from proxyState.c() before reading, then reads
        // the Row from proxyState.d() at the index cached in columnInfo.
        proxyState.c().n();
        return (long) proxyState.d().getLong(columnInfo.idIndex);
    }
    @Override
    public void realmSet$id(long value) {
        // Never writes the id: when f() is true the call does nothing, otherwise it throws, so an
        // id is only set when the row is created.
        if (!proxyState.f()) {
            proxyState.c().n();
            // 由于该字段已经被定义为 primary key，所以被禁止写操作。
            throw new RealmException("Primary key field 'id' cannot be changed after object was created.");
        }
    }
    @Override
    public String realmGet$data() {
        proxyState.c().n();
        return (java.lang.String) proxyState.d().getString(columnInfo.dataIndex);
    }
    @Override
    @SuppressWarnings("cast")
    public void realmSet$data(java.lang.String value) {
        // Each setter has two paths chosen by proxyState.f(): the true path returns early when
        // proxyState.a() is false and otherwise writes through the row's Table with the row index;
        // the false path calls n() on the BaseRealm first and writes through the Row's own setter.
        if (proxyState.f()) {
            if (!proxyState.a()) {
                return;
            }
            final Row row = proxyState.d();
            // data is the only scalar column whose setter has a null path, and the only scalar
            // whose builder entry ends with false.
            if (value == null) {
                row.getTable().a(columnInfo.dataIndex, row.getIndex(), true);
            } else {
                row.getTable().a(columnInfo.dataIndex, row.getIndex(), value, true);
            }
        } else {
            proxyState.c().n();
            if (value == null) {
                proxyState.d().setNull(columnInfo.dataIndex);
            } else {
                proxyState.d().setString(columnInfo.dataIndex, (java.lang.String) value);
            }
        }
    }
    @Override
    public boolean realmGet$dataIsCoin() {
        proxyState.c().n();
        return (boolean) proxyState.d().getBoolean(columnInfo.dataIsCoinIndex);
    }
    @Override
    public void realmSet$dataIsCoin(boolean value) {
        if (proxyState.f()) {
            if (!proxyState.a()) {
                return;
            }
            final Row row = proxyState.d();
            row.getTable().a(columnInfo.dataIsCoinIndex, row.getIndex(), value, true);
        } else {
            proxyState.c().n();
            proxyState.d().setBoolean(columnInfo.dataIsCoinIndex, (boolean) value);
        }
    }
    @Override
    public long realmGet$timestamp() {
        proxyState.c().n();
        return (long) proxyState.d().getLong(columnInfo.timestampIndex);
    }
    @Override
    public void realmSet$timestamp(long value) {
        if (proxyState.f()) {
            if (!proxyState.a()) {
                return;
            }
            final Row row = proxyState.d();
            // Long-typed columns are written with Table.b, while the string and boolean setters
            // use Table.a.
            row.getTable().b(columnInfo.timestampIndex, row.getIndex(), value, true);
        } else {
            proxyState.c().n();
            proxyState.d().setLong(columnInfo.timestampIndex, (long) value);
        }
    }
    @Override
    public long realmGet$seen() {
        proxyState.c().n();
        return (long) proxyState.d().getLong(columnInfo.seenIndex);
    }
    @Override
    public void realmSet$seen(long value) {
        if (proxyState.f()) {
            if (!proxyState.a()) {
                return;
            }
            final Row row = proxyState.d();
            row.getTable().b(columnInfo.seenIndex, row.getIndex(), value, true);
        } else {
            proxyState.c().n();
            proxyState.d().setLong(columnInfo.seenIndex, (long) value);
        }
    }
    @Override
    public GroupUser realmGet$user() {
        proxyState.c().n();
        // An empty link yields null, so callers must handle a Conversation without a user.
        if (proxyState.d().isNullLink(columnInfo.userIndex)) {
            return null;
        }
        // Wraps the linked row as a GroupUser through BaseRealm.a, using the row index returned by
        // getLink.
        return (GroupUser) proxyState.c().a(GroupUser.class, proxyState.d().getLink(columnInfo.userIndex), false, Collections.<String>emptyList());
    }
    @Override
    public void realmSet$user(GroupUser value) {
        if (proxyState.f()) {
            if (!proxyState.a()) {
                return;
            }
            // Skips the write when the list from proxyState.b() contains "user", leaving the
            // existing link unchanged.
            if (proxyState.b().contains("user")) {
                return;
            }
            if (value != null && !RealmObject.isManaged(value)) { // 未被托管，则先复制到数据库
                value = ((Realm) proxyState.c()).b(value);
            }
            final Row row = proxyState.d();
            if (value == null) {
                row.nullifyLink(columnInfo.userIndex);
            } else {
                // The target's row index is read through its own proxy state, so by this point
                // value must be a RealmObjectProxy, which the copy step above ensures.
                proxyState.a(value);
                row.getTable().a(columnInfo.userIndex, row.getIndex(),
                        ((RealmObjectProxy) value).a().d().getIndex(), true);
            }
        } else {
            // This path has no copy step, so value must already be a RealmObjectProxy before the
            // cast below, or it throws ClassCastException.
            proxyState.c().n();
            if (value == null) {
                proxyState.d().nullifyLink(columnInfo.userIndex);
            } else {
                proxyState.a(value);
                proxyState.d().setLink(columnInfo.userIndex, ((RealmObjectProxy) value)
                        .a().d().getIndex());
            }
        }
    }
    @Override
    public RealmResults<Dialog> realmGet$dialog() {
        final BaseRealm realm = proxyState.c();
        realm.n();
        proxyState.d().checkIfAttached(); // 判断 row 是否已被删除
        // The RealmResults is built on the first call and reused, so later calls on the same proxy
        // return the same instance.
        if (dialogs == null) {
            // 执行反向链接查询
            dialogs = RealmResults.a(realm, proxyState.d(), Dialog.class, "conversation");
        }
        return dialogs;
    }
    @Override
    public int realmGet$news() {
        proxyState.c().n();
        // news is stored as a 64-bit integer and narrowed by the int cast: a stored 2147483648
        // would read back as -2147483648, while values written through realmSet$news always fit.
        return (int) proxyState.d().getLong(columnInfo.newsIndex);
    }
    @Override
    public void realmSet$news(int value) {
        if (proxyState.f()) {
            if (!proxyState.a()) {
                return;
            }
            final Row row = proxyState.d();
            row.getTable().b(columnInfo.newsIndex, row.getIndex(), value, true);
        } else {
            proxyState.c().n();
            // The int is widened to long, so -1 is stored as -1 and reads back unchanged.
            proxyState.d().setLong(columnInfo.newsIndex, (long) value);
        }
    }
    @Override
    public int realmGet$state() {
        proxyState.c().n();
        // The same int narrowing as news applies to state.
        return (int) proxyState.d().getLong(columnInfo.stateIndex);
    }
    @Override
    public void realmSet$state(int value) {
        if (proxyState.f()) {
            if (!proxyState.a()) {
                return;
            }
            final Row row = proxyState.d();
            row.getTable().b(columnInfo.stateIndex, row.getIndex(), value, true);
        } else {
            proxyState.c().n();
            proxyState.d().setLong(columnInfo.stateIndex, (long) value);
        }
    }
    @Override
    public boolean realmGet$muted() {
        proxyState.c().n();
        return (boolean) proxyState.d().getBoolean(columnInfo.mutedIndex);
    }
    @Override
    public void realmSet$muted(boolean value) {
        if (proxyState.f()) {
            if (!proxyState.a()) {
                return;
            }
            final Row row = proxyState.d();
            row.getTable().a(columnInfo.mutedIndex, row.getIndex(), value, true);
        } else {
            proxyState.c().n();
            proxyState.d().setBoolean(columnInfo.mutedIndex, (boolean) value);
        }
    }
    @Override
    public long realmGet$localSendCount() {
        proxyState.c().n();
        return (long) proxyState.d().getLong(columnInfo.localSendCountIndex);
    }
    @Override
    public void realmSet$localSendCount(long value) {
        if (proxyState.f()) {
            if (!proxyState.a()) {
                return;
            }
            final Row row = proxyState.d();
            row.getTable().b(columnInfo.localSendCountIndex, row.getIndex(), value, true);
        } else {
            proxyState.c().n();
            proxyState.d().setLong(columnInfo.localSendCountIndex, (long) value);
        }
    }

    // 创建该类对应表的结构描述，包括各字段及反向链接。
    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        // The 10 and the 1 equal the number of field entries and backlink entries added below; the
        // names must match those that ConversationColumnInfo looks up.
        final OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("Conversation", 10, 1);
        // 字段定义，该信息保存在 OsObjectSchemaInfo 中。
        builder.a("id", RealmFieldType.INTEGER, true, true, true);
        builder.a("data", RealmFieldType.STRING, false, false, false);
        builder.a("dataIsCoin", RealmFieldType.BOOLEAN, false, false, true);
        builder.a("timestamp", RealmFieldType.INTEGER, false, false, true);
        builder.a("seen", RealmFieldType.INTEGER, false, false, true);
        // user links to the GroupUser table; realmGet$user and realmSet$user handle it as a row
        // index.
        builder.a("user", RealmFieldType.OBJECT, "GroupUser");
        builder.a("news", RealmFieldType.INTEGER, false, true, true);
        builder.a("state", RealmFieldType.INTEGER, false, true, true);
        builder.a("muted", RealmFieldType.BOOLEAN, false, false, true);
        builder.a("localSendCount", RealmFieldType.INTEGER, false, false, true);
        // dialog has no index in ConversationColumnInfo and is read only through the backlink
        // query in realmGet$dialog.
        builder.a("dialog", "Dialog", "conversation");
        return builder.a();
    }

    /**
     * Returns the single instance built when the class was initialised; all callers share it.
     */
    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    /**
     * Each call builds a fresh ConversationColumnInfo by looking up every index in the given
     * schema.
     */
    public static ConversationColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new ConversationColumnInfo(schemaInfo);
    }

    // 将未被托管的对象复制到 Realm，或按主键更新已有记录
    public static Conversation copyOrUpdate(Realm realm, Conversation object, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        if (object instanceof RealmObjectProxy) { // 已经被托管
            RealmObjectProxy obj = (RealmObjectProxy) object;
            if (obj.a().c() != null) { // 属于某个 Realm
                BaseRealm otherRealm = obj.a().c();
                // Objects whose realm has a different a field from this realm are rejected with
                // IllegalArgumentException instead of being copied.
                if (otherRealm.a != realm.a) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
                // When s() matches on both realms, the object is returned as it is, with no copy
                // and no cache entry.
                if (otherRealm.s().equals(realm.s())) {
                    return object;
                }
            }
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.j.get();
        RealmObjectProxy cachedRealmObject = cache.get(object); // 已在缓存中，直接返回
        if (cachedRealmObject != null) {
            return (Conversation) cachedRealmObject;
        }

        Conversation realmObject = null;
        // 1. 逻辑上准备工作
        boolean canUpdate = update;
        // Example: with update true and id 7 absent, rowIndex is -1, so copy creates a row with id
        // 7; with id 7 present, a proxy is built on that row and update overwrites every field
        // except id.
        if (canUpdate) { // 1.1 需要更新
            Table table = realm.b(Conversation.class); // 获取表信息
            ConversationColumnInfo columnInfo = (ConversationColumnInfo) realm.t().a(Conversation.class); // 获取字段集合的元信息
            long pkColumnIndex = columnInfo.idIndex;
            long rowIndex = table.a(pkColumnIndex, object.realmGet$id()); // 按主键查找已有记录
            if (rowIndex == -1L) { // 不存在，不需要更新
                canUpdate = false;
            } else {
                try {
                    // The proxy constructor on the next line relies on the context filled here,
                    // because b() reads its state from this same context; the finally block runs
                    // objectContext.a() even if construction throws.
                    objectContext.a(realm, table.e(rowIndex), realm.t().a(Conversation.class), false, Collections.<String> emptyList()); // 在 row 及其列规则的基础上，创建代理类。
                    realmObject = new ConversationRealmProxy(); // realmObject 非空，用于缓存映射关系，并且 canUpdate 不变。
                    // Cached before update runs, so a nested copyOrUpdate on the same map that
                    // reaches this object again gets this proxy instead of looking up the row a
                    // second time.
                    cache.put(object, (RealmObjectProxy) realmObject);
                } finally {
                    objectContext.a();
                }
            }
        }

        // 2. 更新已有记录，或复制为新记录
        return canUpdate ? update(realm, realmObject, object, cache) : copy(realm, object, update, cache);
    }

    public static Conversation copy(Realm realm, Conversation newObject, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        // Returns the earlier result when newObject was already handled in the same pass, so
        // cycles through links do not recurse forever.
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (Conversation) cachedRealmObject;
        }

        // The id is passed at creation because realmSet$id never writes a value.
        Conversation realmObject;
        // 1. 托管对象的创建，指定primary key，确保后续操作正常
        realmObject = realm.a(Conversation.class, newObject.realmGet$id(), false, Collections.<String>emptyList());
        // Cached before any field is set, so a linked object whose copy leads back here finds this
        // object instead of creating a second row with the same id.
        cache.put(newObject, (RealmObjectProxy) realmObject);

        // 2. 外部已知字段的正式写入
        realmObject.realmSet$data(newObject.realmGet$data());
        realmObject.realmSet$dataIsCoin(newObject.realmGet$dataIsCoin());
        realmObject.realmSet$timestamp(newObject.realmGet$timestamp());
        realmObject.realmSet$seen(newObject.realmGet$seen());

        GroupUser user = newObject.realmGet$user(); // 若存在外联子对象，则递归向下调用
        if (user == null) {
            realmObject.realmSet$user(null);
        } else {
            GroupUser cacheuser = (GroupUser) cache.get(user);
            if (cacheuser != null) {
                realmObject.realmSet$user(cacheuser);
            } else { // 对外联对象递归执行与父对象完全一致的导入或更新操作。
                // Passes the caller's update flag down, whereas update() always passes true.
                realmObject.realmSet$user(GroupUserRealmProxy.copyOrUpdate(realm, user, update, cache));
            }
        }

        realmObject.realmSet$news(newObject.realmGet$news());
        realmObject.realmSet$state(newObject.realmGet$state());
        realmObject.realmSet$muted(newObject.realmGet$muted());
        realmObject.realmSet$localSendCount(newObject.realmGet$localSendCount());

        return realmObject;
    }

    /**
     * Writes every field of newObject onto realmObject except id, which already matches because
     * the row was found by it; a linked GroupUser not yet in the map goes through copyOrUpdate in
     * update mode.
     */
    static Conversation update(Realm realm, Conversation realmObject, Conversation newObject, Map<RealmModel, RealmObjectProxy> cache) {
        // 将 realmObject 对象所对应的 row 的字段值更新为 newObject 实体对应的值
        realmObject.realmSet$data(newObject.realmGet$data());
        realmObject.realmSet$dataIsCoin(newObject.realmGet$dataIsCoin());
        realmObject.realmSet$timestamp(newObject.realmGet$timestamp());
        realmObject.realmSet$seen(newObject.realmGet$seen());

        GroupUser userObj = newObject.realmGet$user();
        if (userObj == null) {
            realmObject.realmSet$user(null);
        } else {
            GroupUser cacheuser = (GroupUser) cache.get(userObj);
            if (cacheuser != null) {
                realmObject.realmSet$user(cacheuser);
            } else {
                realmObject.realmSet$user(GroupUserRealmProxy.copyOrUpdate(realm, userObj, true, cache));
            }
        }

        realmObject.realmSet$news(newObject.realmGet$news());
        realmObject.realmSet$state(newObject.realmGet$state());
        realmObject.realmSet$muted(newObject.realmGet$muted());
        realmObject.realmSet$localSendCount(newObject.realmGet$localSendCount());
        return realmObject;
    }

    public static Conversation createDetachedCopy(Conversation realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        // Returns null past maxDepth. With maxDepth 0, a top-level call at depth 0 copies the
        // scalars, but the user call at depth 1 exceeds the limit, so the copy's user is null.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);
        Conversation unmanagedObject;
        if (cachedObject == null) { // 对象不存在，创建
            unmanagedObject = new Conversation();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            // Example: an object cached at depth 2 and now reached at depth 1 gives 1 >= 2 false,
            // so the same object is refilled with depth 1 and its user can go one level deeper;
            // reached at depth 3 instead, the cached object is returned untouched.
            if (currentDepth >= cachedObject.a) { // 缓存对象的深度不大于当前深度，直接返回缓存中的对象
                return (Conversation) cachedObject.b;
            }
            unmanagedObject = (Conversation) cachedObject.b;
            cachedObject.a = currentDepth; // 修正一个较小的 currentDepth
        }
        // unmanagedObject is a plain Conversation, not this proxy, so the throwing realmSet$id
        // override of this class does not apply here.
        unmanagedObject.realmSet$id(realmObject.realmGet$id());
        unmanagedObject.realmSet$data(realmObject.realmGet$data());
        unmanagedObject.realmSet$dataIsCoin(realmObject.realmGet$dataIsCoin());
        unmanagedObject.realmSet$timestamp(realmObject.realmGet$timestamp());
        unmanagedObject.realmSet$seen(realmObject.realmGet$seen());

        unmanagedObject.realmSet$user(GroupUserRealmProxy.createDetachedCopy(realmObject.realmGet$user(), currentDepth + 1, maxDepth, cache));

        unmanagedObject.realmSet$news(realmObject.realmGet$news());
        unmanagedObject.realmSet$state(realmObject.realmGet$state());
        unmanagedObject.realmSet$muted(realmObject.realmGet$muted());
        unmanagedObject.realmSet$localSendCount(realmObject.realmGet$localSendCount());

        return unmanagedObject;
    }

    @Override
    public String toString() {
        // Validity is checked first so that no row is read from an invalid object.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("Conversation = proxy[");
        stringBuilder.append("{id:");
        stringBuilder.append(realmGet$id());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{data:");
        stringBuilder.append(realmGet$data() != null ? realmGet$data() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{dataIsCoin:");
        stringBuilder.append(realmGet$dataIsCoin());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{timestamp:");
        stringBuilder.append(realmGet$timestamp());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{seen:");
        stringBuilder.append(realmGet$seen());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{user:");
        // Prints only a marker for the link, so the GroupUser's own fields are not read.
        stringBuilder.append(realmGet$user() != null ? "GroupUser" : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{news:");
        stringBuilder.append(realmGet$news());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{state:");
        stringBuilder.append(realmGet$state());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{muted:");
        stringBuilder.append(realmGet$muted());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{localSendCount:");
        stringBuilder.append(realmGet$localSendCount());
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public int hashCode() {
        // Combines realm name, table name and row index with the 31 multiplier, starting at 17.
        // Example: both names null and row index 5 give ((17*31)*31)*31 + 5 = 506452. The index is
        // folded as index ^ (index >>> 32) before the int cast, so index 4294967297 contributes 0.
        String realmName = proxyState.c().s();
        String tableName = proxyState.d().getTable().e();
        long rowIndex = proxyState.d().getIndex();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null) return false;
        // Requires the exact proxy class, so a plain Conversation never equals a proxy, even with
        // the same values.
        if (ConversationRealmProxy.class != o.getClass()) return false;

        ConversationRealmProxy aConversation = (ConversationRealmProxy)o;

        String path = proxyState.c().s();
        String otherPath = aConversation.proxyState.c().s();
        // Null-safe comparison: two nulls count as equal, while a single null does not.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        // The variable named realmName holds the table's e() value, compared in the same null-safe
        // way.
        String realmName = proxyState.d().getTable().e();
        String otherRealmName = aConversation.proxyState.d().getTable().e();
        if (realmName != null ? !realmName.equals(otherRealmName) : otherRealmName != null) return false;

        // The same realm, table and row index mean the same row; field values are never compared,
        // which keeps equals consistent with hashCode.
        if (proxyState.d().getIndex() != aConversation.proxyState.d().getIndex()) return false;

        return true;
    }

    /**
     * Returns the same name used by the schema builder and by the column info lookup; changing one
     * without the others breaks the lookup.
     */
    public static String getTableName() {
        return "Conversation";
    }
}
