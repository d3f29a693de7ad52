/*
 * Pairs a key with a value and parcels them as two strings, value first and then key, the reverse
 * of the public constructor's argument order.
 */
package com.renlevik.app.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Cause implements Parcelable {
    public String value;
    public String key;

    public Cause(String key, String value) {
        this.key = key;
        this.value = value;
    }

    /**
     * Must read value before key to mirror writeToParcel; swapping one side alone swaps the pair.
     */
    private Cause(Parcel in) {
        value = in.readString();
        key = in.readString();
    }

    public static final Creator<Cause> CREATOR = new Creator<Cause>() {
        @Override
        public Cause createFromParcel(Parcel in) {
            return new Cause(in);
        }

        @Override
        public Cause[] newArray(int size) {
            return new Cause[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(value);
        dest.writeString(key);
    }
}
