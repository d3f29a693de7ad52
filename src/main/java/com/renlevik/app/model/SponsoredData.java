package com.renlevik.app.model;

import android.os.Parcel;
import android.os.Parcelable;

import c.i.b.x.c_2;

/**
 * The JSON keys are short codes, so renaming these fields keeps the wire format. The three strings
 * are parcelled in declaration order.
 */
public class SponsoredData implements Parcelable {

    @c_2("trgturl")
    public String url;

    @c_2("trgtpckg")
    public String packageName;

    @c_2("trgttxt")
    public String buttonText;

    protected SponsoredData(Parcel in) {
        url = in.readString();
        packageName = in.readString();
        buttonText = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeString(packageName);
        dest.writeString(buttonText);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SponsoredData> CREATOR = new Creator<SponsoredData>() {
        @Override
        public SponsoredData createFromParcel(Parcel in) {
            return new SponsoredData(in);
        }

        @Override
        public SponsoredData[] newArray(int size) {
            return new SponsoredData[size];
        }
    };
}
