/*
 * Stores a radar request in Realm between the local user and a RadarUser, with a state, a self
 * flag and a timestamp. The accessors read and write the fields directly. The request parcels its
 * user as a nested Parcelable.
 */
package com.renlevik.app.model;

import android.os.Parcel;
import android.os.Parcelable;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;
import io.realm.RadarRequestRealmProxyInterface;

public class RadarRequest extends RealmObject implements Parcelable,RadarRequestRealmProxyInterface {

    public long id;
    public RadarUser user;
    public boolean self;
    public int state;
    public long timestamp;
    /**
     * Values for state: 0 waiting, 1 accepted, 2 declined.
     */
    public static final int WAITE = 0;
    public static final int ACCEPTED = 1;
    public static final int DECLINED = 2;

    public RadarRequest() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        // The default id is the current Unix time in whole seconds, cast to int and widened back
        // to long; for example, a clock at 5,000 ms gives id 5. Two requests created within the
        // same second get the same id.
        realmSet$id((int) (System.currentTimeMillis() / 1000));
    }

    protected RadarRequest(Parcel in) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        // This assigns the time-based default, which the next line overwrites with the id read
        // from the parcel, so the parcelled id is what remains.
        realmSet$id((int) (System.currentTimeMillis() / 1000));
        realmSet$id(in.readLong());
        // The user is read with RadarUser's class loader and is null if null was written.
        realmSet$user(in.readParcelable(RadarUser.class.getClassLoader()));
        realmSet$self(in.readByte() != 0);
        realmSet$state(in.readInt());
        realmSet$timestamp(in.readLong());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(realmGet$id());
        dest.writeParcelable(realmGet$user(), flags);
        dest.writeByte((byte) (realmGet$self() ? 1 : 0));
        dest.writeInt(realmGet$state());
        dest.writeLong(realmGet$timestamp());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<RadarRequest> CREATOR = new Creator<RadarRequest>() {
        @Override
        public RadarRequest createFromParcel(Parcel in) {
            return new RadarRequest(in);
        }

        @Override
        public RadarRequest[] newArray(int size) {
            return new RadarRequest[size];
        }
    };

    /**
     * Concatenates all five persisted values; a null user prints as "null".
     */
    @Override
    public String toString() {
        return "RadarRequest{" +
                "id=" + realmGet$id() +
                ", user=" + realmGet$user() +
                ", self=" + realmGet$self() +
                ", state=" + realmGet$state() +
                ", timestamp=" + realmGet$timestamp() +
                '}';
    }

    @Override
    public long realmGet$id() {
        return id;
    }

    @Override
    public void realmSet$id(long id) {
        this.id = id;
    }

    @Override
    public RadarUser realmGet$user() {
        return user;
    }

    @Override
    public void realmSet$user(RadarUser user) {
        this.user = user;
    }

    @Override
    public boolean realmGet$self() {
        return self;
    }

    @Override
    public void realmSet$self(boolean self) {
        this.self = self;
    }

    @Override
    public int realmGet$state() {
        return state;
    }

    @Override
    public void realmSet$state(int state) {
        this.state = state;
    }

    @Override
    public long realmGet$timestamp() {
        return timestamp;
    }

    @Override
    public void realmSet$timestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
