/*
 * A sale item returned with the Success status fields, filled from JSON by Gson and passed between
 * Android components as a Parcel. writeToParcel and the Parcel constructor keep one field order:
 * the Success fields, then id, name, description, imagePath, amount, marketPrice and finalPrice.
 */
package com.renlevik.app.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class SaleItem extends Success implements Parcelable {
    public long id;
    public String name;
    @SerializedName("desc")
    public String description;
    @SerializedName("ipath")
    public String imagePath;
    public int amount;
    public int marketPrice;
    public int finalPrice;

    /**
     * A no-arg constructor that Gson can use before it sets the JSON fields.
     */
    public SaleItem() {}

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The status fields are written first because the Parcel constructor calls super(in)
        // before it reads its own fields.
        super.writeToParcel(dest, flags);
        dest.writeLong(this.id);
        dest.writeString(this.name);
        dest.writeString(this.description);
        dest.writeString(this.imagePath);
        dest.writeInt(this.amount);
        dest.writeInt(this.marketPrice);
        dest.writeInt(this.finalPrice);
    }

    protected SaleItem(Parcel in) {
        super(in);
        this.id = in.readLong();
        this.name = in.readString();
        this.description = in.readString();
        this.imagePath = in.readString();
        this.amount = in.readInt();
        this.marketPrice = in.readInt();
        this.finalPrice = in.readInt();
    }

    public static final Creator<SaleItem> CREATOR = new Creator<SaleItem>() {
        @Override
        public SaleItem createFromParcel(Parcel source) {
            return new SaleItem(source);
        }

        @Override
        public SaleItem[] newArray(int size) {
            return new SaleItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
