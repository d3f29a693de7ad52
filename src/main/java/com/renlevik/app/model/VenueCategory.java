/*
 * Names a venue category with an id and an icon path read from the "ipath" key. It parcels the
 * three fields in a fixed order that the Parcel constructor reads back.
 */
package com.renlevik.app.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class VenueCategory implements Parcelable {
    public long id;
    public String name;

    @SerializedName("ipath")
    public String photo;

    @Override
    public String toString() {
        // Returns only the name, which is null when the name is unset.
        return name;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeString(this.name);
        dest.writeString(this.photo);
    }

    /**
     * Reads id, name and photo in the order writeToParcel wrote them.
     */
    protected VenueCategory(Parcel in) {
        this.id = in.readLong();
        this.name = in.readString();
        this.photo = in.readString();
    }

    public static final Creator<VenueCategory> CREATOR = new Creator<VenueCategory>() {
        @Override
        public VenueCategory createFromParcel(Parcel source) {
            return new VenueCategory(source);
        }

        @Override
        public VenueCategory[] newArray(int size) {
            return new VenueCategory[size];
        }
    };
}
