/*
 * Adds a string paging cursor to the Success status fields and parcels it after them. A new
 * instance starts at "0". isZero treats null and "0" alike, so a cursor that comes back null from
 * a Parcel or from JSON counts as the start.
 */
package com.renlevik.app.model;

import android.os.Parcel;
import android.os.Parcelable;

public class WithStringCursor extends Success implements Parcelable {

    public String cursor;

    public WithStringCursor() {
        this.cursor = "0";
    }

    public boolean isZero() {
        // Uses exact string equality, so values such as "00" or " 0" are not treated as zero.
        return cursor == null || cursor.equals("0");
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.cursor);
    }

    protected WithStringCursor(Parcel in) {
        super(in);
        this.cursor = in.readString();
    }

    public static final Parcelable.Creator<WithStringCursor> CREATOR = new Parcelable.Creator<WithStringCursor>() {
        @Override
        public WithStringCursor createFromParcel(Parcel source) {
            return new WithStringCursor(source);
        }

        @Override
        public WithStringCursor[] newArray(int size) {
            return new WithStringCursor[size];
        }
    };
}
