/*
 * Groups a title, description, name, period text and an array of DirectSaleItem so they can pass
 * between components as a Parcelable. Its only constructor is the protected Parcel one.
 */
package com.renlevik.app.model;

import android.os.Parcel;
import android.os.Parcelable;

public class DirectSaleInfo implements Parcelable {
    public String title;
    public String desc;
    public DirectSaleItem[] saleItems;
    public String name;
    public String periodString;

    protected DirectSaleInfo(Parcel in) {
        title = in.readString();
        desc = in.readString();
        // Uses DirectSaleItem.CREATOR to rebuild each element. A null array, written by
        // writeTypedArray as length -1, reads back as null.
        saleItems = in.createTypedArray(DirectSaleItem.CREATOR);
        name = in.readString();
        periodString = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(desc);
        // Must stay third, between desc and name, to match the constructor.
        dest.writeTypedArray(saleItems, flags);
        dest.writeString(name);
        dest.writeString(periodString);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DirectSaleInfo> CREATOR = new Creator<DirectSaleInfo>() {
        @Override
        public DirectSaleInfo createFromParcel(Parcel in) {
            return new DirectSaleInfo(in);
        }

        @Override
        public DirectSaleInfo[] newArray(int size) {
            return new DirectSaleInfo[size];
        }
    };
}
