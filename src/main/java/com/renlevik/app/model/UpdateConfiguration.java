/*
 * Update settings layered on AppConfigurationBase: a link, a target package with a package-only
 * flag, and display strings for the text, colors, background and landing. They travel as a Parcel
 * with the base fields first.
 */
package com.renlevik.app.model;

import android.os.Parcel;
import android.os.Parcelable;

public class UpdateConfiguration extends AppConfigurationBase implements Parcelable {
    public String link;

    public String targetPackage;
    public boolean targetPackageOnly;

    public String text;
    public String textColor;
    public String background;
    public String backgroundColor;
    public String landing;

    protected UpdateConfiguration(Parcel in) {
        super(in);
        link = in.readString();
        targetPackage = in.readString();
        // The flag is one byte between the package string and the text strings, and reading must
        // keep that exact position because writeToParcel writes it there.
        targetPackageOnly = in.readByte() != 0;
        text = in.readString();
        textColor = in.readString();
        background = in.readString();
        backgroundColor = in.readString();
        landing = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The base fields come first to match super(in) in the Parcel constructor.
        super.writeToParcel(dest, flags);
        dest.writeString(link);
        dest.writeString(targetPackage);
        dest.writeByte((byte) (targetPackageOnly ? 1 : 0));
        dest.writeString(text);
        dest.writeString(textColor);
        dest.writeString(background);
        dest.writeString(backgroundColor);
        dest.writeString(landing);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<UpdateConfiguration> CREATOR = new Creator<UpdateConfiguration>() {
        @Override
        public UpdateConfiguration createFromParcel(Parcel in) {
            return new UpdateConfiguration(in);
        }

        @Override
        public UpdateConfiguration[] newArray(int size) {
            return new UpdateConfiguration[size];
        }
    };
}
