/*
 * Holds one user's profile as Gson reads it from JSON, with @SerializedName binding short keys
 * such as "tfr" or "ppic" to readable fields, and carries it between Android components as a
 * Parcelable. Identity rests on id alone: equals and hashCode ignore every other field, so a User
 * from newEmptyUser or the GroupUser constructor equals a fully loaded one with the same id.
 * writeToParcel and the Parcel constructor must list fields in exactly the same order. Fields
 * outside that list come back at their declared defaults after a round trip. The date parts and
 * the meta map feed the birthday, job and education getters.
 */
package com.renlevik.app.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class User extends Success implements UserModel, Parcelable {

    /**
     * Integer codes from 0 to 11, with no constant for 4; nothing in this class reads them.
     */
    public static final int FOLLOWER = 0;
    public static final int FOLLOWEE = 1;
    public static final int LIKES = 2;
    public static final int CONTACTS = 3;
    public static final int SEARCH = 5;
    public static final int SUGGESTION = 6;
    public static final int WTF = 7;
    public static final int BLOCKED = 8;
    public static final int NEARBY = 9;
    public static final int PROFILE_VIEWS = 10;
    public static final int UNFOLLOWER = 11;

    /**
     * Keys looked up in meta by getMetaJob and getMetaEducation.
     */
    public static final String META_JOB = "JOB";
    public static final String META_EDU = "EDU";

    public long id;
    public String name;
    public String username;
    public boolean blocked;
    @SerializedName("tb")
    public int totalBroadcasts;
    @SerializedName("tfr")
    public int totalFollowers;
    @SerializedName("tfd")
    public int totalFollowed;
    @SerializedName("ppic")
    public String profilePicture;
    @SerializedName("pvc")
    public String pictureVibrantColor;
    public String[] pictures;
    @SerializedName("desc")
    public String description;
    @SerializedName("ev")
    public boolean emailVerified;
    /**
     * Parceled as its enum ordinal, or -1 when null.
     */
    @SerializedName("fs")
    public FollowState followStatus;
    @SerializedName("pa")
    public boolean privateAccount;
    @SerializedName("pfr")
    public boolean pendingFollow;

    public String email;
    public int row;
    @SerializedName("ap")
    public boolean approved;

    public StoreItem decor;
    public StoreItem cover;
    @SerializedName("recomm")
    public StoreItem recommendation;

    public int coin;
    public double distance;
    public boolean isAd;
    @SerializedName("nu")
    public boolean isNewUser;
    public String relation;

    public boolean isFullyVisible;

    public boolean premium;
    public String phone;
    public Gender gender;

    /**
     * Birth date parts; year 0 means no birthday. Month is handed straight to Calendar, which
     * counts January as 0.
     */
    public int day;
    public int month;
    public int year;

    /**
     * Returns null when year is 0; otherwise sets a Calendar from the three parts and formats it
     * with US month names, so year 1990, month 0, day 5 gives "1990 Jan 05". Calendar is lenient
     * by default, so day 31 in month 1 of 1990 rolls over to "1990 Mar 03" instead of failing.
     */
    public String getBirthday() {
        if (year == 0) {
            return null;
        } else {
            final Calendar calendar = Calendar.getInstance();
            calendar.set(this.year, this.month, this.day);
            return new SimpleDateFormat("yyyy MMM dd", Locale.US).format(calendar.getTime());
        }
    }

    @Override
    public long id() {
        return id;
    }

    @Override
    public String name() {
        return name;
    }

    @Override
    public String picture() {
        return profilePicture;
    }

    @Override
    public String username() {
        return username;
    }

    @SerializedName("pvblck")
    public boolean pvBlocked;

    /**
     * Created here so the Parcel constructor can fill it with readMap; the getters below still
     * guard against a null map.
     */
    public Map<String, String> meta = new HashMap<>();

    /**
     * Returns the raw year, which is 0 when no birthday is set.
     */
    public int getYearOfBirth() {
        return year;
    }

    /**
     * Returns null when meta is null or holds no JOB entry.
     */
    public String getMetaJob() {
        if (meta != null) {
            return meta.get(META_JOB);
        }

        return null;
    }

    /**
     * Same lookup as getMetaJob, with the EDU key.
     */
    public String getMetaEducation() {
        if (meta != null) {
            return meta.get(META_EDU);
        }

        return null;
    }

    @SerializedName("sadr")
    public String shortAddress;

    /**
     * Stays -1 when the JSON has no "laet" key, because Gson keeps the field defaults of objects
     * built through the no-arg constructor.
     */
    @SerializedName("laet")
    public int lastOnline = -1;

    /**
     * A boxed Boolean, so null can mean a missing value, apart from false.
     */
    @SerializedName("flwbck")
    public Boolean followsBack;

    @SerializedName("hclr")
    public boolean likedMe;

    @SerializedName("hul")
    public boolean likedHim;

    @SerializedName("unameSugg")
    public String[] usernameSuggestions;

    public boolean isSyncContactsSetting;

    /**
     * transient keeps these UI flags out of Gson serialization. They are also not parceled, so a
     * rebuilt copy starts with both false.
     */
    public transient boolean followLoading = false;

    public transient boolean followRequestLoading = false;


    /**
     * Sets only id and a name of "-", leaving every other field at its default. Because equality
     * uses id alone, the result matches any loaded User with the same id.
     */
    public static User newEmptyUser(long id) {
        final User user = new User();
        user.name = "-";
        user.id = id;
        return user;
    }

    public boolean ignored;

    public User() {
    }


    /* Builds a User from a group member. */
    public User(GroupUser model) {
        // Only these four fields are copied; everything else keeps its default.
        id = model.realmGet$id();
        name = model.realmGet$name();
        username = model.realmGet$username();
        profilePicture = model.realmGet$picture();
    }

    /*
        EQUALS
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The getClass comparison means an instance of a subclass never equals a plain User, even
        // when the ids match.
        if (o == null || getClass() != o.getClass()) return false;

        User user = (User) o;

        return id == user.id;
    }

    @Override
    public int hashCode() {
        // Folds the high 32 bits of id into the low ones, matching equals on id. For id
        // 0x100000001, id >>> 32 is 1, the xor is 0x100000000, and the int cast gives 0.
        return (int) (id ^ (id >>> 32));
    }

    /*
        PARCELABLE
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // User(Parcel) must read back in exactly this sequence; inserting or moving one write
        // shifts every later read. Each boolean goes out as one byte. The Success fields success,
        // errorCode, localizedMessage and message are written inline in the middle of the
        // sequence.
        dest.writeLong(this.id);
        dest.writeString(this.name);
        dest.writeString(this.username);
        dest.writeString(this.phone);
        // A null enum is written as -1, which the reader maps back to null; any other value is an
        // ordinal. Reordering the Gender or FollowState constants therefore changes what a
        // parceled value decodes to.
        dest.writeInt(this.gender == null ? -1 : this.gender.ordinal());
        dest.writeByte(this.blocked ? (byte) 1 : (byte) 0);
        dest.writeInt(this.totalBroadcasts);
        dest.writeInt(this.totalFollowers);
        dest.writeInt(this.totalFollowed);
        dest.writeString(this.profilePicture);
        dest.writeString(this.pictureVibrantColor);
        dest.writeStringArray(this.pictures);
        dest.writeString(this.description);
        dest.writeByte(this.emailVerified ? (byte) 1 : (byte) 0);
        dest.writeInt(this.followStatus == null ? -1 : this.followStatus.ordinal());
        dest.writeByte(this.privateAccount ? (byte) 1 : (byte) 0);
        dest.writeByte(this.pendingFollow ? (byte) 1 : (byte) 0);
        dest.writeString(this.email);
        dest.writeInt(this.row);
        dest.writeByte(this.approved ? (byte) 1 : (byte) 0);
        dest.writeByte(this.success ? (byte) 1 : (byte) 0);
        dest.writeInt(this.errorCode);
        dest.writeString(this.localizedMessage);
        dest.writeString(this.message);
        // Each StoreItem may be null; writeParcelable encodes null and readParcelable returns null
        // for it.
        dest.writeParcelable(this.decor, 0);
        dest.writeParcelable(this.cover, 0);
        dest.writeParcelable(this.recommendation, 0);
        dest.writeInt(this.coin);
        dest.writeDouble(this.distance);
        dest.writeByte(this.isAd ? (byte) 1 : (byte) 0);
        dest.writeByte(this.likedHim ? (byte) 1 : (byte) 0);
        dest.writeByte(this.likedMe ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isNewUser ? (byte) 1 : (byte) 0);
        dest.writeString(this.relation);
        dest.writeInt(this.day);
        dest.writeInt(this.month);
        dest.writeInt(this.year);
        dest.writeString(this.shortAddress);
        dest.writeByte(this.premium ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isFullyVisible ? (byte) 1 : (byte) 0);
        // meta goes last; the reader adds its entries into the map that already exists.
        dest.writeMap(meta);
    }

    protected User(Parcel in) {
        this.id = in.readLong();
        this.name = in.readString();
        this.username = in.readString();
        this.phone = in.readString();
        int tmpGender = in.readInt();
        // Indexes Gender.values() by ordinal, so a value outside the enum's range throws
        // ArrayIndexOutOfBoundsException.
        this.gender = tmpGender == -1 ? null : Gender.values()[tmpGender];
        this.blocked = in.readByte() != 0;
        this.totalBroadcasts = in.readInt();
        this.totalFollowers = in.readInt();
        this.totalFollowed = in.readInt();
        this.profilePicture = in.readString();
        this.pictureVibrantColor = in.readString();
        this.pictures = in.createStringArray();
        this.description = in.readString();
        this.emailVerified = in.readByte() != 0;
        int tmpFollowStatus = in.readInt();
        this.followStatus = tmpFollowStatus == -1 ? null : FollowState.values()[tmpFollowStatus];
        this.privateAccount = in.readByte() != 0;
        this.pendingFollow = in.readByte() != 0;
        this.email = in.readString();
        this.row = in.readInt();
        this.approved = in.readByte() != 0;
        this.success = in.readByte() != 0;
        this.errorCode = in.readInt();
        this.localizedMessage = in.readString();
        this.message = in.readString();
        this.decor = in.readParcelable(StoreItem.class.getClassLoader());
        this.cover = in.readParcelable(StoreItem.class.getClassLoader());
        this.recommendation = in.readParcelable(StoreItem.class.getClassLoader());
        this.coin = in.readInt();
        this.distance = in.readDouble();
        this.isAd = in.readByte() != 0;
        this.likedHim = in.readByte() != 0;
        this.likedMe = in.readByte() != 0;
        this.isNewUser = in.readByte() != 0;
        this.relation = in.readString();
        this.day = in.readInt();
        this.month = in.readInt();
        this.year = in.readInt();
        this.shortAddress = in.readString();
        this.premium = in.readByte() != 0;
        this.isFullyVisible = in.readByte() != 0;
        // Fills meta, which its field initializer has already created before this constructor body
        // runs.
        in.readMap(meta, Map.class.getClassLoader());
    }

    /**
     * Used by Parcel, and by UserList and Wtf through createTypedArray, to rebuild users.
     */
    public static final Parcelable.Creator<User> CREATOR = new Parcelable.Creator<User>() {
        @Override
        public User createFromParcel(Parcel source) {
            return new User(source);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };
}
