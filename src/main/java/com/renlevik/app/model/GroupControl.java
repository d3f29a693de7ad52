/*
 * A control event for chats and groups, read from JSON by Gson and passed as a Parcelable. The PV_
 * constants are the type codes for deleted or edited private and group messages, a kicked user, a
 * removed group or picture, and edited group info. groupId, messageId and targetUrl carry the
 * details of the event.
 */
package com.renlevik.app.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class GroupControl implements Parcelable {
    /**
     * The MESSAGE_* values lack GROUP_, unlike the GROUP_MESSAGE_* ones, so the two pairs stay
     * distinct when matching type.
     */
    public static final String MESSAGE_DELETE = "PV_MESSAGE_DELETE";
    public static final String MESSAGE_EDIT = "PV_MESSAGE_EDIT";
    public static final String GROUP_MESSAGE_DELETE = "PV_GROUP_MESSAGE_DELETE";
    public static final String GROUP_MESSAGE_EDIT = "PV_GROUP_MESSAGE_EDIT";
    /**
     * Constant names and values are worded differently (USER_KICKED is PV_GROUP_USER_KICK), so
     * match on the value, not the name.
     */
    public static final String USER_KICKED = "PV_GROUP_USER_KICK";
    public static final String GROUP_REMOVE = "PV_GROUP_DELETE";
    public static final String PICTURE_REMOVE = "PV_GROUP_PICTURE_REMOVED";
    public static final String GROUP_EDIT_INFO = "PV_GROUP_EDIT";

    public String type;
    @SerializedName("trgturl")
    public String targetUrl;
    public long groupId;
    public String messageId;

    public GroupControl() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.type);
        dest.writeString(this.targetUrl);
        dest.writeLong(this.groupId);
        dest.writeString(this.messageId);
    }

    /**
     * Reads type, targetUrl, groupId and messageId, the same order writeToParcel writes them.
     */
    protected GroupControl(Parcel in) {
        this.type = in.readString();
        this.targetUrl = in.readString();
        this.groupId = in.readLong();
        this.messageId = in.readString();
    }

    public static final Parcelable.Creator<GroupControl> CREATOR = new Parcelable.Creator<GroupControl>() {
        @Override
        public GroupControl createFromParcel(Parcel source) {
            return new GroupControl(source);
        }

        @Override
        public GroupControl[] newArray(int size) {
            return new GroupControl[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
