/*
 * Stores a radar user in Realm and exposes it through UserModel over accessor-backed fields.
 * blocked, updated and lastOnline are @Ignore, so they live only in memory; session is persisted
 * but not parcelled. An instance can be built from a User, refreshed from any UserModel through
 * update, and parcelled.
 */
package com.renlevik.app.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.Ignore;
import io.realm.internal.RealmObjectProxy;
import io.realm.RadarUserRealmProxyInterface;

public class RadarUser extends RealmObject implements UserModel, Parcelable,RadarUserRealmProxyInterface {
    public long id;
    public String username;
    public String name;
    @SerializedName("ppic")
    public String picture;
    public long entry;
    /**
     * blocked and updated are not stored by Realm, yet both are written to and read from the
     * parcel.
     */
    @Ignore
    public boolean blocked = false;
    @Ignore
    public boolean updated = false;
    /**
     * Starts at -1 and is filled from JSON "laet". It is not parcelled, so a parcelled copy always
     * comes back as -1.
     */
    @Ignore
    @SerializedName("laet")
    public int lastOnline = -1;
    /**
     * A boxed Integer, so it can be null. It has Realm accessors but is not written to the parcel,
     * so it comes back null.
     */
    public Integer session;

    public RadarUser() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Copies id, name, username and profile picture from the User; entry stays 0 and session stays
     * null.
     */
    public RadarUser(User user) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$id(user.id);
        realmSet$name(user.name);
        realmSet$username(user.username);
        realmSet$picture(user.profilePicture);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Reads in writeToParcel's order: id, name, username, picture, entry, then the blocked and
     * updated bytes.
     */
    protected RadarUser(Parcel in) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$id(in.readLong());
        realmSet$name(in.readString());
        realmSet$username(in.readString());
        realmSet$picture(in.readString());
        realmSet$entry(in.readLong());
        blocked= in.readByte() != 0;
        updated = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(realmGet$id());
        dest.writeString(realmGet$name());
        dest.writeString(realmGet$username());
        dest.writeString(realmGet$picture());
        dest.writeLong(realmGet$entry());
        dest.writeByte((byte) (blocked ? 1 : 0));
        dest.writeByte((byte) (updated ? 1 : 0));
    }

    public static final Creator<RadarUser> CREATOR = new Creator<RadarUser>() {
        @Override
        public RadarUser createFromParcel(Parcel in) {
            return new RadarUser(in);
        }

        @Override
        public RadarUser[] newArray(int size) {
            return new RadarUser[size];
        }
    };

    @Override
    public String username() {
        return realmGet$username();
    }

    @Override
    public String name() {
        return realmGet$name();
    }

    @Override
    public String picture() {
        return realmGet$picture();
    }

    @Override
    public long id() {
        return realmGet$id();
    }

    /**
     * Overwrites only name, username and picture; id, entry, session and the in-memory flags stay
     * as they were.
     */
    public void update(UserModel userModel) {
        realmSet$name(userModel.name());
        realmSet$username(userModel.username());
        realmSet$picture(userModel.picture());
    }

    @Override
    public long realmGet$id() {
        return id;
    }

    @Override
    public String realmGet$username() {
        return username;
    }

    @Override
    public String realmGet$name() {
        return name;
    }

    @Override
    public String realmGet$picture() {
        return picture;
    }

    @Override
    public long realmGet$entry() {
        return entry;
    }

    @Override
    public Integer realmGet$session() {
        return session;
    }

    @Override
    public void realmSet$id(long value) {
        id = value;
    }

    @Override
    public void realmSet$username(String value) {
        username = value;
    }

    @Override
    public void realmSet$name(String value) {
        name = value;
    }

    @Override
    public void realmSet$picture(String value) {
        picture = value;
    }

    @Override
    public void realmSet$entry(long value) {
        entry = value;
    }

    @Override
    public void realmSet$session(Integer value) {
        session = value;
    }
}
