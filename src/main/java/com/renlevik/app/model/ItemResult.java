/*
 * Item operation result that adds to the Success status an item id, a coin total from the JSON
 * field coin, and owned and used flags, all parcelled after the Success fields.
 */
package com.renlevik.app.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ItemResult extends Success implements Parcelable
{
    public long id;

    @SerializedName("coin")
    public int totalCoins;

    public boolean owned;
    public boolean used;

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        super.writeToParcel(dest, flags);
        dest.writeLong(id);
        dest.writeInt(totalCoins);
        // Each boolean is stored as one byte, 1 for true and 0 for false. The reader treats any
        // nonzero byte as true, so the two sides must stay in this order.
        dest.writeByte(owned ? (byte) 1 : (byte) 0);
        dest.writeByte(used ? (byte) 1 : (byte) 0);
    }

    protected ItemResult(Parcel in)
    {
        super(in);
        id = in.readLong();
        totalCoins = in.readInt();
        owned = in.readByte() != 0;
        used = in.readByte() != 0;
    }

    public static final Parcelable.Creator<ItemResult> CREATOR = new Parcelable.Creator<ItemResult>()
    {
        @Override
        public ItemResult createFromParcel(Parcel source)
        {
            return new ItemResult(source);
        }

        @Override
        public ItemResult[] newArray(int size)
        {
            return new ItemResult[size];
        }
    };
}
