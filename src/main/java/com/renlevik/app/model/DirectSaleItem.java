/*
 * Describes one sale item, mapped from short JSON keys and parcelled as ten fields in one fixed
 * order. writeToParcel and the Parcel constructor must list those fields identically.
 */
package com.renlevik.app.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class DirectSaleItem implements Parcelable {
    @SerializedName("id") public long id;
    @SerializedName("mid") public int marketId;
    @SerializedName("n") public String name;
    @SerializedName("t") public String title;
    @SerializedName("d") public String desc;
    @SerializedName("a") public String action;
    @SerializedName("q") public int quantity;
    /**
     * quantity and eachPrice are separate ints, and the class computes no total from them.
     */
    @SerializedName("ep") public int eachPrice;
    @SerializedName("pl") public String priceLabel;
    @SerializedName("ql") public String quantityLabel;

    public DirectSaleItem() {
    }

    /**
     * Writes id as a long, marketId as an int, then four strings, quantity and eachPrice as ints,
     * then the two labels.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeInt(marketId);
        dest.writeString(name);
        dest.writeString(title);
        dest.writeString(desc);
        dest.writeString(action);
        dest.writeInt(quantity);
        dest.writeInt(eachPrice);
        dest.writeString(priceLabel);
        dest.writeString(quantityLabel);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Reads with matching widths. A readInt where writeLong was used would split the id and
     * misalign every later field.
     */
    protected DirectSaleItem(Parcel in) {
        id = in.readLong();
        marketId = in.readInt();
        name = in.readString();
        title = in.readString();
        desc = in.readString();
        action = in.readString();
        quantity = in.readInt();
        eachPrice = in.readInt();
        priceLabel = in.readString();
        quantityLabel = in.readString();
    }

    public static final Creator<DirectSaleItem> CREATOR = new Creator<DirectSaleItem>() {
        @Override
        public DirectSaleItem createFromParcel(Parcel in) {
            return new DirectSaleItem(in);
        }

        @Override
        public DirectSaleItem[] newArray(int size) {
            return new DirectSaleItem[size];
        }
    };
}
