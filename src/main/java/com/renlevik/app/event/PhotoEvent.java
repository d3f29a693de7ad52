/*
 * Result of an image operation: an image URL or Uri, a Location model, any Throwable, a
 * high-resolution flag and, set after construction, colors, width, height and message. It
 * implements Parcelable so the whole event can be written to a Parcel and rebuilt field for field.
 */
package com.renlevik.app.event;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.renlevik.app.model.Location;

public class PhotoEvent implements Parcelable {

    public String imageUrl;
    public Uri imageUri;
    public Location location;
    public Throwable throwable;
    public boolean highRes;
    public String colors;
    public int width;
    public int height;
    public String message;

    public PhotoEvent(String imageUrl, Location location, Uri imageUri, Throwable throwable, boolean highRes) {
        this.imageUrl = imageUrl;
        this.location = location;
        this.imageUri = imageUri;
        this.throwable = throwable;
        this.highRes = highRes;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.imageUrl);
        dest.writeParcelable(this.imageUri, flags);
        dest.writeParcelable(this.location, flags);
        // Throwable is Serializable, so writeSerializable stores it whole; the Parcel constructor
        // must cast the result of readSerializable back to Throwable.
        dest.writeSerializable(this.throwable);
        // The boolean is stored as one byte, 1 or 0.
        dest.writeByte((byte) (this.highRes ? 1 : 0));
        dest.writeString(this.colors);
        dest.writeInt(this.width);
        dest.writeInt(this.height);
        dest.writeString(this.message);
    }

    /**
     * Reads in the exact order that writeToParcel writes; a change to one side must be mirrored in
     * the other, or every later field gets the wrong bytes.
     */
    protected PhotoEvent(Parcel in) {
        this.imageUrl = in.readString();
        this.imageUri = in.readParcelable(Uri.class.getClassLoader());
        this.location = in.readParcelable(Location.class.getClassLoader());
        this.throwable = (Throwable) in.readSerializable();
        this.highRes = in.readByte() != 0;
        this.colors = in.readString();
        this.width = in.readInt();
        this.height = in.readInt();
        this.message = in.readString();
    }

    public static final Parcelable.Creator<PhotoEvent> CREATOR = new Parcelable.Creator<PhotoEvent>() {
        @Override
        public PhotoEvent createFromParcel(Parcel source) {
            return new PhotoEvent(source);
        }

        @Override
        public PhotoEvent[] newArray(int size) {
            return new PhotoEvent[size];
        }
    };
}
