/*
 * Holds the outcome of sending a private message. It extends Success with the server's message id
 * and timestamp, the uploaded image and video paths, dimensions and a group id; Gson maps the
 * short JSON keys onto these fields. Parcelling writes the Success part through super first, then
 * its own fields in the order the Parcel constructor reads them.
 */
package com.renlevik.app.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class PvSendResult extends Success implements Parcelable {
    public long timestamp;
    public String messageId;
    @SerializedName("ipath")
    public String imagePath;
    @SerializedName("vpath")
    public String videoPath;
    public int width;
    public int height;
    @SerializedName("tgid")
    public long groupId;
    /**
     * Marked transient, so Gson skips it by default. It is also not written to the parcel, so it
     * is lost after either kind of round trip.
     */
    public transient PvMedia media;

    public PvSendResult() {
    }

    /**
     * Copies only the four status fields; payload fields such as messageId and the paths keep
     * their defaults.
     */
    public PvSendResult(Success success) {
        this.success = success.success;
        this.localizedMessage = success.localizedMessage;
        this.errorCode = success.errorCode;
        this.message = success.message;
    }

    public PvSendResult(Success success, String messageId) {
        this.success = success.success;
        this.localizedMessage = success.localizedMessage;
        this.errorCode = success.errorCode;
        this.message = success.message;
        this.messageId = messageId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        super.writeToParcel(parcel, i);
        parcel.writeString(messageId);
        parcel.writeLong(timestamp);
        parcel.writeString(imagePath);
        parcel.writeString(videoPath);
        parcel.writeInt(width);
        parcel.writeInt(height);
        parcel.writeLong(groupId);
    }

    public static final Creator<PvSendResult> CREATOR = new Creator<PvSendResult>() {
        @Override
        public PvSendResult createFromParcel(Parcel in) {
            return new PvSendResult(in);
        }

        @Override
        public PvSendResult[] newArray(int size) {
            return new PvSendResult[size];
        }
    };

    /**
     * super(in) must consume exactly what Success.writeToParcel wrote before this class reads
     * messageId.
     */
    protected PvSendResult(Parcel in) {
        super(in);
        messageId = in.readString();
        timestamp = in.readLong();
        imagePath = in.readString();
        videoPath = in.readString();
        width = in.readInt();
        height = in.readInt();
        groupId = in.readLong();
    }
}
