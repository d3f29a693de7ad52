/*
 * Describes a venue with its category, location, photos and posts, read from JSON and passed
 * between components as a Parcelable. Parcelling writes the Success fields first through the
 * superclass, then the venue's own fields. The Parcel constructor reads them in the same order.
 * The nested category, location and posts depend on their own Parcelable code.
 */
package com.renlevik.app.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Venue extends Success implements Parcelable {

    /**
     * Integer codes 0 to 3; nothing in this class reads them.
     */
    public static final int NORMAL = 0;
    public static final int DUMMY = 1;
    public static final int RECOMMENDED = 2;
    public static final int EDITED = 3;

    public long id;
    /**
     * -1 means no known distance; isNearby treats any negative value as not near.
     */
    public int distance = -1;
    public String name;
    public String[] photos;

    @SerializedName("cat")
    public VenueCategory category;

    public Post[] posts;
    public String coverPhoto;

    @SerializedName("position")
    public Location location;

    public String address;
    public int totalPosts;

    public String mapPhoto;

    public boolean recommended;

    /**
     * True only for 0 to 999 inclusive: 999 counts, while 1000 and the default -1 do not.
     */
    public boolean isNearby() {
        return distance >= 0 &&
                distance < 1000;
    }


    /**
     * Sets only the id; distance stays -1, so isNearby returns false.
     */
    public static Venue newEmptyVenue(long id) {
        final Venue venue = new Venue();
        venue.id = id;
        return venue;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The superclass part goes first, and Venue(Parcel) calls super(in) before its own reads,
        // which keeps both sides aligned.
        super.writeToParcel(dest, flags);
        dest.writeLong(this.id);
        dest.writeInt(this.distance);
        dest.writeString(this.name);
        dest.writeStringArray(this.photos);
        dest.writeParcelable(this.category, flags);
        dest.writeTypedArray(this.posts, flags);
        dest.writeString(this.coverPhoto);
        dest.writeParcelable(this.location, flags);
        dest.writeString(this.address);
        dest.writeInt(this.totalPosts);
        dest.writeString(this.mapPhoto);
        dest.writeByte(this.recommended ? (byte) 1 : (byte) 0);
    }

    public Venue() {
    }

    protected Venue(Parcel in) {
        super(in);
        this.id = in.readLong();
        this.distance = in.readInt();
        this.name = in.readString();
        this.photos = in.createStringArray();
        this.category = in.readParcelable(VenueCategory.class.getClassLoader());
        // Rebuilds the posts through Post.CREATOR; a null array written by writeTypedArray comes
        // back as null.
        this.posts = in.createTypedArray(Post.CREATOR);
        this.coverPhoto = in.readString();
        this.location = in.readParcelable(Location.class.getClassLoader());
        this.address = in.readString();
        this.totalPosts = in.readInt();
        this.mapPhoto = in.readString();
        this.recommended = in.readByte() != 0;
    }

    public static final Parcelable.Creator<Venue> CREATOR = new Parcelable.Creator<Venue>() {
        @Override
        public Venue createFromParcel(Parcel source) {
            return new Venue(source);
        }

        @Override
        public Venue[] newArray(int size) {
            return new Venue[size];
        }
    };
}
