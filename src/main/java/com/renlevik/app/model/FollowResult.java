/*
 * Success result that adds a FollowState, parcelled as its ordinal with -1 standing for null,
 * followed by success, errorCode and localizedMessage.
 */
package com.renlevik.app.model;

import android.os.Parcel;
import android.os.Parcelable;

public class FollowResult extends Success implements Parcelable {

    public FollowState status;

    public FollowResult() {
    }

    private FollowResult(Parcel in) {
        int tmpStatus = in.readInt();
        // For example, 2 reads back as NONE and -1 as null. Values outside 0..4 throw
        // ArrayIndexOutOfBoundsException.
        this.status = tmpStatus == -1 ? null : FollowState.values()[tmpStatus];
        success = in.readByte() != 0;
        errorCode = in.readInt();
        localizedMessage = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the ordinal, so reordering the FollowState constants changes how parcelled values
        // decode.
        dest.writeInt(this.status == null ? -1 : this.status.ordinal());
        dest.writeByte(success ? (byte) 1 : (byte) 0);
        dest.writeInt(this.errorCode);
        dest.writeString(this.localizedMessage);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<FollowResult> CREATOR = new Creator<FollowResult>() {
        @Override
        public FollowResult createFromParcel(Parcel in) {
            return new FollowResult(in);
        }

        @Override
        public FollowResult[] newArray(int size) {
            return new FollowResult[size];
        }
    };
}
