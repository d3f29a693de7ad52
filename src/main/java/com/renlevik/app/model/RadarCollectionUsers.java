/*
 * Wraps a list of users inside a User. Parcelling writes the inherited User fields through super
 * first, then the list as a typed list, which the constructor reads back with User.CREATOR.
 */
package com.renlevik.app.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class RadarCollectionUsers extends User implements Parcelable {
    public List<User> users;

    /**
     * Only the list is set; the inherited User fields keep whatever the implicit super constructor
     * leaves them.
     */
    public RadarCollectionUsers(List<User> users) {
        this.users = users;
    }

    protected RadarCollectionUsers(Parcel in) {
        super(in);
        // createTypedArrayList returns null when a null list was written.
        users = in.createTypedArrayList(User.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeTypedList(users);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<RadarCollectionUsers> CREATOR = new Creator<RadarCollectionUsers>() {
        @Override
        public RadarCollectionUsers createFromParcel(Parcel in) {
            return new RadarCollectionUsers(in);
        }

        @Override
        public RadarCollectionUsers[] newArray(int size) {
            return new RadarCollectionUsers[size];
        }
    };
}
