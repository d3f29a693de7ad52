/*
 * A home-screen slide with a title, text, cover picture and target, extending Success and read
 * from JSON by Gson under short keys. Parceling writes the Success fields first through super,
 * then id, title, text, cover and target. The Parcel constructor reads them back in that same
 * order.
 */
package com.renlevik.app.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class HomeSlide extends Success implements Parcelable {
    /**
     * Package-private, unlike the other fields, but still written to and read from the parcel.
     */
    long id;
    public String title;
    @SerializedName("txt")
    public String text;
    @SerializedName("cpic")
    public String cover;
    public String target;

    public HomeSlide() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeLong(this.id);
        dest.writeString(this.title);
        dest.writeString(this.text);
        dest.writeString(this.cover);
        dest.writeString(this.target);
    }

    /**
     * super(in) must run first because the base class wrote its fields before this class's own.
     */
    protected HomeSlide(Parcel in) {
        super(in);
        this.id = in.readLong();
        this.title = in.readString();
        this.text = in.readString();
        this.cover = in.readString();
        this.target = in.readString();
    }

    public static final Creator<HomeSlide> CREATOR = new Creator<HomeSlide>() {
        @Override
        public HomeSlide createFromParcel(Parcel source) {
            return new HomeSlide(source);
        }

        @Override
        public HomeSlide[] newArray(int size) {
            return new HomeSlide[size];
        }
    };
}
