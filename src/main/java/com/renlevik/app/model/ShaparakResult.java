/*
 * A server result that adds a redirect URL string to the Success status fields and can be passed
 * as a Parcel.
 */
package com.renlevik.app.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ShaparakResult extends Success implements Parcelable {

    public String redirectUrl;

    protected ShaparakResult(Parcel in) {
        super(in);
        redirectUrl = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Success fields go first, matching super(in) in the Parcel constructor, and
        // redirectUrl is the only value read back after them.
        super.writeToParcel(dest, flags);
        dest.writeString(redirectUrl);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ShaparakResult> CREATOR = new Creator<ShaparakResult>() {
        @Override
        public ShaparakResult createFromParcel(Parcel in) {
            return new ShaparakResult(in);
        }

        @Override
        public ShaparakResult[] newArray(int size) {
            return new ShaparakResult[size];
        }
    };
}
