/*
 * Configuration entry extending AppConfigurationBase with two strings taken from the short JSON
 * keys "r" and "p". Parcelling writes the base fields first and then the two strings, and the
 * Parcel constructor reads them back in that order.
 */
package com.renlevik.app.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class RadarLocationConfig extends AppConfigurationBase implements Parcelable {
    @SerializedName("r")
    public String inRadar;
    @SerializedName("p")
    public String inProfile;

    protected RadarLocationConfig(Parcel in) {
        // The base class must read exactly what its writeToParcel wrote before inRadar is read;
        // otherwise both strings are misaligned.
        super(in);
        inRadar = in.readString();
        inProfile = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(inRadar);
        dest.writeString(inProfile);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<RadarLocationConfig> CREATOR = new Creator<RadarLocationConfig>() {
        @Override
        public RadarLocationConfig createFromParcel(Parcel in) {
            return new RadarLocationConfig(in);
        }

        @Override
        public RadarLocationConfig[] newArray(int size) {
            return new RadarLocationConfig[size];
        }
    };
}
