/*
 * Sponsored link data made of a target URL, an app package name and a button label, mapped from
 * the trgturl, trgtpckg and trgttxt JSON keys and parceled as three strings.
 */
package com.renlevik.app.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class SponsoredData implements Parcelable {

    @SerializedName("trgturl")
    public String url;

    @SerializedName("trgtpckg")
    public String packageName;

    @SerializedName("trgttxt")
    public String buttonText;

    /**
     * The strings are read in write order (url, packageName, buttonText), and readString gives
     * back null where a null was written.
     */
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
