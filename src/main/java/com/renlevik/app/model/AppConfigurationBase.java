/*
 * Holds the fields shared by every configuration entry, namely type, a version range, excluded
 * versions, bucket values, markets and country codes, and writes and reads them through a Parcel
 * in a fixed order that subclasses build on.
 */
package com.renlevik.app.model;

import android.os.Parcel;
import android.os.Parcelable;

public class AppConfigurationBase implements Parcelable {
    public String type;
    public int minV;
    public int maxV;
    public int[] excludeV;
    public int[] bucket20;
    public String[] markets;
    public String[] countryCodes;


    @Override
    public void writeToParcel(Parcel out, int flags) {
        // A null string or array round-trips as null: the Parcel marks it as missing, and the
        // matching read returns null rather than an empty value.
        out.writeString(type);
        out.writeInt(minV);
        out.writeInt(maxV);
        out.writeIntArray(excludeV);
        out.writeIntArray(bucket20);
        out.writeStringArray(markets);
        out.writeStringArray(countryCodes);
    }

    protected AppConfigurationBase(Parcel in) {
        this.type = in.readString();
        this.minV = in.readInt();
        this.maxV = in.readInt();
        this.excludeV = in.createIntArray();
        this.bucket20 = in.createIntArray();
        this.markets = in.createStringArray();
        this.countryCodes = in.createStringArray();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Rebuilds only the base fields, so a parcel holding an AdConfiguration must be read with that
     * class's own CREATOR.
     */
    public static final Creator<AppConfigurationBase> CREATOR = new Creator<AppConfigurationBase>() {
        @Override
        public AppConfigurationBase createFromParcel(Parcel source) {
            return new AppConfigurationBase(source);
        }

        @Override
        public AppConfigurationBase[] newArray(int size) {
            return new AppConfigurationBase[size];
        }
    };


}
