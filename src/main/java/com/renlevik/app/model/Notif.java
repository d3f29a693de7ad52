/*
 * Notification model filled by Gson from short JSON keys. setupData turns the type-specific parts
 * into shared display fields (mainUser, count and time) and rates the notification with a mode
 * number. purgeNotifications runs setupData on each notification and keeps those rated at least
 * MODE_LISTABLE, comparing ranks with isOkFor. Relative times come from
 * TextFormatUtils.updateTimeString, which takes a TimeKeeper such as this object or one of its
 * NotifDetail blocks.
 */
package com.renlevik.app.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import com.renlevik.app.util.ErrorReporter;
import com.renlevik.app.util.TextFormatUtils;

import java.util.ArrayList;

@SuppressWarnings("unused")
public class Notif implements Parcelable, TimeKeeper {
    /**
     * These are ranks compared with >= in isOkFor, not bit flags. MODE_DB_AND_PUSHABLE (11)
     * therefore also passes a MODE_LISTABLE (10) request, while MODE_DB (8) fails a MODE_PUSHABLE
     * (9) request.
     */
    public static final int MODE_NOT_GOOD = 0;
    public static final int MODE_PUSHABLE = 9;
    public static final int MODE_DB = 8;
    public static final int MODE_LISTABLE = 10;
    public static final int MODE_DB_AND_PUSHABLE = 11;

    public enum Type {
        POST, LIKE, COMMENT, FOLLOW, FOLLOW_REQUEST, FIRST_POST,
        FOLLOW_REQUEST_ACCEPT, NEW_FRIEND_JOINED,
        UPDATE, INFO, MENTION, PV_MESSAGE, PV_STATUS,
        HASHTAG_STREAM, DEBUG, VINFO, PV_GROUP_MESSAGE, NEARBY_VIEW, GM_COIN_RECEIVED,
        GM_COIN_REQUESTED, USER_LIKE, TREND
    }

    @SerializedName("uid")
    public long userId;
    @SerializedName("cms")
    public NotifDetail comments;
    @SerializedName("ls")
    public NotifDetail likes;
    @SerializedName("fs")
    public NotifDetail follows;
    @SerializedName("fr")
    public NotifDetail followRequests;

    @SerializedName("cm")
    public Comment comment;

    public Post post;
    public User user;

    public String uri;

    @SerializedName("msg")
    public String message;

    @SerializedName("vr")
    public int version;
    /**
     * -1 means no elapsed time was sent, and setupData then sets an empty time for
     * FOLLOW_REQUEST_ACCEPT and MENTION instead of formatting one.
     */
    @SerializedName("se")
    public long secondsElapsed = -1;

    // field to client
    public boolean seen;

    public String topic;
    public String userName;
    public PvData pvdata;
    public PvStatus pvstat;

    // common data
    // main notif users
    public User mainUser;
    // count of items or users
    public int count;
    // when notif happened
    public String time;
    // what is the type of notif
    public Type type;

    public long postId;

    public int coins;
    public int totalCoins;
    public long trendId;

    @SerializedName("frs")
    public FollowRequestState followRequestStatus;

    public Notif() {
    }

    /**
     * Calls setupData on every entry, which changes its fields, and returns the entries rated at
     * least MODE_LISTABLE in input order. A null array, a null entry or an exception from
     * setupData stops the whole pass.
     */
    static public ArrayList<Notif> purgeNotifications(Notif[] listIn, Context context) {
        ArrayList<Notif> listOut = new ArrayList<>();
        for (int i = 0; i < listIn.length; i++) {
            Notif notif = listIn[i];
            int ok = notif.setupData(context);
            if (isOkFor(ok, MODE_LISTABLE))
                listOut.add(notif);
        }
        return listOut;
    }

    @Override
    public int getTimeSeconds() {
        // The long is cast to int, so only the low 32 bits of secondsElapsed are kept, and the -1
        // default stays -1.
        return (int) secondsElapsed;
    }

    @Override
    public void setTimeString(String time) {
        this.time = time;
    }

    /**
     * True when mode ok ranks at or above request, for example isOkFor(MODE_DB_AND_PUSHABLE,
     * MODE_PUSHABLE) is 11 >= 9, which is true.
     */
    public static boolean isOkFor(int ok, int request) {
        return ok >= request;
    }

    // set extracted values from containers
    public int setupData(Context context) {
        // Checked before the switch, because switching on a null enum throws NullPointerException.
        // A type missing from the JSON is rated MODE_NOT_GOOD with no fields set.
        if (type == null)
            return MODE_NOT_GOOD;
        switch (type) {
            case LIKE:
            case COMMENT:
            case POST:
                // LIKE, COMMENT and POST are settled by which detail block is present. With no
                // likes the type becomes COMMENT, with no comments it becomes LIKE, and mainUser
                // is the first user of that block. The chosen block must have at least one user or
                // this throws. With both blocks present nothing is copied, but the notification is
                // still listable.
                if (likes == null) {
                    type = Type.COMMENT;
                    mainUser = comments.users[0];
                    count = comments.count;
                    TextFormatUtils.updateTimeString(comments, context);
                    time = comments.time;
                } else if (comments == null){
                    type = Type.LIKE;
                    mainUser = likes.users[0];
                    count = likes.count;
                    TextFormatUtils.updateTimeString(likes, context);
                    time = likes.time;
                }
                return MODE_LISTABLE;
            case GM_COIN_REQUESTED:
            case GM_COIN_RECEIVED:
                // Coin notifications get the top rank, 11, and no display fields are set for them
                // here.
                return MODE_DB_AND_PUSHABLE;
            case FOLLOW:
                // follows must be present with at least one user, and count comes from the block's
                // count field, not from the length of the users array.
                mainUser = follows.users[0];
                TextFormatUtils.updateTimeString(follows, context);
                count = follows.count;
                time = follows.time;
                return MODE_LISTABLE;
            case FOLLOW_REQUEST:
                // Same pattern as FOLLOW, using the followRequests block.
                mainUser = followRequests.users[0];
                TextFormatUtils.updateTimeString(followRequests, context);
                count = followRequests.count;
                time = followRequests.time;
                return MODE_LISTABLE;
            case FOLLOW_REQUEST_ACCEPT:
                mainUser = user;
                // FOLLOW_REQUEST_ACCEPT and MENTION both use the top-level user and this object's
                // own secondsElapsed, and count is fixed at 1.
                if (secondsElapsed != -1)
                    TextFormatUtils.updateTimeString(this, context);
                else
                    time = "";
                count = 1;
                return MODE_LISTABLE;
            case MENTION:
                mainUser = user;
                if (secondsElapsed != -1)
                    TextFormatUtils.updateTimeString(this, context);
                else
                    time = "";
                count = 1;
                return MODE_LISTABLE;
            case FIRST_POST:
            case NEW_FRIEND_JOINED:
                mainUser = user;
                // These pushable types always get an empty time.
                time = "";
                count = 1;
                return MODE_PUSHABLE;
            case UPDATE:
            case INFO:
            case VINFO:
            case TREND:
                return MODE_PUSHABLE;
            case PV_MESSAGE:
            case PV_STATUS:
            case PV_GROUP_MESSAGE:
            case USER_LIKE:
            case NEARBY_VIEW:
                // These types rank 8, below pushable, so they pass only MODE_DB or MODE_NOT_GOOD
                // requests.
                return MODE_DB;
            case DEBUG:
                // A DEBUG notification is reported as an error and then falls through to be rated
                // MODE_NOT_GOOD.
                ErrorReporter.reportError(new RuntimeException("Debug push received!"));
                // falls through
            default:
                return MODE_NOT_GOOD;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Notif(Parcel) reads fields in exactly this order, so the two must change together.
        dest.writeLong(this.userId);
        dest.writeParcelable(this.comments, flags);
        dest.writeParcelable(this.likes, flags);
        dest.writeParcelable(this.follows, flags);
        dest.writeParcelable(this.followRequests, flags);
        dest.writeParcelable(this.comment, flags);
        dest.writeParcelable(this.post, flags);
        dest.writeParcelable(this.user, flags);
        dest.writeString(this.uri);
        dest.writeString(this.message);
        dest.writeInt(this.version);
        dest.writeLong(this.secondsElapsed);
        dest.writeByte(this.seen ? (byte) 1 : (byte) 0);
        dest.writeString(this.topic);
        dest.writeString(this.userName);
        dest.writeParcelable(this.mainUser, flags);
        dest.writeInt(this.count);
        dest.writeString(this.time);
        // A null type is written as -1, otherwise its ordinal, for example 1 for LIKE.
        dest.writeInt(this.type == null ? -1 : this.type.ordinal());
        dest.writeInt(this.coins);
        dest.writeInt(this.totalCoins);
        dest.writeLong(this.postId);
        dest.writeLong(this.trendId);
    }

    protected Notif(Parcel in) {
        this.userId = in.readLong();
        this.comments = in.readParcelable(NotifDetail.class.getClassLoader());
        this.likes = in.readParcelable(NotifDetail.class.getClassLoader());
        this.follows = in.readParcelable(NotifDetail.class.getClassLoader());
        this.followRequests = in.readParcelable(NotifDetail.class.getClassLoader());
        this.comment = in.readParcelable(Comment.class.getClassLoader());
        this.post = in.readParcelable(Post.class.getClassLoader());
        this.user = in.readParcelable(User.class.getClassLoader());
        this.uri = in.readString();
        this.message = in.readString();
        this.version = in.readInt();
        this.secondsElapsed = in.readLong();
        this.seen = in.readByte() != 0;
        this.topic = in.readString();
        this.userName = in.readString();
        this.mainUser = in.readParcelable(User.class.getClassLoader());
        this.count = in.readInt();
        this.time = in.readString();
        int tmpType = in.readInt();
        // Maps the ordinal back through Type.values(), so the order of the Type constants must be
        // the same when reading as when writing.
        this.type = tmpType == -1 ? null : Type.values()[tmpType];
        this.coins = in.readInt();
        this.totalCoins = in.readInt();
        this.postId = in.readLong();
        this.trendId = in.readLong();
    }

    public static final Creator<Notif> CREATOR = new Creator<Notif>() {
        @Override
        public Notif createFromParcel(Parcel source) {
            return new Notif(source);
        }

        @Override
        public Notif[] newArray(int size) {
            return new Notif[size];
        }
    };
}
