/*
 * A chat group stored in Realm and read from JSON by Gson. Fields marked @Ignore, such as owner,
 * admins, description and the promotion data, are not persisted. Persisted fields are always
 * reached through the realmGet$/realmSet$ methods, so a Realm proxy subclass can override them.
 * setLastMessage keeps the last message, the group timestamp and the first linked Dialog's
 * timestamp in step. shouldUpdate tells whether another copy of the same group differs in name,
 * picture or member count. Equality and hashing depend only on id.
 */
package com.renlevik.app.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import com.renlevik.app.util.TextFormatUtils;

import io.realm.RealmObject;
import io.realm.annotations.Ignore;
import io.realm.GroupRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;
import io.realm.RealmResults;

public class Group extends RealmObject implements Parcelable, GroupRealmProxyInterface {

    public long id;
    public String name;
    public int membersCount;
    public String color;
    public String urlKey;
    @SerializedName("ipath")
    public String imagePath;
    /**
     * Package-private, unlike its neighbours. Set it through setLastMessage or setLastMessageForce
     * so that timestamp and the linked Dialog follow it.
     */
    GroupMessage lastMessage;
    /**
     * Timestamp of the current last message; setLastMessage compares incoming messages against it.
     */
    public long timestamp;
    public boolean muted;
    public int lastSeen;

    @Ignore
    public boolean special;
    @Ignore
    public boolean promoted;
    @Ignore
    @SerializedName("gpvr")
    public int promotedViewsRemained;

    @Ignore
    public GroupUser owner;
    @Ignore
    public GroupUser[] admins;

    @Ignore
    @SerializedName("mbmr")
    public boolean isMember;

    public int news;

    @Ignore
    @SerializedName("desc")
    public String description;
    @Ignore
    @SerializedName("lmsg")
    public String localizedMessage;

    @Ignore
    public boolean success;

    /**
     * Dialogs linked to this group. Both constructors set it to null, and setLastMessage copies
     * the timestamp into its first entry.
     */
    public RealmResults<Dialog> dialog;

    /**
     * Injects the Realm object context before any setter runs. A new group then starts muted, with
     * no dialog link.
     */
    public Group() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$dialog(null);
        realmSet$muted(true);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.realmGet$id());
        dest.writeString(this.realmGet$name());
        dest.writeInt(this.realmGet$membersCount());
        dest.writeString(this.realmGet$urlKey());
        dest.writeString(this.realmGet$color());
        dest.writeString(this.realmGet$imagePath());
        // The last message travels as a nested Parcelable, and GroupMessage does not parcel its
        // repliedTo.
        dest.writeParcelable(this.realmGet$lastMessage(), flags);
        dest.writeInt(this.realmGet$news());
        dest.writeLong(this.realmGet$timestamp());
        dest.writeByte(this.realmGet$muted() ? (byte) 1 : (byte) 0);
        dest.writeInt(this.realmGet$lastSeen());
        dest.writeString(this.description);
        dest.writeByte(this.success ? (byte) 1 : (byte) 0);
        dest.writeString(this.localizedMessage);
        dest.writeByte(this.isMember ? (byte) 1 : (byte) 0);
        dest.writeParcelable(this.owner, flags);
        dest.writeByte(this.special ? (byte) 1 : (byte) 0);
        dest.writeByte(this.promoted ? (byte) 1 : (byte) 0);
        dest.writeInt(this.promotedViewsRemained);
        // createTypedArray with GroupUser.CREATOR rebuilds this array on the reading side, and a
        // null array reads back as null.
        dest.writeTypedArray(this.admins, flags);
    }

    /**
     * Starts from the same defaults as the no-arg constructor; the parceled muted byte then
     * replaces the default of true.
     */
    protected Group(Parcel in) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$dialog(null);
        realmSet$muted(true);
        realmSet$id(in.readLong());
        realmSet$name(in.readString());
        realmSet$membersCount(in.readInt());
        realmSet$urlKey(in.readString());
        realmSet$color(in.readString());
        realmSet$imagePath(in.readString());
        realmSet$lastMessage(in.readParcelable(GroupMessage.class.getClassLoader()));
        realmSet$news(in.readInt());
        realmSet$timestamp(in.readLong());
        realmSet$muted(in.readByte() != 0);
        realmSet$lastSeen(in.readInt());
        this.description = in.readString();
        this.success = in.readByte() != 0;
        this.localizedMessage = in.readString();
        this.isMember = in.readByte() != 0;
        this.owner = in.readParcelable(GroupUser.class.getClassLoader());
        this.special = in.readByte() != 0;
        this.promoted = in.readByte() != 0;
        this.promotedViewsRemained = in.readInt();
        this.admins = in.createTypedArray(GroupUser.CREATOR);

    }

    public static final Parcelable.Creator<Group> CREATOR = new Parcelable.Creator<Group>() {
        @Override
        public Group createFromParcel(Parcel source) {
            return new Group(source);
        }

        @Override
        public Group[] newArray(int size) {
            return new Group[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Equal only when both objects have the same runtime class and the same id. Because getClass
     * is compared, a Realm proxy and a plain Group with the same id are not equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null || getClass() != obj.getClass())
            return false;
        Group that = (Group) obj;
        return realmGet$id() == that.realmGet$id();
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into an int in the same way as Long.hashCode. For example, id 2^32 +
        // 5 gives 1 XOR 5 = 4. The result agrees with equals because both use only id.
        return (int) (realmGet$id() ^ (realmGet$id() >>> 32));
    }

    public GroupMessage getLastMessage() {
        return realmGet$lastMessage();
    }

    /**
     * A non-null message older than the current timestamp is ignored when a last message already
     * exists. For example, with timestamp 100, an incoming 90 is dropped, while 100 or 120 is
     * stored. Passing null clears lastMessage but leaves timestamp and the Dialog untouched.
     */
    public void setLastMessage(GroupMessage lastMessage) {
        if (lastMessage != null && lastMessage.realmGet$timestamp() < realmGet$timestamp() && realmGet$lastMessage() != null) {
            return;
        }
        realmSet$lastMessage(lastMessage);
        if (lastMessage != null) {
            realmSet$timestamp(lastMessage.realmGet$timestamp());
            // Expects dialog to be non-null and non-empty; first() on an empty result throws, and
            // a null field throws before that.
            Dialog dialog = (Dialog) this.realmGet$dialog().first();
            dialog.realmSet$timestamp(realmGet$timestamp());
        }
    }

    /**
     * Same as setLastMessage but without the age check, so an older message replaces a newer one
     * and moves both timestamps back.
     */
    public void setLastMessageForce(GroupMessage lastMessage) {
        realmSet$lastMessage(lastMessage);
        if (lastMessage != null) {
            realmSet$timestamp(lastMessage.realmGet$timestamp());
            Dialog dialog = (Dialog) this.realmGet$dialog().first();
            dialog.realmSet$timestamp(realmGet$timestamp());
        }
    }

    /**
     * True only when from is non-null, has the same id, and differs in name, member count or image
     * path; other fields are not compared. For example, same id with member counts 10 and 12 gives
     * true, and a different id always gives false.
     */
    public boolean shouldUpdate(Group from) {
        boolean update = false;
        if (from != null && from.realmGet$id() == realmGet$id()) {
            String name = from.realmGet$name();
            String imagePath = from.realmGet$imagePath();
            int membersCount = from.realmGet$membersCount();

            if (TextFormatUtils.stringsDiffer(name, realmGet$name()) || membersCount != realmGet$membersCount()
                    || TextFormatUtils.stringsDiffer(imagePath, realmGet$imagePath())) {
                update = true;
            }
        }
        return update;
    }


    /**
     * Plain field accessors for GroupRealmProxyInterface; a Realm proxy overrides them, which is
     * why other methods call these instead of reading the fields.
     */
    @Override
    public long realmGet$id() {
        return id;
    }

    @Override
    public void realmSet$id(long value) {
        this.id = value;
    }

    @Override
    public String realmGet$name() {
        return name;
    }

    @Override
    public void realmSet$name(String value) {
        this.name = value;
    }

    @Override
    public int realmGet$membersCount() {
        return membersCount;
    }

    @Override
    public void realmSet$membersCount(int value) {
        this.membersCount = value;
    }

    @Override
    public String realmGet$urlKey() {
        return urlKey;
    }

    @Override
    public void realmSet$urlKey(String value) {
        this.urlKey = value;
    }

    @Override
    public String realmGet$color() {
        return color;
    }

    @Override
    public void realmSet$color(String value) {
        this.color = value;
    }

    @Override
    public String realmGet$imagePath() {
        return imagePath;
    }

    @Override
    public void realmSet$imagePath(String value) {
        this.imagePath = value;
    }

    @Override
    public GroupMessage realmGet$lastMessage() {
        return lastMessage;
    }

    @Override
    public void realmSet$lastMessage(GroupMessage value) {
        this.lastMessage = value;
    }

    @Override
    public int realmGet$news() {
        return news;
    }

    @Override
    public void realmSet$news(int value) {
        this.news = value;
    }

    @Override
    public long realmGet$timestamp() {
        return timestamp;
    }

    @Override
    public void realmSet$timestamp(long value) {
        this.timestamp = value;
    }

    @Override
    public boolean realmGet$muted() {
        return muted;
    }

    @Override
    public void realmSet$muted(boolean value) {
        this.muted = value;
    }

    @Override
    public int realmGet$lastSeen() {
        return lastSeen;
    }

    @Override
    public void realmSet$lastSeen(int value) {
        this.lastSeen = value;
    }

    public RealmResults<Dialog> realmGet$dialog() {
        return dialog;
    }

    public void realmSet$dialog(RealmResults<Dialog> value) {
        this.dialog = value;
    }
}
