/*
 * A group chat message stored in Realm and exposed through BaseMessage. Media is persisted as a
 * JSON string in mediaData; extractMedia decodes it lazily into the @Ignore media field on first
 * call, and setMedia goes the other way. self() decides whether the message is the user's own by
 * comparing the nested GroupUser's id with the session user id. The message is Parcelable, but
 * repliedTo is not carried in the parcel.
 */
package com.renlevik.app.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.renlevik.app.config.AppSession;
import com.renlevik.app.chat.ChatStore;

import app.net.request.JsonUtil;

import io.realm.RealmObject;
import io.realm.annotations.Ignore;
import io.realm.GroupMessageRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class GroupMessage extends RealmObject implements Parcelable, BaseMessage, GroupMessageRealmProxyInterface {
    public String id;
    public long groupId;
    public GroupUser user;
    public String message;
    public int state;
    public String mediaData;
    public long timestamp;
    public GroupMessage repliedTo;
    /**
     * Decoded cache of mediaData that is not persisted; extractMedia fills it.
     */
    @Ignore
    public PvMedia media;

    public GroupMessage() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Only event type 1 does anything: it asks ChatStore to update this message's media. Any
     * exception is caught and dropped, so the caller gets no signal of failure.
     */
    @Override
    public void handleEvent(int eventType) {
        if (eventType == 1) {
            try {
                ChatStore.updateGroupMessageMedia(this);
            } catch (Exception e) {

            }
        }
    }

    @Override
    public PvMedia extractMedia() {
        if (media == null) {
            if (realmGet$mediaData() == null)
                return null;
            media = JsonUtil.fromJson(realmGet$mediaData(), PvMedia.class);
        }
        return media;
    }

    @Override
    public BaseMessage repliedTo() {
        return realmGet$repliedTo();
    }

    @Override
    public String message() {
        return realmGet$message();
    }

    @Override
    public void setMessage(String message) {
        realmSet$message(message);
    }

    /**
     * A null media is ignored instead of clearing mediaData. Otherwise its serialized form
     * replaces mediaData, and the cached media field is left as it was.
     */
    @Override
    public void setMedia(PvMedia media) {
        if (media == null)
            return;
        realmSet$mediaData(media.serialize());
    }

    @Override
    public long timestamp() {
        return realmGet$timestamp();
    }

    @Override
    public int state() {
        return realmGet$state();
    }

    @Override
    public void setState(int state) {
        realmSet$state(state);
    }

    /**
     * True only when the sender's id equals AppSession's user id; a message with no user is never
     * the user's own.
     */
    @Override
    public boolean self() {
        return realmGet$user() != null && realmGet$user().realmGet$id() == AppSession.getUserId();
    }

    /**
     * Returns an empty name when the message has no user, just as userId() returns 0 in that case.
     */
    @Override
    public String ownerName() {
        return realmGet$user() != null ? realmGet$user().realmGet$name() : "";
    }

    @Override
    public long userId() {
        return realmGet$user() != null ? realmGet$user().realmGet$id() : 0;
    }

    /**
     * messageId() and id() both return the same stored id string.
     */
    @Override
    public String messageId() {
        return realmGet$id();
    }

    @Override
    public String id() {
        return realmGet$id();
    }

    /**
     * Writes both mediaData and the decoded media, which may be null. repliedTo is not written, so
     * a message read back from a parcel has no reply target.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.realmGet$id());
        dest.writeString(this.realmGet$message());
        dest.writeString(this.realmGet$mediaData());
        dest.writeLong(this.realmGet$timestamp());
        dest.writeInt(this.realmGet$state());
        dest.writeLong(this.realmGet$groupId());
        dest.writeParcelable(this.realmGet$user(), flags);
        dest.writeParcelable(this.media, flags);
    }

    /**
     * Reads in writeToParcel's order, so groupId is read after state even though it is declared
     * second.
     */
    protected GroupMessage(Parcel in) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$id(in.readString());
        realmSet$message(in.readString());
        realmSet$mediaData(in.readString());
        realmSet$timestamp(in.readLong());
        realmSet$state(in.readInt());
        realmSet$groupId(in.readLong());
        realmSet$user(in.readParcelable(GroupUser.class.getClassLoader()));
        this.media = in.readParcelable(PvMedia.class.getClassLoader());
    }

    public static final Parcelable.Creator<GroupMessage> CREATOR = new Parcelable.Creator<GroupMessage>() {
        @Override
        public GroupMessage createFromParcel(Parcel source) {
            return new GroupMessage(source);
        }

        @Override
        public GroupMessage[] newArray(int size) {
            return new GroupMessage[size];
        }
    };


    /**
     * Plain field accessors for GroupMessageRealmProxyInterface; a Realm proxy overrides them, so
     * the other methods call these instead of reading fields.
     */
    @Override
    public String realmGet$id() {
        return id;
    }

    @Override
    public void realmSet$id(String value) {
        this.id = value;
    }

    @Override
    public long realmGet$groupId() {
        return groupId;
    }

    @Override
    public void realmSet$groupId(long value) {
        this.groupId = value;
    }

    @Override
    public GroupUser realmGet$user() {
        return user;
    }

    @Override
    public void realmSet$user(GroupUser value) {
        this.user = value;
    }

    @Override
    public String realmGet$message() {
        return message;
    }

    @Override
    public void realmSet$message(String value) {
        this.message = value;
    }

    @Override
    public int realmGet$state() {
        return state;
    }

    @Override
    public void realmSet$state(int value) {
        this.state = value;
    }

    @Override
    public String realmGet$mediaData() {
        return mediaData;
    }

    @Override
    public void realmSet$mediaData(String value) {
        this.mediaData = value;
    }

    @Override
    public long realmGet$timestamp() {
        return timestamp;
    }

    @Override
    public void realmSet$timestamp(long value) {
        this.timestamp = value;
    }

    @Override
    public GroupMessage realmGet$repliedTo() {
        return repliedTo;
    }

    @Override
    public void realmSet$repliedTo(GroupMessage value) {
        this.repliedTo = value;
    }
}
