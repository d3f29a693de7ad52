/*
 * Holds a key, a title and a value string for one profile card row, and parcels them as three
 * strings.
 */
package com.renlevik.app.model;

import android.os.Parcel;
import android.os.Parcelable;

public class EditProfileCardItem implements Parcelable {
    public String key;
    public String title;
    public String value;

    /**
     * Arguments run key, title, value, the same order the parcel uses.
     */
    public EditProfileCardItem(String key, String title, String value) {
        this.key = key;
        this.title = title;
        this.value = value;
    }

    /**
     * Any of the three may be null, since Parcel strings round-trip null as null.
     */
    protected EditProfileCardItem(Parcel in) {
        key = in.readString();
        title = in.readString();
        value = in.readString();
    }

    /**
     * Keeps the key, title, value order. The Parcel constructor reads by position, so swapping two
     * writes would swap those fields.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(key);
        dest.writeString(title);
        dest.writeString(value);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<EditProfileCardItem> CREATOR = new Creator<EditProfileCardItem>() {
        @Override
        public EditProfileCardItem createFromParcel(Parcel in) {
            return new EditProfileCardItem(in);
        }

        @Override
        public EditProfileCardItem[] newArray(int size) {
            return new EditProfileCardItem[size];
        }
    };
}
