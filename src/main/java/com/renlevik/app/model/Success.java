/*
 * The base status result: a success flag, a numeric error code from ec, and messages from lmsg and
 * msg. Subclasses call super in both Parcel paths, so these values sit first in the Parcel.
 */
package com.renlevik.app.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Success implements Parcelable {

    public boolean success;
    
    @SerializedName("ec")
    public int errorCode;
    
    @SerializedName("lmsg")
    public String localizedMessage;

    @SerializedName("msg")
    public String message;

    public Success() {}

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written as a flag byte, an int and a string. The Parcel constructor reads the same three
        // in order, and each subclass's fields follow them.
        dest.writeByte(this.success ? (byte) 1 : (byte) 0);
        dest.writeInt(this.errorCode);
        dest.writeString(this.localizedMessage);
    }

    protected Success(Parcel in) {
        this.success = in.readByte() != 0;
        this.errorCode = in.readInt();
        this.localizedMessage = in.readString();
    }

    public static final Creator<Success> CREATOR = new Creator<Success>() {
        @Override
        public Success createFromParcel(Parcel source) {
            return new Success(source);
        }

        @Override
        public Success[] newArray(int size) {
            return new Success[size];
        }
    };
}
