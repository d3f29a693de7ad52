/*
 * Home-screen tile model that Gson fills from JSON, with ipath, cwidth and cheight mapped to
 * clearer field names, and that Android can pass between components as a Parcel. As a PhotoItem it
 * gives out imagePath as its photo URL and opens target through UrlOpener when clicked. The Parcel
 * writer and reader must keep the same field order, with the Success part first.
 */
package com.renlevik.app.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import com.renlevik.app.misc.UrlOpener;

public class HomeTile extends Success implements Parcelable, PhotoItem {
    /**
     * Tile kinds stored in type: HomeTileList.convert keeps only PICK and COVER tiles from the
     * server list, and the three-argument constructor makes MINI tiles.
     */
    public static final int MINI = 0;
    public static final int COVER = 1;
    public static final int PICK = 2;

    public int type;

    public long id;

    public String title;
    @SerializedName("ipath")
    public String imagePath;
    public String subtitle;

    public String target;

    @SerializedName("cwidth")
    public int coverWidth;
    @SerializedName("cheight")
    public int coverHeight;

    public HomeSlide[] slides;

    /**
     * Builds a MINI tile from a slide's image, link and text, while id, subtitle, cover size and
     * slides keep their defaults.
     */
    public HomeTile(String imagePath, String target, String title) {
        type = MINI;
        this.imagePath = imagePath;
        this.target = target;
        this.title = title;
    }

    @Override
    public void handleClick(Context context) {
        UrlOpener.openUrl(context, target);
    }

    @Override
    public boolean isFromDisk() {
        return false;
    }

    @Override
    public String providePhotoUrl() {
        return imagePath;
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
        dest.writeString(this.subtitle);
        dest.writeInt(this.type);
        dest.writeString(this.target);
        dest.writeString(this.imagePath);
        dest.writeInt(this.coverWidth);
        dest.writeInt(this.coverHeight);
        // writeTypedArray also accepts a null slides array, and createTypedArray in the Parcel
        // constructor reads that back as null.
        dest.writeTypedArray(this.slides, flags);
    }

    protected HomeTile(Parcel in) {
        super(in);
        this.id = in.readLong();
        this.title = in.readString();
        this.subtitle = in.readString();
        this.type = in.readInt();
        this.target = in.readString();
        this.imagePath = in.readString();
        this.coverWidth = in.readInt();
        this.coverHeight = in.readInt();
        this.slides = in.createTypedArray(HomeSlide.CREATOR);
    }

    public static final Parcelable.Creator<HomeTile> CREATOR = new Parcelable.Creator<HomeTile>() {
        @Override
        public HomeTile createFromParcel(Parcel source) {
            return new HomeTile(source);
        }

        @Override
        public HomeTile[] newArray(int size) {
            return new HomeTile[size];
        }
    };
}
