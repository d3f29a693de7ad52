/*
 * Describes a named geofence: a point given by latitude and longitude, a message, and an optional
 * venue and channel, with Gson mapping the short JSON keys. It is Parcelable, and writeToParcel
 * and the Parcel constructor must keep the same field order.
 */
package com.renlevik.app.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Geofence implements Parcelable {

    public long id;
    public String name;
    @SerializedName("msg")
    public String message;
    @SerializedName("vn")
    public Venue venue;
    @SerializedName("ch")
    public Channel channel;
    @SerializedName("lat")
    public double latitude;
    @SerializedName("lng")
    public double longitude;


    public Geofence() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeString(this.name);
        dest.writeString(this.message);
        // The nested venue and channel are written with flags 0 instead of the caller's flags. A
        // null venue or channel is written as null and reads back as null.
        dest.writeParcelable(this.venue, 0);
        dest.writeParcelable(this.channel, 0);
        dest.writeDouble(this.latitude);
        dest.writeDouble(this.longitude);
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. A mismatch would shift every
     * later value.
     */
    protected Geofence(Parcel in) {
        this.id = in.readLong();
        this.name = in.readString();
        this.message = in.readString();
        this.venue = in.readParcelable(Venue.class.getClassLoader());
        this.channel = in.readParcelable(Channel.class.getClassLoader());
        this.latitude = in.readDouble();
        this.longitude = in.readDouble();
    }

    public static final Parcelable.Creator<Geofence> CREATOR = new Parcelable.Creator<Geofence>() {
        @Override
        public Geofence createFromParcel(Parcel source) {
            return new Geofence(source);
        }

        @Override
        public Geofence[] newArray(int size) {
            return new Geofence[size];
        }
    };
}
