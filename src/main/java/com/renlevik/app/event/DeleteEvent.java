/*
 * Mutable deletion event holding a comment flag, an id, a row and a Success result, made
 * Parcelable so it can be written to a Parcel and rebuilt from one.
 */
package com.renlevik.app.event;

import android.os.Parcel;
import android.os.Parcelable;

import com.renlevik.app.model.Success;

public class DeleteEvent implements Parcelable {

    public boolean isComment;
    public long id;
    public int row;
    public Success result;

    public DeleteEvent() {
        super();
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The boolean goes out as one byte, 1 or 0; the Parcel constructor must read the fields in
        // exactly this order (byte, long, int, Parcelable) or every later field gets the wrong
        // bytes.
        dest.writeByte(isComment ? (byte) 1 : (byte) 0);
        dest.writeLong(this.id);
        dest.writeInt(this.row);
        dest.writeParcelable(this.result, 0);
    }

    protected DeleteEvent(Parcel in) {
        this.isComment = in.readByte() != 0;
        this.id = in.readLong();
        this.row = in.readInt();
        this.result = in.readParcelable(Success.class.getClassLoader());
    }

    public static final Parcelable.Creator<DeleteEvent> CREATOR = new Parcelable.Creator<DeleteEvent>() {
        @Override
        public DeleteEvent createFromParcel(Parcel source) {
            return new DeleteEvent(source);
        }

        @Override
        public DeleteEvent[] newArray(int size) {
            return new DeleteEvent[size];
        }
    };
}
