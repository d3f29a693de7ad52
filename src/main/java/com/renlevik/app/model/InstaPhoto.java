/*
 * Photo record with an id and three image URLs of different sizes (standard, thumbnail and low),
 * passed between Android components as a Parcel of four strings.
 */
package com.renlevik.app.model;

import android.os.Parcel;
import android.os.Parcelable;

public class InstaPhoto implements Parcelable
{
    public String id;
    public String standard;
    public String thumbnail;
    public String low;

    public InstaPhoto()
    {

    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(id);
        dest.writeString(standard);
        dest.writeString(thumbnail);
        dest.writeString(low);
    }

    /**
     * Reads the four strings in the same order writeToParcel writes them, and a null string comes
     * back as null.
     */
    protected InstaPhoto(Parcel in)
    {
        id = in.readString();
        standard = in.readString();
        thumbnail = in.readString();
        low = in.readString();
    }

    public static final Parcelable.Creator<InstaPhoto> CREATOR = new Parcelable.Creator<InstaPhoto>()
    {
        @Override
        public InstaPhoto createFromParcel(Parcel source)
        {
            return new InstaPhoto(source);
        }

        @Override
        public InstaPhoto[] newArray(int size)
        {
            return new InstaPhoto[size];
        }
    };
}
