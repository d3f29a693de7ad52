/*
 * A group member stored in Realm that implements UserModel, with Gson keys for picture and
 * last-online time. Each constructor injects the Realm context, then resets the non-persisted
 * fields blocked, updated and lastOnline to false, false and -1 before copying data in. session
 * tags the record with an integer that hasValidSession checks. update and shouldUpdate let a
 * fresher UserModel replace name, username and picture. Parceling carries id, name, username,
 * picture, entry and the two flags, but not session or lastOnline.
 */
package com.renlevik.app.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import com.renlevik.app.util.TextFormatUtils;

import io.realm.RealmObject;
import io.realm.annotations.Ignore;
import io.realm.internal.RealmObjectProxy;
import io.realm.GroupUserRealmProxyInterface;

public class GroupUser extends RealmObject implements UserModel, Parcelable, GroupUserRealmProxyInterface {
    public long id;
    public String name;
    public String username;
    @SerializedName("ppic")
    public String picture;
    public long entry;
    @Ignore
    public boolean blocked;
    @Ignore
    public boolean updated;
    @Ignore
    @SerializedName("laet")
    public int lastOnline;
    /**
     * Boxed so it can be null, and hasValidSession treats null as never valid.
     */
    public Integer session;

    public GroupUser() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        blocked = false;
        updated = false;
        lastOnline = -1;
    }

    @Override
    public long id() {
        return realmGet$id();
    }

    @Override
    public String name() {
        return realmGet$name();
    }

    @Override
    public String username() {
        return realmGet$username();
    }

    @Override
    public String picture() {
        return realmGet$picture();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.realmGet$id());
        dest.writeString(this.realmGet$name());
        dest.writeString(this.realmGet$username());
        dest.writeString(this.realmGet$picture());
        dest.writeLong(this.realmGet$entry());
        dest.writeByte(this.blocked ? (byte) 1 : (byte) 0);
        dest.writeByte(this.updated ? (byte) 1 : (byte) 0);
    }

    /**
     * The only constructor that sets session; it fills every persisted field.
     */
    public GroupUser(long id, String name, String username, String picture, long entry, Integer session) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        blocked = false;
        updated = false;
        lastOnline = -1;
        realmSet$id(id);
        realmSet$name(name);
        realmSet$username(username);
        realmSet$picture(picture);
        realmSet$entry(entry);
        realmSet$session(session);
    }

    /**
     * Copies id, name, username and profilePicture from a User, leaving entry and session unset.
     */
    public GroupUser(User user) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        blocked = false;
        updated = false;
        lastOnline = -1;
        realmSet$id(user.id);
        realmSet$name(user.name);
        realmSet$username(user.username);
        realmSet$picture(user.profilePicture);
    }

    /**
     * Reads the five persisted values and the two flags in writeToParcel's order. session is not
     * parceled, so it comes back null and hasValidSession returns false.
     */
    protected GroupUser(Parcel in) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        blocked = false;
        updated = false;
        lastOnline = -1;
        realmSet$id(in.readLong());
        realmSet$name(in.readString());
        realmSet$username(in.readString());
        realmSet$picture(in.readString());
        realmSet$entry(in.readLong());
        this.blocked = in.readByte() != 0;
        this.updated = in.readByte() != 0;
    }

    public static final Parcelable.Creator<GroupUser> CREATOR = new Parcelable.Creator<GroupUser>() {
        @Override
        public GroupUser createFromParcel(Parcel source) {
            return new GroupUser(source);
        }

        @Override
        public GroupUser[] newArray(int size) {
            return new GroupUser[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public void setSession(int session) {
        realmSet$session(session);
    }

    /**
     * A null session never matches. Otherwise the stored Integer is unboxed and compared as an
     * int, so a stored 1000 matches an argument of 1000 even outside the Integer cache.
     */
    public boolean hasValidSession(int session) {
        return realmGet$session() != null && realmGet$session() == session;
    }

    /**
     * Copies name, username and picture without checking the id; shouldUpdate is the method that
     * checks it.
     */
    public void update(UserModel user) {
        realmSet$name(user.name());
        realmSet$username(user.username());
        realmSet$picture(user.picture());
    }

    /**
     * True only for a non-null model with the same id whose name, username or picture differs by
     * TextFormatUtils.stringsDiffer. A different id gives false regardless of the other fields.
     */
    public boolean shouldUpdate(UserModel model) {
        return model != null && model.id() == realmGet$id() && (TextFormatUtils.stringsDiffer(model.name(), realmGet$name())
                || TextFormatUtils.stringsDiffer(model.username(), realmGet$username()) || TextFormatUtils.stringsDiffer(model.picture(), realmGet$picture()));
    }

    /**
     * Plain field accessors for GroupUserRealmProxyInterface; a Realm proxy overrides them, so the
     * other methods use these instead of the fields.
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
    public String realmGet$username() {
        return username;
    }

    @Override
    public void realmSet$username(String value) {
        this.username = value;
    }

    @Override
    public String realmGet$picture() {
        return picture;
    }

    @Override
    public void realmSet$picture(String value) {
        this.picture = value;
    }


    @Override
    public long realmGet$entry() {
        return entry;
    }

    @Override
    public void realmSet$entry(long value) {
        this.entry = value;
    }

    @Override
    public Integer realmGet$session() {
        return session;
    }

    @Override
    public void realmSet$session(Integer value) {
        this.session = value;
    }
}
