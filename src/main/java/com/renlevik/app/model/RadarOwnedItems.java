/*
 * Success response extended with the radar allowances still available: seconds left, counts of
 * bought, free and daily requests, and when the next free requests arrive, given both as an int
 * interval and a long time value. Parcelling writes the Success fields through super, then these
 * six fields in declaration order.
 */
package com.renlevik.app.model;

import android.os.Parcel;
import android.os.Parcelable;

public class RadarOwnedItems extends Success implements Parcelable {
    public int secondsRemained;
    public int boughtRequestsRemained;
    public int freeRequestsRemained;
    public int dailyRequestsRemained;
    /**
     * An int holds at most 2,147,483,647 milliseconds, which is about 24.8 days.
     */
    public int milisToNextFreeRequests;
    public long nextFreeRequestTimeMillis;

    protected RadarOwnedItems(Parcel in) {
        super(in);
        secondsRemained = in.readInt();
        boughtRequestsRemained = in.readInt();
        freeRequestsRemained = in.readInt();
        dailyRequestsRemained = in.readInt();
        milisToNextFreeRequests = in.readInt();
        // This is the only long in the sequence, so it must stay readLong to match writeLong.
        nextFreeRequestTimeMillis = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(secondsRemained);
        dest.writeInt(boughtRequestsRemained);
        dest.writeInt(freeRequestsRemained);
        dest.writeInt(dailyRequestsRemained);
        dest.writeInt(milisToNextFreeRequests);
        dest.writeLong(nextFreeRequestTimeMillis);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<RadarOwnedItems> CREATOR = new Creator<RadarOwnedItems>() {
        @Override
        public RadarOwnedItems createFromParcel(Parcel in) {
            return new RadarOwnedItems(in);
        }

        @Override
        public RadarOwnedItems[] newArray(int size) {
            return new RadarOwnedItems[size];
        }
    };
}
