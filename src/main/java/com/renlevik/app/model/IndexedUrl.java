/*
 * A URL plus begin and end indexes, read from the JSON fields bidx and eidx and parcelled as url,
 * begin, end in that order.
 */
package com.renlevik.app.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class IndexedUrl implements Parcelable
{
    public String url;
    @SerializedName("bidx")
    public int begin;
    @SerializedName("eidx")
    public int end;

    /**
     * Leaves url null and both indexes at zero until Gson or a caller fills them.
     */
    public IndexedUrl()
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
        dest.writeString(url);
        dest.writeInt(begin);
        dest.writeInt(end);
    }

    /**
     * Reads the fields in the order writeToParcel wrote them, so changing only one side would
     * shift every later value.
     */
    protected IndexedUrl(Parcel in)
    {
        url = in.readString();
        begin = in.readInt();
        end = in.readInt();
    }

    public static final Parcelable.Creator<IndexedUrl> CREATOR = new Parcelable.Creator<IndexedUrl>()
    {
        @Override
        public IndexedUrl createFromParcel(Parcel source)
        {
            return new IndexedUrl(source);
        }

        @Override
        public IndexedUrl[] newArray(int size)
        {
            return new IndexedUrl[size];
        }
    };
}
