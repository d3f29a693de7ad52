/*
 * Success result that adds a FollowRequestState. It parcels the state as its ordinal, with -1 for
 * null, before the inherited status fields.
 */
package com.renlevik.app.model;

import android.os.Parcel;
import android.os.Parcelable;

public class FollowRequestResult extends Success implements Parcelable {

    public FollowRequestState requestStatus;

    public FollowRequestResult() {
    }

    private FollowRequestResult(Parcel in) {
        // -1 restores null, and any other value indexes values(), so 2 gives PEND. A value outside
        // 0..2 throws ArrayIndexOutOfBoundsException.
        int tmpRequestStatus = in.readInt();
        requestStatus = tmpRequestStatus == -1 ? null : FollowRequestState.values()[tmpRequestStatus];
        success = in.readByte() != 0;
        errorCode = in.readInt();
        localizedMessage = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The ordinal encoding ties the parcel to constant order: inserting a constant before PEND
        // would change what existing values decode to.
        dest.writeInt(this.requestStatus == null ? -1 : this.requestStatus.ordinal());
        dest.writeByte(success ? (byte) 1 : (byte) 0);
        dest.writeInt(this.errorCode);
        dest.writeString(this.localizedMessage);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<FollowRequestResult> CREATOR = new Creator<FollowRequestResult>() {
        @Override
        public FollowRequestResult createFromParcel(Parcel in) {
            return new FollowRequestResult(in);
        }

        @Override
        public FollowRequestResult[] newArray(int size) {
            return new FollowRequestResult[size];
        }
    };
}
