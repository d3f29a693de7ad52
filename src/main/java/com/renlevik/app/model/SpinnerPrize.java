/*
 * A prize entry for a spinner, parceled as id, title, type, status, bannerPath and amount in that
 * order.
 */
package com.renlevik.app.model;

import android.os.Parcel;
import android.os.Parcelable;

public class SpinnerPrize implements Parcelable {

    public String imagePath;
    public int id;
    public String title;
    public String type;
    public String status;
    public String bannerPath;
    public int amount;

    /**
     * The field order here is the contract with writeToParcel: two ints around four strings. Any
     * mismatch would misread every value that follows.
     */
    protected SpinnerPrize(Parcel in) {
        id = in.readInt();
        title = in.readString();
        type = in.readString();
        status = in.readString();
        bannerPath = in.readString();
        amount = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(title);
        dest.writeString(type);
        dest.writeString(status);
        dest.writeString(bannerPath);
        dest.writeInt(amount);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android requires this public static CREATOR to rebuild SpinnerPrize objects and arrays from
     * a Parcel.
     */
    public static final Creator<SpinnerPrize> CREATOR = new Creator<SpinnerPrize>() {
        @Override
        public SpinnerPrize createFromParcel(Parcel in) {
            return new SpinnerPrize(in);
        }

        @Override
        public SpinnerPrize[] newArray(int size) {
            return new SpinnerPrize[size];
        }
    };
}
