/*
 * Describes a channel, mapped from short JSON keys through Gson annotations and parcelled field by
 * field in one fixed order. The colour is kept as a private long and exposed as an int.
 */
package com.renlevik.app.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Channel implements Parcelable {
    public long id;
    public String name;
    /**
     * Private long: setColor takes a long, and only getColor narrows it to int.
     */
    @SerializedName("clr") private long color;
    @SerializedName("img") public String image;
    @SerializedName("desc") public String description;
    @SerializedName("ldesc") public String longDescription;
    @SerializedName("lb") public boolean locationBased;
    public String gridView;

    public Channel() {
    }

    /**
     * The cast keeps the low 32 bits, so 0xFFFF0000L (4294901760) becomes the int -65536.
     */
    public int getColor() {
        return (int) color;
    }

    public void setColor(long color) {
        this.color = color;
    }

    /**
     * Reads in the same order writeToParcel writes. locationBased travels as one byte, and any
     * non-zero byte means true.
     */
    protected Channel(Parcel in) {
        id = in.readLong();
        name = in.readString();
        color = in.readLong();
        image = in.readString();
        description = in.readString();
        longDescription = in.readString();
        locationBased = in.readByte() != 0;
        gridView = in.readString();
    }

    public static final Creator<Channel> CREATOR = new Creator<Channel>() {
        @Override
        public Channel createFromParcel(Parcel in) {
            return new Channel(in);
        }

        @Override
        public Channel[] newArray(int size) {
            return new Channel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(name);
        dest.writeLong(color);
        dest.writeString(image);
        dest.writeString(description);
        dest.writeString(longDescription);
        dest.writeByte((byte) (locationBased ? 1 : 0));
        dest.writeString(gridView);
    }
}
