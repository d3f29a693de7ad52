/*
 * Holds the rate-us settings on top of the AppConfigurationBase fields and carries them through
 * Android Parcels, with the base fields first, then enable, market and ignoreLegacyRateChance.
 */
package com.renlevik.app.model;

import android.os.Parcel;
import android.os.Parcelable;

public class RateUsConfiguration extends AppConfigurationBase implements Parcelable {
    public boolean enable;
    public String market;
    public float ignoreLegacyRateChance;

    /**
     * Reads must mirror writeToParcel exactly: the base fields through super, then the flag byte,
     * the string and the float. Reordering either side shifts every later value.
     */
    protected RateUsConfiguration(Parcel in) {
        super(in);
        enable = in.readByte() != 0;
        market = in.readString();
        ignoreLegacyRateChance = in.readFloat();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeByte((byte) (enable ? 1 : 0));
        dest.writeString(market);
        dest.writeFloat(ignoreLegacyRateChance);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<RateUsConfiguration> CREATOR = new Creator<RateUsConfiguration>() {
        @Override
        public RateUsConfiguration createFromParcel(Parcel in) {
            return new RateUsConfiguration(in);
        }

        @Override
        public RateUsConfiguration[] newArray(int size) {
            return new RateUsConfiguration[size];
        }
    };
}
