/*
 * One group of notification actors: a count, the users, and the seconds elapsed from the JSON
 * field se. As a TimeKeeper it lets TextFormatUtils write a formatted string into time, and
 * Notif.setupData then copies count, the first user and time from it.
 */
package com.renlevik.app.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class NotifDetail implements TimeKeeper, Parcelable {
    public int count;
    @SerializedName("se")
    public int secondsElapsed;

    public User[] users;
    public String time;

    public NotifDetail() {
    }

    @Override
    public int getTimeSeconds() {
        return secondsElapsed;
    }

    @Override
    public void setTimeString(String time) {
        this.time = time;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.count);
        dest.writeInt(this.secondsElapsed);
        dest.writeTypedArray(this.users, flags);
        dest.writeString(this.time);
    }

    /**
     * Private, so instances come from CREATOR or the public no-argument constructor. It reads
     * fields in writeToParcel's order, and a null users array comes back as null.
     */
    private NotifDetail(Parcel in) {
        this.count = in.readInt();
        this.secondsElapsed = in.readInt();
        this.users = in.createTypedArray(User.CREATOR);
        this.time = in.readString();
    }

    public static final Parcelable.Creator<NotifDetail> CREATOR = new Parcelable.Creator<NotifDetail>() {
        @Override
        public NotifDetail createFromParcel(Parcel source) {
            return new NotifDetail(source);
        }

        @Override
        public NotifDetail[] newArray(int size) {
            return new NotifDetail[size];
        }
    };
}
