package com.renlevik.app.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A location fix as the app keeps it (stored in Hawk, sent in the X-ODD-LAT/LNG/PRCSN headers).
 * A fix taken from the device is not explicit; an explicit one was given as such.
 */
public class Location implements Parcelable {
    public double latitude;
    public double longitude;
    /**
     * Accuracy radius in meters and time in UTC milliseconds, as android.location.Location gives
     * them.
     */
    public float accuracy;
    public long time;
    public boolean explicit;

    public Location(android.location.Location location) {
        latitude = location.getLatitude();
        longitude = location.getLongitude();
        accuracy = location.getAccuracy();
        time = location.getTime();
        // A fix taken from the device is never explicit; only the parcel constructor can restore
        // true.
        explicit = false;
    }

    public boolean isExplicit() {
        return explicit;
    }

    protected Location(Parcel in) {
        latitude = in.readDouble();
        longitude = in.readDouble();
        accuracy = in.readFloat();
        time = in.readLong();
        // The boolean travels as one byte, 1 or 0. Its place in the order must match
        // writeToParcel.
        explicit = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeFloat(accuracy);
        dest.writeLong(time);
        dest.writeByte(explicit ? (byte) 1 : (byte) 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Location> CREATOR = new Creator<Location>() {
        @Override
        public Location createFromParcel(Parcel in) {
            return new Location(in);
        }

        @Override
        public Location[] newArray(int size) {
            return new Location[size];
        }
    };
}
