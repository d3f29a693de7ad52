package com.renlevik.app.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A country of the phone number picker: its name, its calling code (without "+") and the shape
 * of a local number, such as "XXX XXX XXXX".
 */
public class Country implements Parcelable {
    public String name;
    /**
     * For example "44"; the "+" is added wherever the number is shown.
     */
    public String code;
    public String numberHint;

    public Country(String name, String code, String numberHint) {
        this.name = name;
        this.code = code;
        this.numberHint = numberHint;
    }

    /**
     * Fields are read in the order writeToParcel writes them: name, code, numberHint. Changing one
     * order without the other mixes up the fields.
     */
    protected Country(Parcel in) {
        name = in.readString();
        code = in.readString();
        numberHint = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(code);
        dest.writeString(numberHint);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Country> CREATOR = new Creator<Country>() {
        @Override
        public Country createFromParcel(Parcel in) {
            return new Country(in);
        }

        @Override
        public Country[] newArray(int size) {
            return new Country[size];
        }
    };
}
