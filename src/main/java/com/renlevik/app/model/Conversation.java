/*
 * Realm-stored conversation record that can also be passed as a Parcelable. The Parcel constructor
 * and writeToParcel move ten fields in one shared order. The dialog query result is not among
 * them, so an unparcelled copy has dialog null. The realmGet$/realmSet$ methods read and write the
 * public fields directly, and Dialog links back to a Conversation by copying its id and timestamp.
 */
package com.renlevik.app.model;

import android.os.Parcel;
import android.os.Parcelable;

import io.realm.RealmResults;
import io.realm.RealmObject;

public class Conversation extends RealmObject implements Parcelable {
    public long id;
    public String data;
    public boolean dataIsCoin;
    public long timestamp;
    public long seen;
    public GroupUser user;
    public int news;
    /**
     * Holds one of the STATE_ constants below, 1 to 4. A new Conversation has 0, which matches
     * none of them.
     */
    public int state;
    public boolean muted;
    /**
     * Not parcelled and starts null here.
     */
    public RealmResults<Dialog> dialog = null;
    public long localSendCount;

    // states
    public static final int STATE_HIDDEN = 1;
    public static final int STATE_PEND = 2;
    public static final int STATE_ALLOWED = 3;
    public static final int STATE_LIMITED = 4;

    public Conversation() {
    }

    /**
     * Reads the ten parcelled fields in writeToParcel's order. user comes back through GroupUser's
     * class loader and is null if it was written null.
     */
    protected Conversation(Parcel in) {
        id = in.readLong();
        data = in.readString();
        dataIsCoin = in.readByte() != 0;
        timestamp = in.readLong();
        seen = in.readLong();
        user = in.readParcelable(GroupUser.class.getClassLoader());
        news = in.readInt();
        state = in.readInt();
        muted = in.readByte() != 0;
        localSendCount = in.readLong();
    }

    public static final Parcelable.Creator<Conversation> CREATOR = new Parcelable.Creator<Conversation>() {
        @Override
        public Conversation createFromParcel(Parcel in) {
            return new Conversation(in);
        }

        @Override
        public Conversation[] newArray(int size) {
            return new Conversation[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The field order here is the wire format for the constructor above. A new field must go at
     * the same position on both sides.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(data);
        dest.writeByte((byte) (dataIsCoin ? 1 : 0));
        dest.writeLong(timestamp);
        dest.writeLong(seen);
        dest.writeParcelable(user, flags);
        dest.writeInt(news);
        dest.writeInt(state);
        dest.writeByte((byte) (muted ? 1 : 0));
        dest.writeLong(localSendCount);

    }

    /**
     * Plain accessors that return or assign the public fields. Not every field has both:
     * dataIsCoin has only a setter, and muted has only a getter.
     */
    public long realmGet$id() {
        return id;
    }

    public String realmGet$data() {
        return data;
    }

    public void realmSet$data(String value) {
        this.data = value;
    }

    public void realmSet$dataIsCoin(boolean value) {
        this.dataIsCoin = value;
    }

    public long realmGet$timestamp() {
        return timestamp;
    }

    public void realmSet$timestamp(long value) {
        this.timestamp = value;
    }

    public long realmGet$seen() {
        return seen;
    }

    public void realmSet$seen(long value) {
        this.seen = value;
    }

    public GroupUser realmGet$user() {
        return user;
    }

    public void realmSet$user(GroupUser value) {
        this.user = value;
    }

    public int realmGet$news() {
        return news;
    }

    public void realmSet$news(int value) {
        this.news = value;
    }

    public int realmGet$state() {
        return state;
    }

    public void realmSet$state(int value) {
        this.state = value;
    }

    public boolean realmGet$muted() {
        return muted;
    }

    public long realmGet$localSendCount() {
        return localSendCount;
    }

    public void realmSet$localSendCount(long value) {
        this.localSendCount = value;
    }

    /**
     * Getter only; nothing in this class gives dialog a value other than its null initial value.
     */
    public RealmResults<Dialog> realmGet$dialog() {
        return dialog;
    }
}
