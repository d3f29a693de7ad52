/*
 * A string array result carrying the Success status fields, passed through Parcels.
 */
package com.renlevik.app.model;

import android.os.Parcel;
import android.os.Parcelable;

public class StringList extends Success implements Parcelable {

    public String[] list;

    protected StringList(Parcel in) {
        super(in);
        // createStringArray reads back the array that writeStringArray wrote after the status
        // fields, and gives null where a null array was written.
        list = in.createStringArray();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeStringArray(list);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<StringList> CREATOR = new Creator<StringList>() {
        @Override
        public StringList createFromParcel(Parcel in) {
            return new StringList(in);
        }

        @Override
        public StringList[] newArray(int size) {
            return new StringList[size];
        }
    };
}
