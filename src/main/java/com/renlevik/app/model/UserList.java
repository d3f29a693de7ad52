/*
 * Carries a page of users together with the long cursor and Success status from WithCursor. It
 * parcels the superclass part first and the array after it, and the Parcel constructor reads them
 * back in that same order.
 */
package com.renlevik.app.model;

import android.os.Parcel;
import android.os.Parcelable;

public class UserList extends WithCursor implements Parcelable {
    public User[] list;

    public UserList(User[] list) {
        this.list = list;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // writeTypedArray accepts a null array and createTypedArray returns null for it; each
        // element is rebuilt with User.CREATOR.
        dest.writeTypedArray(this.list, flags);
    }

    protected UserList(Parcel in) {
        super(in);
        this.list = in.createTypedArray(User.CREATOR);
    }

    public static final Parcelable.Creator<UserList> CREATOR = new Parcelable.Creator<UserList>() {
        @Override
        public UserList createFromParcel(Parcel source) {
            return new UserList(source);
        }

        @Override
        public UserList[] newArray(int size) {
            return new UserList[size];
        }
    };
}
