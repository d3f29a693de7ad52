/*
 * Adds a numeric paging cursor, 0 by default, to the Success status fields and carries both
 * through a Parcel. UserList writes through super.writeToParcel and reads through super(in), so
 * there the cursor sits between the Success fields and the list.
 */
package com.renlevik.app.model;

import android.os.Parcel;
import android.os.Parcelable;

public class WithCursor extends Success implements Parcelable {
    public long cursor = 0;

    public WithCursor() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Written after the Success fields, matching the read after super(in) below.
        dest.writeLong(this.cursor);
    }

    protected WithCursor(Parcel in) {
        super(in);
        this.cursor = in.readLong();
    }

    public static final Parcelable.Creator<WithCursor> CREATOR = new Parcelable.Creator<WithCursor>() {
        @Override
        public WithCursor createFromParcel(Parcel source) {
            return new WithCursor(source);
        }

        @Override
        public WithCursor[] newArray(int size) {
            return new WithCursor[size];
        }
    };
}
