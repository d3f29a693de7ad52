/*
 * UserList with extra key-value pairs and the radar items from the JSON field payload. Only the
 * UserList part is restored from a Parcel.
 */
package com.renlevik.app.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class NearbyUserList extends UserList implements Parcelable {
    public KeyValue[] pairs;

    @SerializedName("payload")
    public RadarOwnedItems ownedItems;

    protected NearbyUserList(Parcel in) {
        super(in);
    }

}
