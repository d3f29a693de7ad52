/*
 * Stores a private chat message in Realm and passes it between Android components as a Parcelable.
 * Each persisted field is read and written through realmGet$/realmSet$ accessors, which here touch
 * the plain fields directly, and the BaseMessage methods wrap those accessors. Media and coins
 * data are kept as JSON strings and decoded on first use into @Ignore caches. The local id string
 * holds a number and a session number joined by a hyphen, and getlId and getSession split it and
 * cache the parts. writeToParcel and the Parcel constructor must keep exactly the same field
 * order.
 */
package com.renlevik.app.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.renlevik.app.chat.ChatStore;
import com.renlevik.app.config.AppSession;

import app.net.request.JsonUtil;

import io.realm.RealmObject;
import io.realm.annotations.Ignore;
import io.realm.internal.RealmObjectProxy;
import io.realm.PvMessageRealmProxyInterface;

public class PvMessage extends RealmObject implements BaseMessage, Parcelable,PvMessageRealmProxyInterface {
    public long id;
    public String messageId;
    public String localId;
    public long localIndex;
    public String data;
    public String mediaString;
    public long timestamp;
    public long userId;
    public int state;
    public boolean self;
    public PvMessage repliedTo;
    public String coinsDataString;
    @Ignore
    public CoinsData coinsData;
    @Ignore
    public PvMedia media;
    //extracted fields
    @Ignore
    public long lId = 0;
    @Ignore
    public int session = 0;

    /**
     * Returns the integer after the first hyphen, so "1520-7" gives 7. Null or a string without a
     * hyphen gives 0, and a non-numeric tail makes Integer.valueOf throw NumberFormatException.
     */
    public static int getSession(String localId) {
        if (localId == null) return 0;
        int index = localId.indexOf('-');
        if (index == -1) return 0;
        return Integer.valueOf(localId.substring(index + 1));
    }

    /**
     * Returns the part before the first hyphen as a long, so "1520-7" gives 1520. Null or no
     * hyphen gives 0, and an empty or non-numeric prefix such as in "-7" throws
     * NumberFormatException.
     */
    public static long getlId(String localId) {
        if (localId == null) return 0;
        int index = localId.indexOf('-');
        if (index == -1) return 0;
        return Long.valueOf(localId.substring(0, index));
    }

    @Override
    public String message() {
        return realmGet$data();
    }

    @Override
    public void setState(int state) {
        realmSet$state(state);
    }

    @Override
    public void setMessage(String message) {
        realmSet$data(message);
    }

    @Override
    public int state() {
        return realmGet$state();
    }

    @Override
    public String messageId() {
        return realmGet$messageId();
    }

    /**
     * With no stored local id this returns the current app session. Otherwise it parses once and
     * caches the result in session; since 0 means "not yet computed", a parsed value of 0 is
     * parsed again on every call.
     */
    public int getSession() {
        if (realmGet$localId() == null) {
            return AppSession.getSessionId();
        }
        if (session == 0) {
            session = getSession(realmGet$localId());
        }
        return session;
    }

    /**
     * Returns 0 when no local id is stored, otherwise parses and caches into lId. A parsed 0 is
     * indistinguishable from "not computed" and is re-parsed each time.
     */
    public long getlId() {
        if (realmGet$localId() == null) {
            return 0;
        }
        if (lId == 0) {
            lId = getlId(realmGet$localId());
        }
        return lId;
    }

    @Override
    public String ownerName() {
        return "";
    }

    @Override
    public String id() {
        return String.valueOf(realmGet$id());
    }

    /**
     * Decodes mediaString into PvMedia on the first call and keeps it in the media field. Later
     * calls return that cached object even if mediaString has since changed through setMedia.
     */
    @Override
    public PvMedia extractMedia() {
        if (media == null) {
            if (realmGet$mediaString() == null) return null;
            media = JsonUtil.fromJson(realmGet$mediaString(), PvMedia.class);
        }
        return media;
    }

    /**
     * Decodes coinsDataString once and caches it in coinsData; it returns null while the string is
     * null.
     */
    public CoinsData extractCoinsData() {
        if (coinsData == null) {
            if (realmGet$coinsDataString() == null) return null;
            coinsData = JsonUtil.fromJson(realmGet$coinsDataString(), CoinsData.class);
        }
        return coinsData;
    }

    @Override
    public long userId() {
        return realmGet$userId();
    }

    @Override
    public long timestamp() {
        return realmGet$timestamp();
    }

    @Override
    public BaseMessage repliedTo() {
        return realmGet$repliedTo();
    }

    @Override
    public boolean self() {
        return realmGet$self();
    }

    /**
     * A null argument leaves the existing mediaString untouched. Only the JSON string is replaced;
     * an already cached media object is not updated.
     */
    @Override
    public void setMedia(PvMedia media) {
        if (media == null ) return;
        realmSet$mediaString(media.serialize());
    }

    /**
     * The instanceof check lets Realm's generated proxy subclass attach its object context; on a
     * plain instance it does nothing.
     */
    public PvMessage() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * localIndex, coinsDataString and repliedTo are not set here and keep their defaults.
     */
    public PvMessage(long id, String localId,String messageId, String data, String mediaString, long timestamp,
              long userId, int state, boolean self) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$id(id);
        realmSet$messageId(messageId);
        realmSet$localId(localId);
        realmSet$data(data);
        realmSet$mediaString(mediaString);
        realmSet$timestamp(timestamp);
        realmSet$userId(userId);
        realmSet$state(state);
        realmSet$self(self);
    }


    /**
     * Event 1 pushes this message's media to the chat store, and any exception from that call is
     * swallowed. Other event codes do nothing.
     */
    @Override
    public void handleEvent(int event) {
        if (event == 1)
            try {
                ChatStore.updatePvMessageMedia(this);
            } catch (Exception ignored) {

            }
    }

    /**
     * Returns "" instead of null so callers can use the id without a null check.
     */
    public String getMessageId() {
        if (realmGet$messageId() != null)
            return realmGet$messageId();
        return "";
    }

    /**
     * With no stored local id, this builds one from the numeric id and the current session, for
     * example id 42 in session 3 gives "42-3". That is the same shape getlId and getSession parse.
     */
    public String getLocalId() {
        if (realmGet$localId() != null) {
            return realmGet$localId();
        } else {
            return realmGet$id() + "-" + AppSession.getSessionId();
        }
    }

    public static final Creator<PvMessage> CREATOR = new Creator<PvMessage>() {
        @Override
        public PvMessage createFromParcel(Parcel in) {
            return new PvMessage(in);
        }

        @Override
        public PvMessage[] newArray(int size) {
            return new PvMessage[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * repliedTo is not written, so it is null after a round trip. The cached lId, session and
     * media do travel, and coinsData is rebuilt from coinsDataString on demand.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeLong(realmGet$id());
        parcel.writeString(realmGet$messageId());
        parcel.writeString(realmGet$localId());
        parcel.writeLong(realmGet$localIndex());
        parcel.writeString(realmGet$data());
        parcel.writeString(realmGet$mediaString());
        parcel.writeString(realmGet$coinsDataString());
        parcel.writeLong(realmGet$timestamp());
        parcel.writeLong(realmGet$userId());
        parcel.writeInt(realmGet$state());
        // self travels as one byte, 1 for true and 0 for false.
        parcel.writeByte((byte) (realmGet$self() ? 1 : 0));
        parcel.writeLong(lId);
        parcel.writeInt(session);
        parcel.writeParcelable(media, i);
    }

    /**
     * Reads must follow writeToParcel's order exactly; swapping any two reads assigns values to
     * the wrong fields.
     */
    protected PvMessage(Parcel in) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$id(in.readLong());
        realmSet$messageId(in.readString());
        realmSet$localId(in.readString());
        realmSet$localIndex(in.readLong());
        realmSet$data(in.readString());
        realmSet$mediaString(in.readString());
        realmSet$coinsDataString(in.readString());
        realmSet$timestamp(in.readLong());
        realmSet$userId(in.readLong());
        realmSet$state(in.readInt());
        realmSet$self(in.readByte() != 0);
        lId = in.readLong();
        session = in.readInt();
        media = in.readParcelable(PvMedia.class.getClassLoader());
    }

    @Override
    public long realmGet$id() {
        return id;
    }

    @Override
    public String realmGet$messageId() {
        return messageId;
    }

    @Override
    public String realmGet$localId() {
        return localId;
    }

    @Override
    public long realmGet$localIndex() {
        return localIndex;
    }

    @Override
    public String realmGet$data() {
        return data;
    }

    @Override
    public String realmGet$mediaString() {
        return mediaString;
    }

    @Override
    public long realmGet$timestamp() {
        return timestamp;
    }

    @Override
    public long realmGet$userId() {
        return userId;
    }

    @Override
    public int realmGet$state() {
        return state;
    }

    @Override
    public boolean realmGet$self() {
        return self;
    }

    @Override
    public PvMessage realmGet$repliedTo() {
        return repliedTo;
    }

    @Override
    public String realmGet$coinsDataString() {
        return coinsDataString;
    }

    @Override
    public void realmSet$id(long value) {
        id = value;
    }

    @Override
    public void realmSet$messageId(String value) {
        messageId = value;
    }

    @Override
    public void realmSet$localId(String value) {
        localId = value;
    }

    @Override
    public void realmSet$localIndex(long value) {
        localIndex = value;
    }

    @Override
    public void realmSet$data(String value) {
        data = value;
    }

    @Override
    public void realmSet$mediaString(String value) {
        mediaString = value;
    }

    @Override
    public void realmSet$timestamp(long value) {
        timestamp = value;
    }

    @Override
    public void realmSet$userId(long value) {
        userId = value;
    }

    @Override
    public void realmSet$state(int value) {
        state = value;
    }

    @Override
    public void realmSet$self(boolean value) {
        self = value;
    }

    @Override
    public void realmSet$repliedTo(PvMessage value) {
        repliedTo = value;
    }

    @Override
    public void realmSet$coinsDataString(String value) {
        coinsDataString = value;
    }
}
