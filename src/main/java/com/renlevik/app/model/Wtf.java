/*
 * Bundles a candidate user with related posts, a list of motivating users, a reason text and a
 * motivation count, and parcels them in a fixed order. Users are rebuilt through User's class
 * loader or User.CREATOR, and posts through Post.CREATOR. Each nested type's own Parcelable code
 * decides what survives the trip.
 */
package com.renlevik.app.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Wtf implements Parcelable {
    public User candidate;
    public Post[] posts;
    public User[] motivations;
    public String reason;
    /**
     * Kept apart from motivations; nothing here derives it from that array's length.
     */
    public int motivationCount;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.candidate, flags);
        dest.writeTypedArray(this.posts, flags);
        dest.writeTypedArray(this.motivations, flags);
        dest.writeString(this.reason);
        dest.writeInt(this.motivationCount);
    }

    protected Wtf(Parcel in) {
        // candidate may be null; readParcelable returns null when writeParcelable was given null.
        this.candidate = in.readParcelable(User.class.getClassLoader());
        this.posts = in.createTypedArray(Post.CREATOR);
        this.motivations = in.createTypedArray(User.CREATOR);
        this.reason = in.readString();
        this.motivationCount = in.readInt();
    }

    public static final Parcelable.Creator<Wtf> CREATOR = new Parcelable.Creator<Wtf>() {
        @Override
        public Wtf createFromParcel(Parcel source) {
            return new Wtf(source);
        }

        @Override
        public Wtf[] newArray(int size) {
            return new Wtf[size];
        }
    };
}
