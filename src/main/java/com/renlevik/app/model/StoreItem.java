/*
 * A store product carrying the Success status fields, mapped from JSON by Gson and passed through
 * Parcels. The string constants name the category types that categoryType holds. getPage hands
 * categoryType to StoreTile.getPageForCategory to pick a screen, and isDecor treats any
 * decorPosition as a profile decoration.
 */
package com.renlevik.app.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class StoreItem extends Success implements Parcelable {

    /**
     * Category type values. StoreTile.getPageForCategory maps STICKER to the item page and every
     * other constant here to the dialog page.
     */
    public static final String GROUP_CREATION = "GROUP_CREATION";
    public static final String GROUP_PROMOTE = "GROUP_PROMOTE";
    public static final String GROUP_SPECIAL = "GROUP_SPECIAL";

    public static final String PROFILE_COVER = "PROFILE_COVER";
    public static final String PROFILE_DECOR = "PROFILE_DECOR";
    public static final String PROFILE_VIEWS = "PROFILE_VIEWS";

    public static final String NEARBY_GHOST = "NEARBY_GHOST";
    public static final String BEYOND_NEARBY = "BEYOND_NEARBY";
    public static final String STICKER = "STICKER";
    public static final String CHECK_FOLLOW_BACK = "CHECK_FOLLOW_BACK";
    public static final String CHANGE_USERNAME = "CHANGE_USERNAME";
    public static final String FIND_UNFOLLOW = "FIND_UNFOLLOW";


    public long id;

    @SerializedName("cpic")
    public String cover;

    public String title;

    public String desc;

    public int value;

    @SerializedName("stkbnr")
    public String stickerPreview;

    public boolean used;

    public boolean owned;

    @SerializedName("ctype")
    public String categoryType;

    @SerializedName("dpos")
    public String decorPosition;

    @SerializedName("dwidth")
    public int decorWidth;

    @SerializedName("dheight")
    public int decorHeight;

    public int bazaarId;

    public int period;

    public StoreItem() {}

    /**
     * Delegates to StoreTile, and a null or unlisted categoryType gives -1. For example, STICKER
     * gives PAGE_ITEM (3) and PROFILE_COVER gives PAGE_DIALOG (6).
     */
    public int getPage() {
        return StoreTile.getPageForCategory(categoryType);
    }

    /**
     * Any non-null decorPosition counts as a decor item, whatever its value.
     */
    public boolean isDecor() {
        return decorPosition != null;
    }

    public int finalValue = -1;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order differs from the field declaration order: stickerPreview comes before
        // value, and categoryType comes after decorHeight. The Parcel constructor follows the same
        // order, so a new field must go in at the same position in both.
        super.writeToParcel(dest, flags);
        dest.writeLong(this.id);
        dest.writeString(this.cover);
        dest.writeString(this.title);
        dest.writeString(this.desc);
        dest.writeString(this.stickerPreview);
        dest.writeInt(this.value);
        // Each boolean goes as a single byte, 1 or 0, and reads back as true for any nonzero byte.
        dest.writeByte(this.used ? (byte) 1 : (byte) 0);
        dest.writeByte(this.owned ? (byte) 1 : (byte) 0);
        dest.writeString(this.decorPosition);
        dest.writeInt(this.decorWidth);
        dest.writeInt(this.decorHeight);
        dest.writeString(this.categoryType);
        dest.writeInt(this.bazaarId);
        dest.writeInt(this.period);
    }

    protected StoreItem(Parcel in) {
        super(in);
        this.id = in.readLong();
        this.cover = in.readString();
        this.title = in.readString();
        this.desc = in.readString();
        this.stickerPreview = in.readString();
        this.value = in.readInt();
        this.used = in.readByte() != 0;
        this.owned = in.readByte() != 0;
        this.decorPosition = in.readString();
        this.decorWidth = in.readInt();
        this.decorHeight = in.readInt();
        this.categoryType = in.readString();
        this.bazaarId = in.readInt();
        this.period = in.readInt();
    }

    public static final Creator<StoreItem> CREATOR = new Creator<StoreItem>() {
        @Override
        public StoreItem createFromParcel(Parcel source) {
            return new StoreItem(source);
        }

        @Override
        public StoreItem[] newArray(int size) {
            return new StoreItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Mapped from the vlduntl key; it keeps 0 when the JSON leaves it out, since Gson can use the
     * no-arg constructor.
     */
    @SerializedName("vlduntl")
    public int validUntil = 0;
}
