/*
 * Holds one comment with its Gson-mapped text, commenter and elapsed seconds, plus the Success
 * status fields it inherits. Through TimeKeeper it exposes secondsElapsed and takes a formatted
 * time string back into time.
 */
package com.renlevik.app.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Comment extends Success implements TimeKeeper, Parcelable {
    public long id;
    @SerializedName("cm") public String comment;
    @SerializedName("cmr") public User commenter;
    @SerializedName("se") public int secondsElapsed;
    public String time;
    public int row;

    public boolean deletable = false;

    public Comment() {
    }

    /**
     * Returns the raw seconds count read from the "se" JSON key.
     */
    @Override
    public int getTimeSeconds() {
        return secondsElapsed;
    }

    /**
     * Stores the string in time, which is also parcelled, so a formatted value survives a parcel
     * round trip.
     */
    @Override
    public void setTimeString(String time) {
        this.time = time;
    }

    /**
     * Reads the comment's own fields first, then the four inherited Success fields; writeToParcel
     * uses the same order.
     */
    private Comment(Parcel in) {
        id = in.readLong();
        comment = in.readString();
        commenter = in.readParcelable(User.class.getClassLoader());
        secondsElapsed = in.readInt();
        time = in.readString();
        row = in.readInt();
        deletable = in.readByte() != 0;
        success = in.readByte() != 0;
        errorCode = in.readInt();
        localizedMessage = in.readString();
        message = in.readString();
    }

    public static final Creator<Comment> CREATOR = new Creator<Comment>() {
        @Override
        public Comment createFromParcel(Parcel in) {
            return new Comment(in);
        }

        @Override
        public Comment[] newArray(int size) {
            return new Comment[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(comment);
        dest.writeParcelable(commenter, 0);
        dest.writeInt(secondsElapsed);
        dest.writeString(time);
        dest.writeInt(row);
        // Booleans travel as single bytes, with 1 for true; the reader treats any non-zero byte as
        // true.
        dest.writeByte(deletable ? (byte) 1 : 0);
        dest.writeByte(success ? (byte) 1 : 0);
        dest.writeInt(errorCode);
        dest.writeString(localizedMessage);
        dest.writeString(message);
    }
}
