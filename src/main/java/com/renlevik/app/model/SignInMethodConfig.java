/*
 * Sign-in options, as Google and phone flags read from the JSON keys gsie and psie, layered on
 * AppConfigurationBase and carried through Parcels.
 */
package com.renlevik.app.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class SignInMethodConfig extends AppConfigurationBase implements Parcelable {

    @SerializedName("gsie")
    public boolean googleSingInEnable;

    @SerializedName("psie")
    public boolean phoneSignInEnable;

    protected SignInMethodConfig(Parcel in) {
        super(in);
        // Each flag travels as one byte, 1 for true and 0 for false, and any nonzero byte reads
        // back as true. The two bytes must be read in the order they are written, Google first.
        googleSingInEnable = in.readByte() != 0;
        phoneSignInEnable = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeByte((byte) (googleSingInEnable ? 1 : 0));
        dest.writeByte((byte) (phoneSignInEnable ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SignInMethodConfig> CREATOR = new Creator<SignInMethodConfig>() {
        @Override
        public SignInMethodConfig createFromParcel(Parcel in) {
            return new SignInMethodConfig(in);
        }

        @Override
        public SignInMethodConfig[] newArray(int size) {
            return new SignInMethodConfig[size];
        }
    };
}
