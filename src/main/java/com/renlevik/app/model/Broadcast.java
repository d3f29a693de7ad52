/*
 * Holds one broadcast's content, location data, media edit info and flags, and passes it between
 * Android components as a Parcelable. The Parcel constructor reads fields in exactly the order
 * writeToParcel writes them, so both must change together. CREATOR hands each parcel to that
 * constructor. The two transient fields are never parcelled and go back to their initial values on
 * each unparcel.
 */
package com.renlevik.app.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.telegram.messenger.VideoEditedInfo;

public class Broadcast implements Parcelable {
    public int id;
    public String uuid;
    public String text;
    public String mediaUrl;
    public String address;
    public Channel channel;
    public Venue venue;
    public Location location;
    public boolean isGeofence = false;
    public boolean inAppLocation = true;
    public VideoEditedInfo videoInfo;
    public String token;
    public long postId;
    public boolean commentEnabled = true;
    public boolean downloadEnabled = true;

    public String uploadUrl;

    /**
     * Transient and absent from writeToParcel, so a parcelled copy always comes back with
     * checkDuplicate false and state FAILED, because field initializers also run in the Parcel
     * constructor.
     */
    public transient boolean checkDuplicate = false;
    public transient BroadcastingState state = BroadcastingState.FAILED;

    public static final Creator<Broadcast> CREATOR = new Creator<Broadcast>() {
        @Override
        public Broadcast createFromParcel(Parcel in) {
            return new Broadcast(in);
        }

        @Override
        public Broadcast[] newArray(int size) {
            return new Broadcast[size];
        }
    };

    public Broadcast() {
    }

    /**
     * Nested Channel, Venue, Location and VideoEditedInfo are read with their own class loaders so
     * their CREATORs resolve. A null written by writeParcelable reads back as null.
     */
    protected Broadcast(Parcel in) {
        id = in.readInt();
        uuid = in.readString();
        text = in.readString();
        mediaUrl = in.readString();
        address = in.readString();
        channel = in.readParcelable(Channel.class.getClassLoader());
        venue = in.readParcelable(Venue.class.getClassLoader());
        location = in.readParcelable(Location.class.getClassLoader());
        isGeofence = in.readByte() != 0;
        inAppLocation = in.readByte() != 0;
        videoInfo = in.readParcelable(VideoEditedInfo.class.getClassLoader());
        token = in.readString();
        postId = in.readLong();
        // uploadUrl sits between postId and commentEnabled on both sides. Moving it on one side
        // only would shift every later read.
        uploadUrl = in.readString();
        commentEnabled = in.readByte() != 0;
        downloadEnabled = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(uuid);
        dest.writeString(text);
        dest.writeString(mediaUrl);
        dest.writeString(address);
        dest.writeParcelable(channel, flags);
        dest.writeParcelable(venue, flags);
        dest.writeParcelable(location, flags);
        dest.writeByte((byte) (isGeofence ? 1 : 0));
        dest.writeByte((byte) (inAppLocation ? 1 : 0));
        dest.writeParcelable(videoInfo, flags);
        dest.writeString(token);
        dest.writeLong(postId);
        dest.writeString(uploadUrl);
        dest.writeByte((byte) (commentEnabled ? 1 : 0));
        dest.writeByte((byte) (downloadEnabled ? 1 : 0));
    }

}
