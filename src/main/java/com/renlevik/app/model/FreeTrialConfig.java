/*
 * Holds a free-trial on/off flag and the sale item offered for the trial. Gson reads both from
 * JSON under short keys, and the class is Parcelable so it can be passed between Android
 * components. writeToParcel and the Parcel constructor both handle the base class first, then the
 * item, then the flag, so any change must be made in both.
 */
package com.renlevik.app.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class FreeTrialConfig extends AppConfigurationBase {

    @SerializedName("e")
    public boolean enable;

    @SerializedName("fti")
    public DirectSaleItem freeTrailItem;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(this.freeTrailItem, flags);
        dest.writeByte(this.enable ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads the base-class fields before its own, in the order writeToParcel wrote them. A flag
     * byte of 0 reads back as false and any other value as true.
     */
    protected FreeTrialConfig(Parcel in) {
        super(in);
        this.freeTrailItem = in.readParcelable(DirectSaleItem.class.getClassLoader());
        this.enable = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<FreeTrialConfig> CREATOR = new Parcelable.Creator<FreeTrialConfig>() {
        @Override
        public FreeTrialConfig createFromParcel(Parcel source) {
            return new FreeTrialConfig(source);
        }

        @Override
        public FreeTrialConfig[] newArray(int size) {
            return new FreeTrialConfig[size];
        }
    };
}
